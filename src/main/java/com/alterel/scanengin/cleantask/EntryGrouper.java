/*
 * Reads every entry from the owning task's data source during construction, sorts them by path,
 * and packs them into a FIFO queue of groups. Each group holds a leading entry followed by the
 * entries whose paths fall under the leader's directory prefix. nextTask then removes one group
 * per call and wraps it in a GroupDeleteTask for the task's thread pool. Entries from an
 * AbstractCleanDataSrc keep their own fields, while plain ICleanDataSrc paths are wrapped with the
 * task's flags.
 */
package com.alterel.scanengin.cleantask;

import com.alterel.scanengin.IScanTaskController;
import ks.cm.antivirus.utils.FileUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

class EntryGrouper
{
  final PathCleanTask owner;
  AbstractCleanDataSrc dataSrc;
  /**
   * The first entry of each group is its leader, whose directory prefix decides membership.
   */
  Queue<List<CleanEntry>> groups;
  private final IScanTaskController controller;

   public EntryGrouper(PathCleanTask pathcleantask, IScanTaskController iscantaskcontroller)
    {
        owner = pathcleantask;
        // Non-null only for sources that yield whole entries; otherwise nextEntry falls back to
        // owner.dataSrc.getPath.
        dataSrc = (pathcleantask.dataSrc instanceof AbstractCleanDataSrc) ?
                (AbstractCleanDataSrc) pathcleantask.dataSrc : null;
        groups = new LinkedList();
        controller = iscantaskcontroller;
        // Grouping runs here, so constructing the grouper drains the data source completely before
        // any task is handed out.
        groupEntries();
    }

   // Sorts all entries by path and groups consecutive entries under the same directory prefix.
   private void groupEntries()
   {
       String curPath = null;
       String curPrefix = null;
       String curParent = null;
       CleanEntry entry = null;
       List<CleanEntry> group = null;
       boolean newGroup = false;

       List<CleanEntry> entries = new ArrayList<CleanEntry>();
       entry = nextEntry();
       while (entry != null) {
               entries.add(entry);
              entry = nextEntry();
       }
       // Null and empty paths sort first; a null path met before curParent is set starts no group
       // and is dropped.
       Collections.sort(entries, new EntryComparator(this));
       Iterator<CleanEntry> entryIterator = entries.iterator();
       while(entryIterator.hasNext()) {
    	   entry = entryIterator.next();
           newGroup = false;
           curPath = entry.getPath();
           // With '/' as the separator and sorted paths /a/x, /a/x/y, /a/xy, the leader /a/x gives
           // prefix /a/x/, so /a/x/y joins its group and /a/xy starts a new one.
           if(curParent == null) {
               if(curPath != null) {
                   newGroup = true;
               }
           } else if(curPath.startsWith(curPrefix) && group != null) {
                group.add(entry);
            } else {
                newGroup = true;
            }
           // A path that leaves the current prefix may still belong to an earlier group: sorted
           // /a, /a b, /a/c places /a b before /a/c because a space sorts before '/', so /a/c is
           // matched to the /a group here.
           List<CleanEntry> parentGroup = newGroup ? findParentGroup(curPath) : null;
           if(parentGroup != null) {
               parentGroup.add(entry);
           } else if(newGroup) {
               // Only a path that no queued group contains becomes a new leader and resets the
               // current prefix.
               curParent = FileUtil.stripTrailingSeparator(curPath);
               curPrefix = FileUtil.ensureTrailingSeparator(curParent);
               group = new ArrayList<CleanEntry>();
               group.add(entry);
               groups.add(group);
           }
       }
   }
    // Returns the queued group whose leading entry's directory contains the given path, or null.
    private List<CleanEntry> findParentGroup(String path) {
        // Scans groups in queue order and returns the first match, so the oldest containing group
        // wins; leaders with null paths are skipped.
        for (List<CleanEntry> g : groups) {
            String leader = g.get(0).getPath();
            if (leader != null && path.startsWith(
                    FileUtil.ensureTrailingSeparator(FileUtil.stripTrailingSeparator(leader)))) {
                return g;
            }
        }
        return null;
    }

    private CleanEntry nextEntry() {
        CleanEntry entry = null;
        String path = null;
        if (dataSrc != null) {
            entry = dataSrc.nextEntry();
            if (entry == null) {
                entry = null;
            } else if (entry.paths.isEmpty()) {
                entry = null;
            } else {
                if (entry.flags == null) {
                    entry.flags = owner.flags;
                }
                // Default task flags are -1 ^ 16, so the FLAG_HIDDEN bit is clear and type becomes
                // 0 unless the entry or task sets bit 16.
                if ((entry.flags & PathCleanTask.FLAG_HIDDEN) == 0) {
                    entry.type = 0;
                }
            }
        } else {
            path = owner.dataSrc.getPath();
            if (path == null) {
                entry = null;
            } else {
                // Wraps a bare path with type 0 and the task's current flags.
                entry = new CleanEntry(path, null, 0, owner.flags);
            }
        }
        return entry;
    }

    /**
     * Removes the oldest group and wraps it in a task, returning null once the queue is empty;
     * each group is handed out once.
     */
    public GroupDeleteTask nextTask() {
        GroupDeleteTask task = null;
        while (task == null) {
            if (groups.isEmpty()) {
                break;
            }
            List<CleanEntry> entries = groups.poll();
            if (entries == null) {
                break;
            }
            task = new GroupDeleteTask(owner, entries, controller);
        }
        return task;
    }
}
