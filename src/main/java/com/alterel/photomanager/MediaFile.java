/*
 * Holds one media item's path, type, size, dates and display data, and passes it between
 * components as a Parcelable, with MediaFileCreator rebuilding it. Identity rests on path alone,
 * since equals and hashCode read only path. Sorting puts higher-priority types first: photo and
 * other come before video, and any other type comes last. Within a type, the earlier dateAdded
 * comes first, then path order.
 */
package com.alterel.photomanager;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class MediaFile implements Parcelable, Comparable {
    
    /**
     * Values kept in mediaType; TYPE_NONE and any unlisted value get sort priority 0, below video.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_OTHER = 3;
    
    /**
     * Rebuilds instances from a Parcel, reading fields in exactly the order writeToParcel writes
     * them.
     */
    public static final Parcelable.Creator<MediaFile> CREATOR = new MediaFileCreator();
    
    String path;            // 路径
    String thumbnail;       // 缩略图显示路径
    long size;              // 大小
    long id = 0L;           // id
    long lastModified;      // 最后修改时间
    long dateAdded = 0L;    // 加入时间
    String title;           // 标题
    int mediaType = 0;      // 媒体类型
    public boolean hidden;  //媒体文件是否被隐藏
    String dirPath;         //媒体文件的文件夹路径
    String sequence;        //媒体文件显示的序列号
    public String mimeType = "";
    public boolean selected;   // 是否被选中

    @Override
    public int compareTo(Object another) {
        MediaFile mf = (MediaFile)another;

        //排序逻辑：
        //1.	按类型排序，各种类型之间不存在交叉，优先级高的在前
        //2.	在同种类型下，按加入时间排序
        return compareOrder(mf);
    }
    
    @Override
    public String toString() {
        return "MediaFile [path=" + path + ", size=" + size + ", id=" + id + ", lastModified="
                + lastModified + "]";
    }
    
    public long getId() {
        return id;
    }
    
    public void setId(long id) {
        this.id = id;
    }
    
    public long getLastModified() {
        return lastModified;
    }
    
    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }
    
    public String getDirPath() {
        return dirPath;
    }
    
    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }
    
    public String getPath() {
        return path;
    }
    
    public void setPath(String path) {
        this.path = path;
    }
    
    public long getSize() {
        return size;
    }
    
    public void setSize(long size) {
        this.size = size;
    }
    
    public boolean isHidden() {
        return hidden;
    }
    
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
    
    public int getMediaType() {
        return mediaType;
    }
    
    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }
    
    public String getTitle() {
        return title;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }
    
    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    /**
     * Returns the stored sequence only when it is non-empty and all digits, else "0"; for example,
     * "12" is returned as is, while "1a" or null give "0".
     */
    public String getSequence() {
        String sequen = "0";
        if(!TextUtils.isEmpty(sequence) && TextUtils.isDigitsOnly(sequence)){
            sequen = sequence;
        }
        return sequen;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the read order in MediaFileCreator.readMediaFile, so adding or moving a
     * field needs the same change there. hidden travels as 1 or 0. mimeType and selected are not
     * written, so the rebuilt item has their defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dirPath);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeInt(mediaType);
        dest.writeString(title);
        dest.writeInt(hidden ? 1 : 0);
        dest.writeLong(dateAdded);
        dest.writeString(thumbnail);
        dest.writeString(sequence);
        dest.writeLong(lastModified);
        dest.writeLong(id);
        dest.writeLong(lastModified);
    }
    
    /**
     * Equality looks only at path, so two items with the same path are equal even when size, type
     * or dates differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof MediaFile)) {
            return false;
        }
        MediaFile mf = (MediaFile) obj;
        return path == null ? false : path.equals(mf.path);
    }
    
    /**
     * Hashes path only, to stay consistent with equals; hash sets therefore keep one item per
     * path.
     */
    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
    
    /**
     * Example: a photo (priority 2) against a video (priority 1) gives -1, so the photo sorts
     * first. Two photos with dateAdded 100 and 200 give -1 for the first, so earlier additions
     * come first. Equal dates fall back to path comparison.
     */
    public int compareOrder(MediaFile mf) {
        int myPriority = typePriority(getMediaType());
        int otherPriority = mf.typePriority(mf.getMediaType());
        if (myPriority > otherPriority) {
            //优先级高的排在前面
            return -1;
        } else if (myPriority < otherPriority) {
            return 1;
        }
        
        //比较同种类型下的加入时间
        if (dateAdded > mf.dateAdded) {
            return 1;
        } else if (dateAdded < mf.dateAdded) {
            return -1;
        } else {
            if (this.path == null) {
                return -1;
            }
            return this.path.compareTo(mf.path);
        }
    }
    
    /**
     * 返回类型的优先级，数值越大优先级越高
     * @param type
     * @return
     */
    private int typePriority(int type) {
        // Photo and other share priority 2 and video has 1; TYPE_NONE and unknown types keep 0.
        int result = 0;
        switch (type) {
        case TYPE_PHOTO:
        case TYPE_OTHER:
            result = 2;
            break;
        case TYPE_VIDEO:
            result = 1;
            break;
        }
        return result;
    }
}
