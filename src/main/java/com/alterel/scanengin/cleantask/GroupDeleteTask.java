/*
 * Deletes one group of entries on a pool thread, walking it from last entry to first. For each
 * entry it builds a fresh DeleteProgressCallback from the owning task's settings. It sends message
 * 2 before and message 4 after the deletion through the task callback, unless a hidden JunkEntry
 * payload suppresses both. It tries AppInfoUtil.deletePaths first and, if that returns false,
 * deletes each path in a way chosen by the entry's flag bits.
 */
package com.alterel.scanengin.cleantask;

import com.alterel.common.AppInfoUtil;
import com.alterel.scanengin.IScanTaskController;
import com.drarivik.junk.model.JunkEntry;

import java.io.File;
import java.util.List;

class GroupDeleteTask implements java.lang.Runnable
{
   /**
    * Hold the current entry's values and are overwritten on each loop iteration.
    */
   private List<String> pathList;
   private int entryType;
   private Object payload;
   private JunkEntry nativeDeleter;
    public GroupDeleteTask(PathCleanTask owner, List<CleanEntry> pEntries, IScanTaskController pController) {
        this.owner = owner;
        controller = pController;
        entries = pEntries;
    }

    @Override
    public void run() {
        int nmax = 0;
        DeleteProgressCallback delProgress = null;
        boolean sysCleanMarker = false;
        // Entries are in ascending path order, so walking backward handles nested paths before the
        // leader that contains them.
        for (int i = entries.size() - 1; i >= 0; i--) {
            CleanEntry entry = entries.get(i);
            pathList = entry.paths;
            if (pathList.isEmpty()) {
                continue;
            }
            // Unboxed from Integer; EntryGrouper has already filled any null flags with the task's
            // flags.
            entryType = entry.flags;
            payload = entry.payload;

            // The stop request is checked before each entry, so a stop leaves the remaining
            // entries of the group untouched.
            if ((controller != null) && (controller.isStop())) {
                break;
            }

            delProgress = new DeleteProgressCallback(owner);
            // Option bit 1 follows the task's recycle setting and bit 2 is always set.
            delProgress.setOption(1, owner.recycleEnabled);
            delProgress.setOption(2, true);
            delProgress.setDeleteList(owner.protectedPaths);
            delProgress.setKeepList(owner.targetPaths);

            // Stays 1 unless a callback is present and the payload is a hidden JunkEntry, in which
            // case both progress messages are suppressed.
            nmax = 1;
            if (owner.callback != null) {
                if ((payload instanceof JunkEntry)) {
                    nativeDeleter = (JunkEntry) payload;
                    nmax = nativeDeleter.isHidden() ? 0 : 1;
                }
                if (nmax != 0) {
                	SizedEntry sEntry = new SizedEntry(entryType, pathList.get(0), payload, entry.size, 0, 0);
                    owner.callback.onMessage(2, 0, 0, sEntry);
                }
            }

            // The mask 0xe keeps bits 2, 4 and 8: 6 sets callback flag 2, 8 sets flag 1, and the
            // default task flags (-1 ^ 16) give 14, which sets no flag here.
            switch (entryType & 0xe) {
                case 6: // '\006'
                    delProgress.setFlag(2, true);
                    break;

                case 8: // '\b'
                    delProgress.setFlag(1, true);
                    break;

                default:
                    break;
            }

            sysCleanMarker = AppInfoUtil.deletePaths(pathList, delProgress);
            // Fallback per path: 6 deletes only files passing isDeletable, 8 deletes a directory's
            // contents, 14 deletes the file or directory, and any other masked value deletes
            // nothing.
            if (!sysCleanMarker) {
                // Fall back to deleting each path directly when the batch delete did not handle them
                for (String path : pathList) {
                    File tmpFile = new File(path);
                    switch (entryType & 0xe) {
                        case 6: // '\006'
                            if (AppInfoUtil.isDeletable(tmpFile)) {
                                AppInfoUtil.deleteFile(tmpFile, null);
                            }
                            break;

                        case 8: // '\b'
                            AppInfoUtil.deleteDirContents(tmpFile, null);
                            break;

                        case 14:
                            AppInfoUtil.deleteFile(tmpFile, null);
                            break;

                        default:
                            break;
                    }
                }
            }

            // Reports the deleted and skipped counts from setCounts in the SizedEntry's fileCount
            // and dirCount fields.
            if ((delProgress != null) && (owner.callback != null) && (nmax != 0)) {
            	SizedEntry sEntry = new SizedEntry(entryType, pathList.get(0), payload, entry.size, delProgress.getDeletedCount(), delProgress.getSkippedCount());
                owner.callback.onMessage(4, 0, 0, sEntry);
            }
        }

    }
    final PathCleanTask owner;
    private final IScanTaskController controller;
    private final List<CleanEntry> entries;
}
