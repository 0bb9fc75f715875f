/*
 * Receives a loaded Drawable on the thread of the Looper it was created with, shows it in one
 * ImageView and caches it under its key in the owner's drawableCache, wrapped in a SoftReference
 * so memory pressure can clear it.
 */
package ks.cm.antivirus.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

class DrawableHandler extends Handler {
    final String key;
    final ImageView imageView;
    final GetDrawable owner;
            
    DrawableHandler(GetDrawable owner, ImageView imageView, String key) {
        this.owner = owner;
        this.imageView = imageView;
        this.key = key;
    }
    
    @Override
    public void handleMessage(Message msg) {
        if (imageView != null) {
            final String viewTag = (String) imageView.getTag();
            // A view reused for another key carries a different tag, so a late result is dropped;
            // an untagged view always takes it.
            if (viewTag == null || viewTag.equals(key)) {
                imageView.setImageDrawable((Drawable) msg.obj);
                owner.drawableCache.put(key, new SoftReference<Drawable>((Drawable) msg.obj));
            }
        }
    }
};
