/*
 * Rotates a TextRotator's texts while holding textList's lock. It shows the next text at once,
 * then wakes every 100 ms or when notified, advances the position and posts that text through
 * sendText. requestStop sets a flag that ends the loop, after which the list is cleared.
 */
package com.alterel.util;

import android.os.SystemClock;

class TextRotatorThread extends Thread {
    final TextRotator owner;
    private boolean bstop = false;

    TextRotatorThread(TextRotator rotator) {
        owner = rotator;
    }

    @Override
    public synchronized void run() {
        // Without a view there is nothing to update, so the thread ends at once.
        if (owner.textView == null) {
            return;
        }
        long waitTime = 0;

        synchronized (owner.textList) {
            showText(owner.advancePosition());
            while (!bstop) {
                try {
                    waitTime = SystemClock.uptimeMillis();
                    // wait releases textList's lock, which lets addText and stop run between
                    // ticks.
                    owner.textList.wait(100L);
                } catch (InterruptedException e) {
                }

                // unchanged for current line
                if (owner.textList.size() < 5 && owner.currentPos == owner.textList.size() - 1) {
                    continue;
                }

                waitTime = SystemClock.uptimeMillis() - waitTime;

                int pos1 = owner.advancePosition();
                if (!bstop) {
                    showText(pos1);
                }
            }
            owner.textList.clear();
        }
    }

    public void requestStop() {
        bstop = true;
    }

    private void showText(int pos) {
        if (pos >= 0 && pos < owner.textList.size()) {
            owner.sendText(owner.textList.get(pos));
        }
    }
}
