/*
 * Carries one cache entry: its path or signature, clean and privacy types, level, clean-time limit
 * and localized text, with CacheOptions in detail. The constructor zeroes the counters and sets
 * privacyType to -1. clone is a shallow Object copy, so a copy shares detail and localizedText
 * with its source.
 */
package com.alterel.cleancloud;

import android.text.TextUtils;

public class CacheItem implements Cloneable {
    public int cache;
    public int cleanType;
    public int count;
    public CacheOptions detail;
    public boolean pathExists;
    public String pathString;
    public int privacyType;
    public int level;
    public String signId;
    public String signature;
    public int subType;
    public int type;
    public int extraType;
    public int mode;
    public int rank;
    /** Days a file must be untouched before it is cleaned; 0 and 65535 mean no limit. */
    public int cleanTime;
    public int cleanMode;
    public int mediaType;
    /** 1 keeps the item unchecked until the user picks it. */
    public int attribute;
    public LocalizedText localizedText;

    /** Name and description of the cache in the user's language. */
    public static class LocalizedText {
        public String name;
        public String description;
    }
    
    public CacheItem() {
        this.cleanType = 0;
        this.level = 0;
        this.count = 0;
        this.mode = 0;
        this.cache = 0;
        this.privacyType = -1;
        this.rank = 0;
    }
    
    @Override
    public Object clone() {
        CacheItem cacheItem = null;
        try {
            // The class implements Cloneable, so Object.clone does not throw here; if it somehow
            // failed, the trace is printed and null is returned.
            cacheItem = (CacheItem) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cacheItem;
    }

    @Override
    public String toString() {
        // The "signId" label shows signature, and the path slot falls back to signId when
        // pathString is null or empty.
        return new StringBuilder().append("[signId:").append(this.signature).append(", mPath/String:").append(TextUtils.isEmpty(this.pathString) ? this.signId : this.pathString).append(", mPrivacyType:").append(this.privacyType).append(", mCleanType:").append(this.cleanType).append(", mIsPathStringExist:").append(this.pathExists).append("]").toString();
    }
}
