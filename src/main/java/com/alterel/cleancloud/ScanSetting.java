/*
 * Groups a type with ScanOptions and SignInfo. clone copies those two objects as well, so changing
 * the copy's options or sign info leaves the source unchanged.
 */
package com.alterel.cleancloud;

public class ScanSetting implements Cloneable {
    public ScanOptions options;
    public SignInfo signInfo;
    public int type;
    
    @Override
    public Object clone() {
        ScanSetting scanSetting = null;
        try {
            scanSetting = (ScanSetting) super.clone();
            if (this.options != null) {
                scanSetting.options = (ScanOptions) this.options.clone();
            }
            if (this.signInfo != null) {
                scanSetting.signInfo = (SignInfo) this.signInfo.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return scanSetting;
    }
}
