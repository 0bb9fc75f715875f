package ks.cm.antivirus.neweng.cloudscan;

/**
 * The cloud's answer for one apk.
 */
public interface IScanResult {
    /** 0 when the cloud answered for this apk. */
    public int getStatus();

    /** 1 safe, 2 dangerous, 3 virus (named), 4 trusted; anything else counts as unknown. */
    public int getVerdict();

    public String getSign();

    public String getBehavior();

    public String getVirusName();
}
