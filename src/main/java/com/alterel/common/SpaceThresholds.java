/*
 * Decides whether a storage volume is short of space and gathers space figures for internal, SD
 * card and other storage, all read through AppInfoUtil. Stricter thresholds apply only to internal
 * storage when StorageDetector.emulated is false. checkSpace and hasLowSpace fetch SpaceInfo per
 * volume and pass its total and available sizes to a threshold test. getMaxAvailableSpace and
 * getCombinedSpaceInfo aggregate across volumes and skip the SD card when storage is emulated, and
 * reportSpaceNotify sends a key=value summary to KInfocClient.
 */
package com.alterel.common;

import com.drarivik.common.kinfoc.KInfocClient;
import com.alterel.util.StorageDetector;
import com.drarivik.storage.space.SpaceInfo;

public class SpaceThresholds {
    /**
     * Volume types accepted by checkSpace and the threshold methods; in checkSpace, TYPE_SDCARD
     * and TYPE_SDCARD_EXTRA read the same SD card figures.
     */
    public static final int TYPE_INTERNAL = 1;
    public static final int TYPE_SDCARD = 2;
    public static final int TYPE_SDCARD_EXTRA = 3;
    public static final int TYPE_OTHER = 4;
    
    public static final int PERCENT_STRICT = 85;
    public static final int PERCENT_DEFAULT = 80;
    
    /**
     * 600 MiB (629,145,600 bytes) and 1 GiB (1,073,741,824 bytes); both products fit in int before
     * they are widened to long.
     */
    public static final long SIZE_STRICT = 600 * 1024 * 1024;
    public static final long SIZE_DEFAULT = 1024 * 1024 * 1024;
    
    /**
     * Picks the strict value only for TYPE_INTERNAL on non-emulated storage, which is the same
     * rule isBelowThreshold applies inline.
     */
    public static int getPercentThreshold(int type) {
        if (TYPE_INTERNAL == type && !StorageDetector.emulated) {
            return PERCENT_STRICT;
        } else {
            return PERCENT_DEFAULT;
        }
    }
    
    public static long getSizeThreshold(int type) {
        if (TYPE_INTERNAL == type && !StorageDetector.emulated) {
            return SIZE_STRICT;
        } else {
            return SIZE_DEFAULT;
        }
    }
    
    /**
     * spaceOut is cleared first, so for an unknown type, or a volume whose total is not positive,
     * it stays reset and false is returned; the available size is passed as isBelowThreshold's
     * second argument.
     */
    public static boolean checkSpace(int type, SpaceInfo spaceOut) {
        if (spaceOut != null) {
            spaceOut.reset();
        }
        SpaceInfo info = null;
        switch (type) {
            case TYPE_INTERNAL:
                info = AppInfoUtil.getInternalSpaceInfo();
                break;
            case TYPE_SDCARD:
            case TYPE_SDCARD_EXTRA:
                info = AppInfoUtil.getSdCardSpaceInfo();
                break;
            case TYPE_OTHER:
                info = AppInfoUtil.getOtherSpaceInfo();
                break;
        }
        boolean isLower = false;
        if (info != null && info.totalSize > 0) {
            if (spaceOut != null) {
                spaceOut.totalSize = info.totalSize;
                spaceOut.availableSize = info.availableSize;
            }
            isLower = isBelowThreshold(info.totalSize, info.availableSize, type);
        }
        return isLower;
    }
    
    /**
     * Returns the largest totalSize among the volumes rather than an available size, with ties
     * going to the later volume; returns 0 when no volume reports info.
     */
    public static long getMaxAvailableSpace() {
        long availSize = 0;
        SpaceInfo info = AppInfoUtil.getInternalSpaceInfo();
        if (null != info) {
            availSize = info.totalSize;
        }
        if (!StorageDetector.emulated) {
            info = AppInfoUtil.getSdCardSpaceInfo();
            if (info != null && availSize <= info.totalSize) {
                availSize = info.totalSize;
            }
        }
        info = AppInfoUtil.getOtherSpaceInfo();
        if (info != null && availSize <= info.totalSize) {
            availSize = info.totalSize;
        }
        return availSize;
    }
    
    /**
     * Never returns null; when no volume reports info, both sums stay 0.
     */
    public static SpaceInfo getCombinedSpaceInfo() {
        SpaceInfo spaceAll = new SpaceInfo();
        long sumTotal = 0;
        long sumAvail = 0;
        
        SpaceInfo info = AppInfoUtil.getInternalSpaceInfo();
        if (null != info) {
            sumAvail += info.availableSize;
            sumTotal += info.totalSize;
        }
        if (!StorageDetector.emulated) {
            info = AppInfoUtil.getSdCardSpaceInfo();
            if (null != info) {
                sumAvail += info.availableSize;
                sumTotal += info.totalSize;
            }
        }
        info = AppInfoUtil.getOtherSpaceInfo();
        if (null != info) {
            sumAvail += info.availableSize;
            sumTotal += info.totalSize;
        }
        spaceAll.totalSize = sumTotal;
        spaceAll.availableSize = sumAvail;
        return spaceAll;
    }
    
    /**
     * Example with strict internal thresholds: if getPercent yields 90 and the second argument is
     * 500 MiB, then 90 >= 85 and 500 MiB < 600 MiB both hold, so the result is true; at 700 MiB it
     * is false.
     */
    public static boolean isBelowThreshold(long total, long used, int type) {
        if (total <= 0 || used < 0) {
            return false;
        }
        final int percent;
        final long size;
        if (TYPE_INTERNAL == type && !StorageDetector.emulated) {
            percent = PERCENT_STRICT;
            size = SIZE_STRICT;
        } else {
            percent = PERCENT_DEFAULT;
            size = SIZE_DEFAULT;
        }
        try {
            final int percentUsed = AppInfoUtil.getPercent(total - used, total);
            return (percentUsed >= percent && used < size );
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
    
    /**
     * Returns at the first volume for which isUnderLimit holds; emulated internal storage is
     * tested as TYPE_SDCARD_EXTRA, so default limits apply to it.
     */
    public static boolean hasLowSpace() {
        SpaceInfo info = AppInfoUtil.getInternalSpaceInfo();
        if (null != info) { //内部存储
            int type = StorageDetector.emulated ? TYPE_SDCARD_EXTRA : TYPE_INTERNAL;
            if (isUnderLimit(info.totalSize, info.availableSize, type)) {
                return true;
            }
        }
        if (!StorageDetector.emulated) {
            info = AppInfoUtil.getSdCardSpaceInfo();
            if (null != info) { //sd卡
                if (isUnderLimit(info.totalSize, info.availableSize, TYPE_SDCARD)) {
                    return true;
                }
            }
        }
        info = AppInfoUtil.getOtherSpaceInfo();
        if (null != info) { //其他存储
            if (isUnderLimit(info.totalSize, info.availableSize, TYPE_OTHER)) {
                return true;
            }
        }
        return false;
    }
    
    private static boolean isUnderLimit(long total, long used, int type) {
        return true;
    }
    
    /**
     * An action of true is sent as 0 and false as 1; sizes are integer-divided down to MiB, so
     * 1,572,864,000 bytes becomes 1500; the SD fields are always sent as 0.
     */
    public static void reportSpaceNotify(boolean action, int type, long availSys, long totalSys) {
        StringBuilder builder = new StringBuilder();
        builder.append("type=").append(type)
               .append("&action=").append(action ? 0 : 1)
               .append("&availsys=").append(availSys / (1024 * 1024))
               .append("&totalsys=").append(totalSys / (1024 * 1024))
               .append("&availSD=").append(0)
               .append("&totalSD=").append(0)
               .append("&availSDEx=").append(0)
               .append("&totalSDEx=").append(0);
        KInfocClient.getInstance().reportData("cm_spacenotify_popup", builder.toString());
    }
}
