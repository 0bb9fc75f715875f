package com.drarivik.junk.model;

import com.alterel.junk.engine.JunkType;

import java.util.ArrayList;
import java.util.List;

/**
 * A file junk item: app leftovers, temp folders, ad folders, thumbnails and big files. An item
 * is one folder or file, or a group of paths that share one group key (its sign id).
 */
public class JunkFileItem extends BaseJunkItem {

    private String path;
    private String folderPath;
    private String scanPath;
    private String packageName;
    private String appName;
    private String label;
    private String title;
    private String displayName;
    private String description;
    private String alertInfo;
    private String extraInfo;
    private String signId;
    private String filterKey;
    private String filterSign;
    private String whiteListKey;
    private int category;
    private int mediaFileType;
    private int groupType;
    private int subType;
    private int cleanType;
    private int scanType;
    private int ruleType;
    private int sourceType;
    private int level;
    private int resultType;
    private long fileCount;
    private long folderCount;
    private long time;
    private boolean ignore;
    private boolean secondaryStorage;
    private List<String> sdCacheFilter;
    private List<String> sysCacheFilter;
    private final List<String> pathList = new ArrayList<String>();
    private final List<GroupChild> children = new ArrayList<GroupChild>();
    private final List<Integer> mediaIds = new ArrayList<Integer>();
    private final List<Integer> imageIds = new ArrayList<Integer>();

    public JunkFileItem(JunkType type) {
        super(type);
    }

    public JunkFileItem() {
        this(JunkType.TEMPFOLDER);
    }

    /** A copy of other, with its own path and child lists. */
    public JunkFileItem(JunkFileItem other) {
        super(other.getJunkDataType());
        setSize(other.getSize());
        setCheck(other.isCheck());
        setFileType(other.getFileType());
        setName(other.getName());
        setRecycle(other.isRecycle());
        path = other.path;
        folderPath = other.folderPath;
        scanPath = other.scanPath;
        packageName = other.packageName;
        appName = other.appName;
        label = other.label;
        title = other.title;
        displayName = other.displayName;
        description = other.description;
        alertInfo = other.alertInfo;
        extraInfo = other.extraInfo;
        signId = other.signId;
        filterKey = other.filterKey;
        filterSign = other.filterSign;
        whiteListKey = other.whiteListKey;
        category = other.category;
        mediaFileType = other.mediaFileType;
        groupType = other.groupType;
        subType = other.subType;
        cleanType = other.cleanType;
        scanType = other.scanType;
        ruleType = other.ruleType;
        sourceType = other.sourceType;
        level = other.level;
        resultType = other.resultType;
        fileCount = other.fileCount;
        folderCount = other.folderCount;
        time = other.time;
        ignore = other.ignore;
        secondaryStorage = other.secondaryStorage;
        sdCacheFilter = other.sdCacheFilter;
        sysCacheFilter = other.sysCacheFilter;
        pathList.addAll(other.pathList);
        children.addAll(other.children);
        mediaIds.addAll(other.mediaIds);
        imageIds.addAll(other.imageIds);
        videoNum = other.videoNum;
        imageNum = other.imageNum;
        audioNum = other.audioNum;
        mediaList.addAll(other.mediaList);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFilePath() {
        return path;
    }

    public String getFullPath() {
        return path;
    }

    public String getRootPath() {
        return path;
    }

    public String getLockPath() {
        return path;
    }

    public String getQueryPath() {
        return path;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setScanPath(String scanPath) {
        this.scanPath = scanPath;
    }

    public String getScanPath() {
        return scanPath;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAlertInfo() {
        return alertInfo;
    }

    public void setAlertInfo(String alertInfo) {
        this.alertInfo = alertInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    /** The sign id as a number: its decimal value, or a hash of it when it is not a number. */
    public int getSignId() {
        if (signId == null) {
            return 0;
        }
        try {
            return Integer.parseInt(signId);
        } catch (NumberFormatException e) {
            return signId.hashCode();
        }
    }

    public String getGroupKey() {
        return signId != null ? signId : path;
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }

    public String getFilterKey() {
        return filterKey;
    }

    public void setFilterSign(String filterSign) {
        this.filterSign = filterSign;
    }

    public String getFilterSign() {
        return filterSign;
    }

    public void setWhiteListKey(String whiteListKey) {
        this.whiteListKey = whiteListKey;
    }

    public String getWhiteListKey() {
        return whiteListKey;
    }

    /** 0 leftover, 1 temp folder, 2 advertisement, 3 big file; other values for media kinds. */
    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getKind() {
        return category;
    }

    public int getType() {
        return category;
    }

    public int getCacheType() {
        return category;
    }

    public void setFileType(int mediaFileType) {
        this.mediaFileType = mediaFileType;
    }

    public int getMediaFileType() {
        return mediaFileType;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setJunkSubType(int subType) {
        this.subType = subType;
    }

    public int getSubType() {
        return subType;
    }

    public int getChildData() {
        return subType;
    }

    public int getCleanType() {
        return cleanType;
    }

    public void setCleanType(int cleanType) {
        this.cleanType = cleanType;
    }

    public void setScanType(int scanType) {
        this.scanType = scanType;
    }

    public int getScanType() {
        return scanType;
    }

    public void setRuleType(int ruleType) {
        this.ruleType = ruleType;
    }

    public int getRuleType() {
        return ruleType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRuleLevel(int level) {
        this.level = level;
    }

    public int getScanLevel() {
        return level;
    }

    /** 0 for an item that a cloud query recognised. */
    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public int getStatus() {
        return resultType;
    }

    public int getItemId() {
        return getSignId();
    }

    public long getFileCount() {
        return fileCount;
    }

    public void setFileCount(long fileCount) {
        this.fileCount = fileCount;
    }

    public long getFolderCount() {
        return folderCount;
    }

    public void setFolderCount(long folderCount) {
        this.folderCount = folderCount;
    }

    public long getFileSize() {
        return getSize();
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public void setIgnore(boolean ignore) {
        this.ignore = ignore;
    }

    public boolean isIgnore() {
        return ignore;
    }

    public void setSecondaryStorage(boolean secondaryStorage) {
        this.secondaryStorage = secondaryStorage;
    }

    public boolean isSecondaryStorage() {
        return secondaryStorage;
    }

    /** Big files (category 3) and media kinds are the user's own files, not app junk. */
    public boolean isUserFile() {
        return getJunkDataType() == JunkType.BIGFILE || getJunkDataType() == JunkType.MYPHOTO
                || getJunkDataType() == JunkType.MYAUDIO;
    }

    public List<String> getSdCacheFilter() {
        return sdCacheFilter;
    }

    public void setSdCacheFilter(List<String> filter) {
        this.sdCacheFilter = filter;
    }

    public List<String> getSysCacheFilter() {
        return sysCacheFilter;
    }

    public void setSysCacheFilter(List<String> filter) {
        this.sysCacheFilter = filter;
    }

    public void addPath(String path) {
        pathList.add(path);
    }

    public List<String> getPathList() {
        return pathList;
    }

    public List<String> getQueryPaths() {
        return pathList;
    }

    /** The item's own path followed by its extra paths. */
    public List<String> getAllPaths() {
        List<String> all = new ArrayList<String>(pathList.size() + 1);
        if (path != null) {
            all.add(path);
        }
        all.addAll(pathList);
        return all;
    }

    public void addChild(GroupChild child) {
        children.add(child);
    }

    public void addChildPath(String path, int childType) {
        children.add(new GroupChild(path, childType));
        if (!pathList.contains(path)) {
            pathList.add(path);
        }
    }

    public List<GroupChild> getChildren() {
        return children;
    }

    public List<GroupChild> getGroupChildren() {
        return children;
    }

    public List<GroupChild> getPathItems() {
        return children;
    }

    public void addMediaId(int id) {
        mediaIds.add(id);
    }

    public List<Integer> getMediaIds() {
        return mediaIds;
    }

    private int videoNum;
    private int imageNum;
    private int audioNum;
    private final List<String> mediaList = new ArrayList<String>();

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

    /** Media files found in the item's folders. */
    public void addMediaList(List<String> files) {
        if (files != null) {
            mediaList.addAll(files);
        }
    }

    public List<String> getMediaList() {
        return mediaList;
    }

    public void addImageId(int id) {
        imageIds.add(id);
    }

    public List<Integer> getImageIds() {
        return imageIds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof JunkFileItem)) {
            return false;
        }
        String key = getGroupKey();
        return key != null && key.equals(((JunkFileItem) o).getGroupKey());
    }

    @Override
    public int hashCode() {
        String key = getGroupKey();
        return key == null ? 0 : key.hashCode();
    }
}
