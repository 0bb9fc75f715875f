/*
 * Handler that moves the bound heart animation forward one frame whenever it receives a message
 * whose what is 0; it ignores other codes.
 */
package com.alterel.ui.app.market.widget;

import android.os.Handler;
import android.os.Message;

class AnimHeartHandler extends Handler {
    final MarketAnimHeart heart;

    AnimHeartHandler(MarketAnimHeart heart) {
        this.heart = heart;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 0:
                heart.nextFrame();
        }
    }
}
