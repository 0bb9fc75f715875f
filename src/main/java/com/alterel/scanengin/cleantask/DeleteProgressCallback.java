/*
 * Per-entry settings and progress holder passed to AppInfoUtil.deletePaths as an IDelCallback.
 * GroupDeleteTask sets option bits, flag bits and the two path lists before the call and exposes
 * them through the getters. It forwards onFileDeleted calls to the owning task's callback as
 * message 3 and stores the counts passed to setCounts for GroupDeleteTask to report afterward.
 */
package com.alterel.scanengin.cleantask;

import android.util.Log;

import com.alterel.util.IDelCallback;

import java.util.ArrayList;
import java.util.List;

class DeleteProgressCallback implements IDelCallback {
    DeleteProgressCallback(PathCleanTask pathCleanTask) {
        owner = pathCleanTask;
        deletedCount = 0;
        skippedCount = 0;
        options = 0;
        mode = 0;
        flags = 0;
        deleteList = new ArrayList<String>();
        keepList = new ArrayList<String>();
    }

    /**
     * Sets or clears the given bit mask; -1 ^ index is its complement, so with options 3,
     * setOption(1, false) leaves 2.
     */
    public void setOption(int index, boolean isTrue) {
        if (isTrue)
            options |= index;
        else
            options &= -1 ^ index;
    }

    @Override
    public int getOptions() {
        return options;
    }

    public void setFlag(int index, boolean isTrue) {
        if (isTrue)
            flags |= index;
        else
            flags &= -1 ^ index;
    }

    @Override
    public int getFlags() {
        return flags;
    }

    public int getDeletedCount() {
        return deletedCount;
    }

    public int getSkippedCount() {
        return skippedCount;
    }

    public void setMode(int index) {
        mode = index;
    }

    @Override
    public int getMode() {
        return mode;
    }

    /**
     * Stores the reference itself, so the task's list object is shared rather than copied.
     */
    public void setKeepList(List<String> list) {
        keepList = list;
    }

    @Override
    public List<String> getKeepList() {
        return keepList;

    }

    public void setDeleteList(List<String> list) {
        deleteList = list;
    }

    @Override
    public List<String> getDeleteList() {
        return deleteList;
    }

    @Override
    public void onFileDeleted(String path) {
        // Both the message and the log line are skipped when the task has no callback.
        if (owner.callback != null) {
            owner.callback.onMessage(3, 0, 0, path);
            Log.d("Delete File : ", path);
        }
    }

    /**
     * The stored values are read back by GroupDeleteTask for its message 4 report.
     */
    @Override
    public void setCounts(int deletedCount, int skippedCount) {
        this.deletedCount = deletedCount;
        this.skippedCount = skippedCount;
    }

    final PathCleanTask owner;
    private int deletedCount;
    private int skippedCount;
    private int options;
    private int mode;
    private int flags;
    private List<String> deleteList;
    private List<String> keepList;
}
