/*
 * Declares two contracts that have no implementation here. IRepExtFilter exposes four IRepFilter
 * stages alongside their IReplaceExt. IRepFilter exposes one candidate's replace info, its
 * validity and file attributes such as MD5, size, path, URL and signature.
 */
package ks.cm.antivirus.ExtMangement;

public class RepFilterInterface{

    public interface IRepExtFilter {
    	public IRepFilter getFirstFilter();
    	public IRepFilter getSecondFilter();
    	public IRepFilter getThirdFilter();
    	public IRepFilter getFourthFilter();
    	public ExtInterface.IReplaceExt getReplaceExt();

    }

    public interface IRepFilter {

    	public ExtInterface.IReplaceInfo getReplaceInfo();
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
}
