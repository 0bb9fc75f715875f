package com.drarivik.junk.model;

import android.content.pm.PackageInfo;

import com.alterel.junk.engine.JunkType;
import com.alterel.scanengin.SysCacheOnCardInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A cache junk item: system cache (category 1), SD card cache (2) or fixed system cache (4) of
 * one package, or a summary row over such items (0, 3).
 */
public class JunkItem extends BaseJunkItem implements Comparable<JunkItem> {

    private String packageName;
    private String queryPkgName;
    private String path;
    private String appName;
    private String labelName;
    private String description;
    private String alertInfo;
    private String cleanTypeText;
    private int category;
    private int cleanType;
    private int cleanMode;
    private int cleanTime;
    private int scanType;
    private byte subType;
    private int storageType;
    private int signId;
    private int cacheLevel;
    private int cacheId;
    private int primaryId;
    private int extendId;
    private int itemId;
    private int childCount;
    private int pathType;
    private int privacyType;
    private int mediaType;
    private int srsId;
    private int attribute;
    private boolean ignore;
    private long fileCount;
    private PackageInfo packageInfo;
    private SysCacheOnCardInfo sysCacheOnCardInfo;
    private final ArrayList<String> fileList = new ArrayList<String>();
    private final List<String> mediaList = new ArrayList<String>();
    private int videoNum;
    private int imageNum;
    private int audioNum;

    public JunkItem(JunkType type) {
        super(type);
    }

    public JunkItem() {
        this(JunkType.UNKNOWN);
    }

    public String getPackageName() {
        if (packageName == null && packageInfo != null) {
            return packageInfo.packageName;
        }
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setQueryPkgName(String queryPkgName) {
        this.queryPkgName = queryPkgName;
    }

    /** Items of one package share a key; SD cache items are grouped by it. */
    public String getKey() {
        if (queryPkgName != null) {
            return queryPkgName;
        }
        String pkg = getPackageName();
        return pkg != null ? pkg : path;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setAlertInfo(String alertInfo) {
        this.alertInfo = alertInfo;
    }

    public String getAlertInfo() {
        return alertInfo;
    }

    public void setCleanTypeText(String cleanTypeText) {
        this.cleanTypeText = cleanTypeText;
    }

    public String getCleanTypeText() {
        return cleanTypeText;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getType() {
        return category;
    }

    public void setCacheType(int cacheType) {
        this.category = cacheType;
    }

    public int getCacheType() {
        return category;
    }

    public void setItemType(int itemType) {
        this.category = itemType;
    }

    public int getItemType() {
        return category;
    }

    public void setGroupId(int groupId) {
        this.category = groupId;
    }

    public int getIndex() {
        return category;
    }

    public int getCleanType() {
        return cleanType;
    }

    public void setCleanType(int cleanType) {
        this.cleanType = cleanType;
    }

    public void setCleanMode(int cleanMode) {
        this.cleanMode = cleanMode;
    }

    public int getCleanState() {
        return cleanMode;
    }

    public void setCleanTime(int cleanTime) {
        this.cleanTime = cleanTime;
    }

    /** Days a file must be untouched before it is cleaned; 0 and 65535 mean no limit. */
    public int getCleanDays() {
        return cleanTime;
    }

    public int getScanType() {
        return scanType;
    }

    public void setScanType(int scanType) {
        this.scanType = scanType;
    }

    public byte getSubType() {
        return subType;
    }

    public void setSubType(byte subType) {
        this.subType = subType;
    }

    /** 0 on the internal card, 1 on a secondary card. */
    public int getStorageType() {
        return storageType;
    }

    public void setStorageType(int storageType) {
        this.storageType = storageType;
    }

    public int getSignId() {
        return signId;
    }

    public void setSignId(int signId) {
        this.signId = signId;
    }

    /** A numeric sign id as text; other text is kept as its hash. */
    public void setSignId(String signId) {
        if (signId == null) {
            this.signId = 0;
            return;
        }
        try {
            this.signId = Integer.parseInt(signId.trim());
        } catch (NumberFormatException e) {
            this.signId = signId.hashCode();
        }
    }

    public void setCacheInfo(int cacheLevel, int cacheId) {
        this.cacheLevel = cacheLevel;
        this.cacheId = cacheId;
    }

    public int getCacheLevel() {
        return cacheLevel;
    }

    public int getCacheId() {
        return cacheId;
    }

    public int getLockId() {
        return cacheId;
    }

    /** Packs the recognition ids, as (primary, extend, item). */
    public void setExtraInfo(int primaryId, int extendId) {
        this.primaryId = primaryId;
        this.extendId = extendId;
    }

    public int getPrimaryId() {
        return primaryId;
    }

    public int getExtendId() {
        return extendId;
    }

    public void setSrsId(int srsId) {
        this.srsId = srsId;
        this.itemId = srsId;
    }

    public int getSrsId() {
        return srsId;
    }

    public int getItemId() {
        return itemId;
    }

    public long getItemSize() {
        return getSize();
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public void setCount(int count) {
        this.childCount = count;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setPathType(int pathType) {
        this.pathType = pathType;
    }

    public int getPathType() {
        return pathType;
    }

    public void setPrivacyType(int privacyType) {
        this.privacyType = privacyType;
    }

    public int getPrivacyType() {
        return privacyType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getMediaType() {
        return mediaType;
    }

    /** Attribute 1 marks a cache that stays unchecked until the user picks it. */
    public void setAttribute(int attribute) {
        this.attribute = attribute;
    }

    public boolean isUncheckedByDefault() {
        return attribute == 1;
    }

    /** A cache whose clean type is 1 is safe to clean without asking. */
    public boolean isSafe() {
        return cleanType == 1 || "".equals(cleanTypeText);
    }

    public boolean isUserApp() {
        return packageInfo != null && packageInfo.applicationInfo != null
                && (packageInfo.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) == 0;
    }

    public int getSelectState() {
        return isCheck() ? 2 : 1;
    }

    public void setIgnore(boolean ignore) {
        this.ignore = ignore;
    }

    public boolean isIgnore() {
        return ignore;
    }

    public long getFileCount() {
        return fileCount;
    }

    public void setFileCount(long fileCount) {
        this.fileCount = fileCount;
    }

    public void addFile(String file) {
        fileList.add(file);
        fileCount = fileList.size();
    }

    public ArrayList<String> getFileList() {
        return fileList;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }

    public int getImageNum() {
        return imageNum;
    }

    public void setAudioNum(int audioNum) {
        this.audioNum = audioNum;
    }

    public int getAudioNum() {
        return audioNum;
    }

    /** Media files found in the cache folder. */
    public void addMediaList(List<String> files) {
        if (files != null) {
            mediaList.addAll(files);
        }
    }

    public List<String> getMediaList() {
        return mediaList;
    }

    public List<String> getPathList() {
        return fileList;
    }

    public List<String> getChildren() {
        return fileList;
    }

    public SysCacheOnCardInfo getSysCacheOnCardInfo() {
        return sysCacheOnCardInfo;
    }

    public void setSysCacheOnCardInfo(SysCacheOnCardInfo info) {
        this.sysCacheOnCardInfo = info;
    }

    /** Larger items first. */
    @Override
    public int compareTo(JunkItem other) {
        long a = getSize();
        long b = other.getSize();
        return a > b ? -1 : (a < b ? 1 : 0);
    }
}
