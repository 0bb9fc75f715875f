package ks.cm.antivirus.ExtMangement;

/**
 * Accessors only; validity and difference are decided by the implementing class.
 */
public interface RepFilterInterface$IRepFilter {
	
	public ExtInterface$IReplaceInfo getReplaceInfo();
	public boolean isValid();
	public String getMd5();
    public long getSize();
    public String getName();
    public String getPath();
	public long getTime();
    public String getUrl();
    public String getSignature();
    public String getVendor();
    public int getCode();
    public String getExtra();
    
    public boolean isDifferent();
}
