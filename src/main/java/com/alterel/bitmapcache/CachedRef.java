package com.alterel.bitmapcache;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

/**
 * A placeholder bitmap held softly under its type key; once collected, the reference arrives on
 * the queue so the key can be dropped.
 */
class CachedRef extends SoftReference<Bitmap> {
    final AppIconImageView owner;
    private final int key;

    CachedRef(AppIconImageView owner, int key, Bitmap bitmap, ReferenceQueue queue) {
        super(bitmap, queue);
        this.owner = owner;
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
