/*
 * Describes one preinstalled package. clone copies the item and, when a setting is present, gives
 * the copy its own ScanSetting through ScanSetting.clone, which in turn copies its options and
 * sign info. The other references are shared with the source.
 */
package com.alterel.cleancloud;

public class PreInstalledItem implements Cloneable {
    public ScanSetting setting;
    public int flags;
    public String label;
    public boolean selected;
    public Object extra;
    public String pkgName;
    public int version;
    
    @Override
    public Object clone() {
        PreInstalledItem preInstalledItem = null;
        try {
            preInstalledItem = (PreInstalledItem) super.clone();
            if (this.setting != null) {
                preInstalledItem.setting = (ScanSetting) this.setting.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return preInstalledItem;
    }
}
