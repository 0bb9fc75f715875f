/*
 * Looks for fixed system folders under the Android data directory and reports their old enough
 * files as one junk item per folder. scan fetches the application Context, then scanDirs sends a
 * start message and walks the folder list. It asks AppSettings to list each existing folder and
 * sends a found message for each folder with qualifying files. It always ends with a finished
 * message and always returns true, and all output goes through the inherited callback.
 */
package com.alterel.scanengin;

import android.content.Context;
import android.os.Environment;

import com.alterel.junk.engine.JunkType;
import com.drarivik.junk.model.JunkItem;
import com.drarivik.rt.common.JunkFileInfo;
import com.keniu.security.AppHolder;
import com.keniu.security.settings.AppSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SysFixedFileScanTask extends BaseScanTask {
   public static final int MSG_FINISHED = 1;
   public static final int STATE_FINISHED = 2;
   public static final int MSG_FOUND = 3;
   public static final int JUNK_TYPE_SYSTEM = 4;
   public static final int MSG_PROGRESS = 5;
   public static final int MSG_STARTED = 6;
   public static final int MSG_EXTRA = 7;
   public static final long CACHE_MAX_AGE_MS = 604800000L;
   private Context context;
   /**
    * Files whose age, measured as now minus their modify time, is not greater than this value are
    * left out; zero admits every file modified before now.
    */
   private long minAgeMillis = 0L;
   private ArrayList<String> dirNames = new ArrayList<>();
   /**
    * Maps each folder name to the name shown on its junk item; here every label equals its folder
    * name.
    */
   private HashMap<String, String> dirLabels = new HashMap<>();

   public void setMinAge(long minAge) {
      this.minAgeMillis = minAge;
   }

   public long getMinAge() {
      return this.minAgeMillis;
   }

   @Override
   public boolean scan(IScanTaskController controller) {
      this.context = AppHolder.getInstance().getContext();
      return this.scanDirs(controller);
   }

   @Override
   public String getTaskName() {
      return "SysFixedFileScanTask";
   }

   private void initDirNames() {
      this.dirNames.add("log");
      this.dirNames.add("tombstone");
      this.dirNames.add("tombstones");
      this.dirNames.add("anr");
      this.dirNames.add("lost+found");
      this.dirLabels.put("log", "log");
      this.dirLabels.put("tombstone", "tombstone");
      this.dirLabels.put("tombstones", "tombstones");
      this.dirLabels.put("anr", "anr");
      this.dirLabels.put("lost+found", "lost+found");
   }

   private boolean scanDirs(IScanTaskController controller) {
      // Read into a local once, so all messages in this scan go to the same callback.
      IScanTaskCallback callback = this.callback;
      if(callback != null) {
         callback.onMessage(MSG_STARTED, 0, 0, null);
      }

      this.initDirNames();
      // When AppSettings reports disabled, no folder is read, but the start and finished messages
      // are still sent.
      if(AppSettings.getInstance().isEnabled()) {
         for(String dirName : this.dirNames) {
            // The controller is checked once per folder, so a stop takes effect between folders,
            // not while one folder's files are summed.
            if(controller != null && controller.isStop()) {
               break;
            }

            // If the data directory is /data, the name "anr" gives /data/anr.
            String dirPath = Environment.getDataDirectory() + "/" + dirName;
            if((new File(dirPath)).exists()) {
               List<JunkFileInfo> files = AppSettings.getInstance().listFiles(dirPath);
               if(files != null && files.size() > 0) {
                  JunkItem item = new JunkItem(JunkType.SYSFIXEDCACHE);
                  item.setCheck(true);
                  // found stays false unless some file passes the age test; an item holding only
                  // too-new files is built but never sent.
                  boolean found = false;
                  long totalSize = 0L;

                  for(JunkFileInfo info : files) {
                     // only files older than the minimum age are reported
                     if(info != null && System.currentTimeMillis() - info.modifyTime > this.minAgeMillis) {
                        // For example, with minAgeMillis 1000 a file modified 5000 ms ago adds its
                        // size, while one modified 500 ms ago does not.
                        totalSize += info.size;
                        item.addFile(info.path);
                        found = true;
                     }
                  }

                  item.setSize(totalSize);
                  item.setName(this.dirLabels.get(dirName));
                  item.setPath(dirPath);
                  item.setScanType(JUNK_TYPE_SYSTEM);
                  if(callback != null && found) {
                     callback.onMessage(MSG_FOUND, 0, 0, item);
                  }
               }
            }
         }
      }

      if(callback != null) {
         // arg1 is 1 only when the controller's status is 2, which a TaskController reaches
         // through markPaused, for example on timeout; otherwise, including with no controller, it
         // is 0.
         callback.onMessage(MSG_FINISHED, controller != null && 2 == controller.getStatus() ? 1 : 0, 0, null);
      }

      return true;
   }

   /**
    * Lets callers push their own message through the same callback; does nothing while no callback
    * is set.
    */
   public void reportProgress(int what, int arg1, int arg2, Object obj) {
      if(this.callback != null) {
         this.callback.onMessage(what, arg1, arg2, obj);
      }

   }
}
