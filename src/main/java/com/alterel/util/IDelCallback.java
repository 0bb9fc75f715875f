package com.alterel.util;

import java.util.List;

/**
 * Steers one batch delete (see AppInfoUtil.deletePaths) and hears what it removed.
 * Options: 1 force, 2 safe, 4 deep. Flags: 1 empties folders but keeps them, 2 deletes only
 * what isDeletable allows.
 */
public interface IDelCallback {
    int getOptions();

    int getFlags();

    int getMode();

    /** Paths (or folders of paths) that must survive the delete. */
    List<String> getKeepList();

    /** Paths that this delete removes besides those it was given. */
    List<String> getDeleteList();

    void onFileDeleted(String path);

    void setCounts(int deletedCount, int skippedCount);
}
