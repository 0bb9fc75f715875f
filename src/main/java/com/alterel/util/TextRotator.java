/*
 * Cycles a TextView through recently added strings. addText stores each new string, places it next
 * in line after the one shown and starts a TextRotatorThread. That thread advances currentPos and
 * posts each text through TextRotatorHandler, so the view is changed only on the handler's looper
 * thread. setText stops and joins the thread, which clears the list as it exits, and then posts
 * one fixed text. textList is the lock shared by all three classes.
 */
package com.alterel.util;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import java.util.ArrayList;

public class TextRotator {
    private static final long UPDATE_INTERVAL_MS= 100;

    /**
     * Cap on stored strings. Once it is reached, addText overwrites slots in turn instead of
     * growing the list.
     */
    private static final int MAX_HISTORY = 512;

    private static final int MSG_SET_TEXT          =  0;

    TextView textView = null;

    /**
     * The last string added. Adding the same string again does nothing, so consecutive repeats
     * never fill the list.
     */
    private CharSequence currentText = null;

    ArrayList<String> textList = null;  // 字符串列表 

    /**
     * Next slot to overwrite once the list is full. It wraps back to 0.
     */
    private int historyIndex = 0; // 索引
    /**
     * Index of the text last shown. advancePosition moves it forward.
     */
    int currentPos = 0;
    
    // 线程
    private TextRotatorThread rotatorThread = null;

    private TextRotatorHandler handler = null;
    
    public TextRotator(TextView view) {
        textView = view;
        textList = new ArrayList<String>();
        handler = new TextRotatorHandler(this);
    }

    /**
     * A terminated Thread can't be started again, so a new one is made. A new or running thread is
     * kept.
     */
    private void ensureThread() {
        // ensure rotatorThread exist
        if (rotatorThread == null || rotatorThread.getState() == Thread.State.TERMINATED) {
            rotatorThread = new TextRotatorThread(this);
        }
    }
    
    public void addText(String s) {
        if (currentText == null || !currentText.equals(s)) {
            synchronized(textList) {
                currentText = s;
                int oldIndex = -1;
                // With 512 entries and historyIndex 511, the string goes to slot 511 and the next
                // add wraps to slot 0.
                if (textList.size() >= MAX_HISTORY) {
                    if (historyIndex >= textList.size()) {
                        historyIndex = 0;
                    }
                    oldIndex = historyIndex;
                    textList.set(historyIndex++, s);
                } else {
                    textList.add(s);
                    oldIndex = textList.size() - 1;
                }
                // Moving the new string into the slot after currentPos makes it the next one shown
                // instead of waiting a full cycle.
                swapWithNext(oldIndex);
                ensureThread();
            }
            try {
                // Only a new thread is started. A running thread picks up the change on its next
                // wake-up.
                if  (Thread.State.NEW == rotatorThread.getState()) {
                    rotatorThread.start();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            } 
        }   
    }

    private void swapWithNext(int pos) {
        if (pos < 0 || pos >= textList.size() ) {
            return;
        }
        // Example: currentPos 2 in a three-entry list gives slot 0.
        int possetPos = currentPos + 1;
        if (possetPos >= textList.size()) {
            possetPos = 0;
        }
        if (pos != possetPos) {
            String tmp = textList.get(possetPos);
            textList.set(possetPos, textList.get(pos));
            textList.set(pos, tmp);
        }
    }
    
    /**
     * notifyAll wakes the thread from its timed wait, so it sees the stop flag at once, leaves its
     * loop and clears the list.
     */
    public void stop() {
        if (rotatorThread != null) {
            rotatorThread.requestStop();
            synchronized(textList) {
                textList.notifyAll();
            }
        }
    }
    
    public  void setText(CharSequence s) {
        ensureThread();
        boolean shouldStop = true;
        try {
            // A thread that was never started needs no stop or join.
            if  (Thread.State.NEW == rotatorThread.getState()) {
                shouldStop = false;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } 
               
        if (shouldStop) {
            rotatorThread.requestStop();
            synchronized(textList) {
                textList.notifyAll();
            }
            try {
                // Waiting for run to end means no rotation can post after this point. Messages
                // already queued are handled first, so s is the last text shown.
                rotatorThread.join();
            } catch (InterruptedException e1) {
            }
        }
        sendText(s);
    }

    final  int advancePosition() {
        synchronized (textList) {
            // Wraps to 0, and an empty list also leaves currentPos at 0.
            if (++currentPos >= textList.size()) {
                currentPos = 0;
            }
        }
        return currentPos;
    }

    final void sendText(CharSequence s) {
        // Null text is dropped. Otherwise the text goes under the "info" key of a Bundle to the
        // handler, which sets it on the view.
        if (s != null) {
            Message m = Message.obtain();
            m.what = MSG_SET_TEXT;
            Bundle data = new Bundle();
            data.putCharSequence("info", s);
            m.setData(data);
            handler.sendMessage(m);
        }
    }

    
}
