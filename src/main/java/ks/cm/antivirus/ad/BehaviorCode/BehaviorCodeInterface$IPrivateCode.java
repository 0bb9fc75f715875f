package ks.cm.antivirus.ad.BehaviorCode;

/**
 * Private section of a behavior code, flags 64 to 127.
 */
public interface BehaviorCodeInterface$IPrivateCode {
    public boolean isFlag127();

    public boolean isFlag126();

    public int getLevel();

    public int getStatus();

    public int getItemCount();

    public int getItemType(int index);

    public int getItemCategory(int index);
}
