/*
 * Applies text messages to the owner's TextView on the looper that created the handler. It holds
 * the TextRotator only weakly, so queued messages don't keep it alive, and they are dropped once
 * it is collected.
 */
package com.alterel.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class TextRotatorHandler extends  Handler {
    private WeakReference<TextRotator> textRotator;

    TextRotatorHandler(TextRotator owner) {
        this.textRotator =  new WeakReference<TextRotator>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) return;
        if (textRotator != null) {
            TextRotator provider = textRotator.get();
            switch (msg.what) {
            // Code 0 matches MSG_SET_TEXT, and the text is read from the "info" key that sendText
            // writes.
            case 0: { // set text
                if (provider != null) {
                    Bundle bundle = msg.getData();
                    provider.textView.setText(bundle.getCharSequence("info"));
                }
                break;
            }
            default:
                break;
            }
        }
    }
}
