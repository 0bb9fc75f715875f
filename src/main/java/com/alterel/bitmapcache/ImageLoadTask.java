package com.alterel.bitmapcache;

import android.os.Message;

/**
 * One image a view asked for. ImageLoader runs it on a download thread; the result comes back
 * through MessageDispatcher on the main thread and is bound to the view, unless the view has
 * moved on to another url meanwhile.
 */
class ImageLoadTask implements Runnable, MessageListener {
    final AppIconImageView owner;
    final AppIconImageView view;
    final String url;
    final int id;
    int timeoutSeconds = 20;

    ImageLoadTask(AppIconImageView owner, AppIconImageView view, String url, int id) {
        this.owner = owner;
        this.view = view;
        this.url = url;
        this.id = id;
    }

    @Override
    public void run() {
        CachedBitmap bitmap = ImageLoader.getInstance().fetch(url, id, timeoutSeconds);
        if (bitmap == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = bitmap;
        MessageDispatcher.getInstance().send(msg, this);
    }

    @Override
    public void onMessage(Message message) {
        if (view != null && message.obj instanceof CachedBitmap) {
            view.setImageById(url, (CachedBitmap) message.obj, id);
        }
    }
}
