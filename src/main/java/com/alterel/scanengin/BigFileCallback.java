/*
 * Turns large-file scan hits into junk items. onFoundFiles gets either one file or a group of
 * files and sizes it, measuring the whole directory for groups, and drops anything under the size
 * limit. It fills label, description, package and category from the engine's rule entries,
 * installed package list and data-file table, updates the engine's counters, and posts the item
 * through the callback. The other scanner hooks turn progress into step messages, with
 * setScanCount and onScanFinish sharing pendingCount to weight each finished path. The mounted
 * volume paths, given trailing separators in the constructor, are the prefixes that all three
 * resolvers match against.
 */
package com.alterel.scanengin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alterel.common.StorageVolumes;
import com.alterel.func.cache.LabelNameUtil;
import com.alterel.func.cache.PackageManagerWrapper;
import com.alterel.junk.engine.JunkType;
import com.alterel.util.PathOperFunc;
import com.drarivik.junk.model.GroupChild;
import com.drarivik.junk.model.JunkFileItem;
import com.keniu.security.codec.StringCodec;
import ks.cm.antivirus.utils.FileUtil;

import java.io.File;
import java.util.Iterator;
import java.util.List;

class BigFileCallback implements IExtraAndroidFileCallback {
   private Context context ;
   final RubbishFileScanTask engine;
   private boolean filterEnabled = false;

   private IScanTaskCallback callback = null;
   IScanTaskController controller = null;

   /**
    * Mounted volume roots, each ending in a separator once the constructor has run; a null or
    * empty list turns off every prefix-based lookup.
    */
   private List<String> pathPrefixes = null;
   /**
    * Number of paths the scanner still expects. It starts at 1, is replaced by setScanCount and
    * decremented by onScanFinish, and computeWeight uses it as a multiplier.
    */
   private int pendingCount = 1;
   /**
    * Mirrors the assertion status of RubbishFileScanTask. When assertions are on, resolveLabel,
    * resolveSubdirLabel and resolveEmptyLabel throw AssertionError on a null item or an empty
    * path.
    */
   private static final boolean assertionsDisabled = !RubbishFileScanTask.class.desiredAssertionStatus();

   public BigFileCallback(RubbishFileScanTask engine, IScanTaskCallback callback, IScanTaskController controller, int flags) {
      // The first run of assignments resets every field; only the later assignments of callback,
      // controller, filterEnabled and pathPrefixes set the real values.
      this.engine = engine;
      this.context = null;
      this.callback = null;
      this.controller = null;
      this.pendingCount = 1;
      this.filterEnabled = false;
      this.context = null;
      this.pathPrefixes = null;
      this.callback = callback;
      this.controller = controller;
      // Flag 0x4000 turns off the label resolution in resolveLabel.
      this.filterEnabled = (flags & 16384) == 0;
      this.pathPrefixes = (new StorageVolumes()).getMountedPaths();
      // Each mounted path gets a trailing separator in place, so prefix + key and
      // substring(prefix.length()) in the resolvers begin at a path-segment boundary. The returned
      // list must accept set for this to work.
      if(this.pathPrefixes != null && !this.pathPrefixes.isEmpty()) {
         for(int i = 0; i < this.pathPrefixes.size(); ++i) {
            this.pathPrefixes.set(i, FileUtil.ensureTrailingSeparator(this.pathPrefixes.get(i)));
         }
      }

   }

   @Override
   public boolean isStop() {
      // With no controller the scan never counts as stopped.
      return this.controller != null && this.controller.isStop();
   }

   /**
    * Maps a group's directory to a label by matching it against prefix + rule key for every
    * mounted prefix and every key in engine.ruleEntries. With no prefixes, the path itself comes
    * back unchanged.
    */
   private String resolveRelativePath(String path, JunkFileItem item) {
      String result;
      if(this.pathPrefixes != null && !this.pathPrefixes.isEmpty()) {
         String specialKey = new String(StringCodec.decode(""));
         Iterator<String> prefixIterator = this.pathPrefixes.iterator();
         result = path;

         while(prefixIterator.hasNext()) {
            String prefix = prefixIterator.next();

            // The break takes only the first matching key in the map's iteration order for each
            // prefix. The outer loop keeps going, though, so a later matching prefix overwrites
            // result, description and package name.
            for(String key : this.engine.ruleEntries.keySet()) {
               if(path.startsWith(prefix + key)) {
                  // For the special key the label comes from the path, not the rule. Example: for
                  // prefix + key + "/foo-bar/x", the remainder foo-bar/x is cut at the slash to
                  // foo-bar and then after the last dash to bar. File type 4 is also set.
                  if(key.equals(specialKey)) {
                     item.setFileType(4);
                     int separatorLength = 1;
                     // A path that ends exactly at the key has no separator to skip, so the
                     // remainder is empty.
                     if(path.equals(prefix + key)) {
                        separatorLength = 0;
                     }

                     result = path.substring(prefix.length() + key.length() + separatorLength);
                     int slashIndex = result.indexOf("/");
                     // The dash trim applies only when another slash follows the first segment; a
                     // single trailing segment is returned whole.
                     if(slashIndex != -1) {
                        result = result.substring(0, slashIndex);
                        int dashIndex = result.lastIndexOf("-");
                        if(dashIndex != -1) {
                           result = result.substring(dashIndex + 1);
                        }
                     }
                  } else {
                     // Every other key maps straight to its rule's display name.
                     result = this.engine.ruleEntries.get(key).getName();
                  }

                  // Both branches copy description and package name from the matched rule, so
                  // onFoundFiles can test the package name right after this returns.
                  item.setDescription(this.engine.ruleEntries.get(key).getDescription());
                  item.setPackageName(this.engine.ruleEntries.get(key).getPackageName());
                  break;
               }
            }
         }
      } else {
         result = path;
      }

      return result;
   }

   @Override
   public void onFoundFiles(List<File> files, int type) {
      // An empty list produces no item and no message.
      if(!files.isEmpty()) {
         JunkFileItem item = new JunkFileItem(JunkType.BIGFILE);
         File file = files.get(0);
         int fileCount = files.size();
         String label = file.getName();
         String path;
         long totalSize;
         int folderCount;
         // A single file is reported on its own unless the type is 11; type 11 takes the group
         // path even for one file.
         if(1 == fileCount && type != 11) {
            path = file.getPath();
            // For type 7, the label is cleared when cleanHelper can parse the file.
            if(type == 7 && this.engine.cleanHelper.parseApkFile(file) != null) {
               label = "";
            }

            totalSize = PathOperFunc.getFileSize(file.getPath());
            folderCount = 0;
         } else {
            // Groups are keyed by the lowercased parent of the first file. resolveRelativePath may
            // also set the package name and description on the item here.
            path = file.getParent().toLowerCase();
            label = this.resolveRelativePath(path, item);
            // When the matched rule's package equals the decoded value and
            // PathOperFunc.isDeepPath(path, 2) holds, the path moves up to its parent. Otherwise
            // the label loses everything from its last underscore, so foo_123 becomes foo.
            if(item.getPackageName() != null && item.getPackageName().equals(new String(StringCodec.decode("")))) {
               int slashIndex = path.lastIndexOf("/");
               if(slashIndex != -1 && PathOperFunc.isDeepPath(path, 2)) {
                  path = path.substring(0, slashIndex);
               }
            } else {
               int underscoreIndex = label.lastIndexOf("_");
               if(underscoreIndex != -1) {
                  label = label.substring(0, underscoreIndex);
               }
            }

            // Only sizes[0] is read, as the total. StopSignalAdapter passes the controller's stop
            // state into the size walk.
            long[] sizes = new long[]{0L, 0L, 0L};
            PathOperFunc.computePathSize(path, sizes, new StopSignalAdapter(this));
            totalSize = sizes[0];

            // Every input file becomes a child entry, while the size comes from path.
            for(File child : files) {
               item.addChild(new GroupChild(child.getPath()));
            }

            folderCount = 1;
         }

         // Only files or groups of at least 10 MB are reported.
         if(totalSize < 10485760L) {
            return;
         }

         item.setPath(path);
         // resolveCategory uses the first file's own path and may replace the label for known
         // folders and .obb files.
         item.setLabel(this.resolveCategory(file.getPath(), label));
         item.setSize(totalSize);
         item.setFolderCount((long)folderCount);
         item.setFileCount((long)fileCount);
         item.setScanPath(path);
         item.setCheck(false);
         item.setSourceType(3);
         // The category id is the scan type, since toCategoryId returns it unchanged.
         item.setCategory(this.toCategoryId(type));
         this.engine.applyLockState(item, path);
         // resolveLabel must run after the category is set, because category 8 decides whether it
         // tries a package label.
         this.resolveLabel(item);
         // The counters count only items that passed the size check.
         this.engine.totalStats.addCount();
         this.engine.tempStats.addCount();
         this.engine.tempStats.addSize(item.getSize());
         this.engine.tempStats.addFileCount((int)item.getFileCount());
         this.engine.tempStats.addFolderCount((int)item.getFolderCount());
         // For type 8 the item path is taken as a package name and searched linearly in
         // engine.pkgInfoList. A found package supplies its display name from LabelNameUtil or,
         // failing that, from the application label.
         if(type == 8) {
            String name = item.getPath();
            PackageInfo packageInfo = null;

            for(int i = 0; i < this.engine.pkgInfoList.size(); ++i) {
               if(this.engine.pkgInfoList.get(i).packageName.equals(name)) {
                  packageInfo = this.engine.pkgInfoList.get(i);
                  break;
               }
            }

            item.setPackageName(name);
            if(packageInfo != null) {
               LabelNameUtil labelNameUtil = LabelNameUtil.getInstance();
               ApplicationInfo applicationInfo = packageInfo.applicationInfo;
               String labelName = labelNameUtil.getLabelNameOut(item.getPath(), packageInfo);
               if(labelName != null) {
                  name = labelName;
               } else {
                  name = applicationInfo.loadLabel(this.engine.packageManager).toString();
               }
            }

            // If a display name replaced the package name, the label is cleared. If not, the label
            // reverts to the local one computed above, dropping any resolveCategory result.
            if(!name.equals(item.getPath())) {
               item.setLabel("");
            } else {
               item.setLabel(label);
            }
         }

         // An exact match of the lowercased first-file path against a key of
         // engine.dataFileUserNames clears label and description, sets the decoded package and
         // forces category 12. Because this runs after the type 8 block, it overrides it.
         String lowerPath = file.getPath().toLowerCase();

         for(int i = 0; i < this.engine.dataFileUserNames.size(); ++i) {
            if(lowerPath.equals(this.engine.dataFileUserNames.keyAt(i))) {
               item.setLabel("");
               item.setDescription("");
               item.setPackageName(new String(StringCodec.decode("")));
               item.setCategory(12);
               break;
            }
         }

         // With no callback the item is still built and counted but never delivered.
         if(this.callback != null) {
            this.callback.onMessage(RubbishFileScanTask.EVENT_FOUND_ITEM, 3, 0, item);
         }

      }
   }

   @Override
   public void setScanCount(int count) {
      // The new count replaces the old one outright; computeWeight multiplies by it.
      this.pendingCount = count;
   }

   @Override
   public void onScanFinish(String path, int progress) {
      // Each finished path sends a start message and a weighted step, then lowers pendingCount so
      // later paths weigh less. Example: after setScanCount(3), a finish with progress 0 adds 97 ×
      // 3 = 291, and the next adds 97 × 2 = 194.
      if(this.callback != null) {
         this.callback.onMessage(RubbishFileScanTask.EVENT_STARTED, 3, 0, (Object)null);
         this.callback.onMessage(RubbishFileScanTask.EVENT_ADD_STEPS, 3, this.computeWeight(progress), (Object)null);
      }

      --this.pendingCount;
   }

   @Override
   public void onScanFile(int index, File parent, File file) {
      // Only the first entry of a listing emits a step, while every directory also reports its
      // name as the current scan path.
      if(index == 0 && this.callback != null) {
         this.callback.onMessage(RubbishFileScanTask.EVENT_STEP, 3, 0, (Object)null);
      }

      if(file.isDirectory() && this.callback != null) {
         this.callback.onMessage(RubbishFileScanTask.EVENT_SCAN_PATH, 0, 0, file.getName());
      }

   }

   @Override
   public void onScanMessage(String message) {
      if(this.callback != null) {
         // Scanner messages go on as EVENT_IGNORED with both int arguments 0.
         this.callback.onMessage(RubbishFileScanTask.EVENT_IGNORED, 0, 0, message);
      }

   }

   @Override
   public void onFoundFileGroup(List<File> files, int type) {
      // Groups share the single-file handler; onFoundFiles chooses the group path from the file
      // count and the type.
      this.onFoundFiles(files, type);
   }

   @Override
   public void onProgress(int progress) {
      // Sends the raw progress as the step weight, unlike onScanFinish, which scales it. It
      // expects a non-null callback.
      this.callback.onMessage(RubbishFileScanTask.EVENT_STARTED, 3, 0, (Object)null);
      this.callback.onMessage(RubbishFileScanTask.EVENT_ADD_STEPS, 3, progress, (Object)null);
   }

   @Override
   public void onScanPath(String path, int type) {
      // Emits a step and the last segment of path as the current scan path. It expects a non-null
      // callback.
      this.callback.onMessage(RubbishFileScanTask.EVENT_STEP, 3, 0, (Object)null);
      this.callback.onMessage(RubbishFileScanTask.EVENT_SCAN_PATH, 0, 0, (new File(path)).getName());
   }

   public void reset() {
   }

   /**
    * Chooses the label from where the first file lies under a mounted volume. The first character
    * after the prefix selects case-sensitive folder tests, and a matching folder returns the empty
    * string. A .obb file under the decoded root's obb/ or data/ returns its package directory
    * name. Unmatched paths move on to the next prefix and finally keep label.
    */
   private String resolveCategory(String path, String label) {
      if(!TextUtils.isEmpty(path) && this.pathPrefixes != null && !this.pathPrefixes.isEmpty()) {
         for(String prefix : this.pathPrefixes) {
            if(path.startsWith(prefix)) {
               int offset = prefix.length();
               switch(path.charAt(offset)) {
               // 46 is '.', 65 'A', 67 'C', 68 'D', 77 'M', 83 'S', 100 'd' and 114 'r', each the
               // first letter of the folders that branch tests.
               case 46:
                  if(path.startsWith(".SMT/", offset)) {
                     return "";
                  }

                  if(path.startsWith(".llogs/", offset)) {
                     return "";
                  }

                  if(path.startsWith(".thumbnails/", offset)) {
                     return "";
                  }
                  break;
               case 65:
                  // Example: for prefix + root + obb/com.app/main.obb, the text after obb/ is
                  // com.app/main.obb, which is cut at the slash to com.app.
                  if(path.endsWith(".obb")) {
                     String subdir = null;
                     String rootDir = new String(StringCodec.decode(""));
                     if(path.startsWith(rootDir + "obb/", offset)) {
                        subdir = "obb/";
                     } else if(path.startsWith(rootDir + "data/", offset)) {
                        subdir = "data/";
                     }

                     if(subdir != null) {
                        int start = offset + rootDir.length();
                        String packageDir = path.substring(subdir.length() + start);
                        int slashIndex = packageDir.indexOf("/");
                        if(slashIndex != -1) {
                           packageDir = packageDir.substring(0, slashIndex);
                        }

                        if(path.contains(".")) {
                           return packageDir;
                        }
                     }
                     break;
                  }

                  // A path under an 'A' folder that is not a .obb file returns label at once,
                  // without trying later prefixes.
                  return label;
               case 67:
                  if(path.startsWith("Camera/.thumbnails/", offset)) {
                     return "";
                  }
                  break;
               case 68:
                  if(path.startsWith("DCIM/.thumbnails/", offset)) {
                     return "";
                  }
                  break;
               case 77:
                  if(path.startsWith("MIUI/userbook/", offset)) {
                     return "";
                  }
                  break;
               case 83:
                  if(path.startsWith("Samsung/Movie/", offset)) {
                     return "";
                  }

                  if(path.startsWith("Samsung/Video/", offset)) {
                     return "";
                  }

                  if(path.startsWith("SamsungDic/", offset)) {
                     return "";
                  }
                  break;
               case 100:
                  if(path.startsWith("", offset)) {
                     return "";
                  }

                  boolean isDemoVideo = path.startsWith("demovideo/", offset);
                  if(isDemoVideo) {
                     return "";
                  }
                  break;
               case 114:
                  if(path.startsWith("roms/", offset)) {
                     return "";
                  }
                  break;
               }
            }
         }
      }

      return label;
   }

   private int computeWeight(int progress) {
      // A progress of 0 counts as 97 and a pendingCount of 0 as 1. Example: progress 5 with 4
      // pending gives a weight of 20.
      if(progress == 0) {
         progress = 97;
      }

      int count = this.pendingCount;
      if(this.pendingCount == 0) {
         count = 1;
      }

      progress *= count;
      return progress;
   }

   private int toCategoryId(int type) {
      return type;
   }

   /**
    * Sets the app name from the item's full path, visiting every mounted prefix. A prefix the path
    * lacks only fills in an empty name when none is set yet. A matching prefix tries, in order, a
    * package label (category 8 only), a subfolder label, then lookupLabel and resolveEmptyLabel.
    * The loop never stops early, so a later matching prefix overwrites an earlier result.
    */
   private void resolveLabel(JunkFileItem item) {
      if(!assertionsDisabled && item == null) {
         throw new AssertionError();
      } else if(!this.filterEnabled) {
         item.setAppName((String)null);
      } else {
         // Lowercasing lets resolveSubdirLabel compare against lowercase folder names.
         String lowerPath = item.getFullPath().toLowerCase();
         if(this.pathPrefixes != null && !this.pathPrefixes.isEmpty()) {
            for(String prefix : this.pathPrefixes) {
               if(!lowerPath.startsWith(prefix)) {
                  if(TextUtils.isEmpty(item.getAppName())) {
                     item.setAppName("");
                  }
                  continue;
               }

               if(item.getCategory() == 8) {
                  String packageLabel = this.findPackageLabel(lowerPath);
                  if(!TextUtils.isEmpty(packageLabel)) {
                     item.setAppName(packageLabel);
                     continue;
                  }
               }

               String subdirLabel = this.resolveSubdirLabel(lowerPath, prefix);
               if(!TextUtils.isEmpty(subdirLabel)) {
                  item.setAppName(subdirLabel);
                  continue;
               }

               String knownLabel = this.lookupLabel(lowerPath);
               item.setAppName(TextUtils.isEmpty(knownLabel) ? this.resolveEmptyLabel(item.getFullPath(), prefix) : knownLabel);
            }
         } else {
            item.setAppName("");
         }
      }
   }

   /**
    * Finds the installed app whose package name equals the directory that directly holds the file.
    * Example: /a/b/com.x/file gives parent /a/b/com.x, and the text after its last slash is com.x.
    * A null package list, fewer than two slashes or no matching app yields the empty string.
    */
   private String findPackageLabel(String path) {
      List<PackageInfo> packageInfos = PackageManagerWrapper.getInstance().getPkgInfoList();
      if(packageInfos != null) {
         int slashIndex = path.lastIndexOf('/');
         if(slashIndex >= 0) {
            String parent = path.substring(0, slashIndex);
            slashIndex = parent.lastIndexOf('/');
            if(slashIndex >= 0) {
               String dirName = path.substring(slashIndex + 1, parent.length());
               LabelNameUtil labelNameUtil = LabelNameUtil.getInstance();
               PackageManager packageManager = this.getContext().getPackageManager();
               int count = packageInfos.size();

               for(int i = 0; i < count; ++i) {
                  PackageInfo packageInfo = packageInfos.get(i);
                  ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                  if(dirName.equals(applicationInfo.packageName)) {
                     String labelName = labelNameUtil.getLabelNameOut(applicationInfo.packageName, packageInfo);
                     if(labelName != null) {
                        return labelName;
                     }

                     return applicationInfo.loadLabel(packageManager).toString();
                  }
               }
            }
         }
      }

      return "";
   }

   /**
    * Tests the path relative to the volume root. A file directly under the root, or one inside a
    * listed top-level folder, sets match. A result is produced only when match is non-empty;
    * otherwise null is returned, and resolveLabel moves on.
    */
   private String resolveSubdirLabel(String path, String prefix) {
      String result = null;
      if(!assertionsDisabled && TextUtils.isEmpty(path)) {
         throw new AssertionError();
      } else {
         String relative = path.substring(prefix.length());
         if(!TextUtils.isEmpty(relative)) {
            String match = null;
            if(!relative.contains("/")) {
               match = "";
            } else {
               switch(relative.charAt(0)) {
               case 97:
                  if(relative.startsWith("autonavi/mini_mapv3/vmap/")) {
                     match = "";
                  }
                  break;
               case 98:
                  if(relative.startsWith("bluetooth/")) {
                     match = "";
                  } else if(relative.startsWith("baidumap/vmp/h/")) {
                     match = "";
                  } else if(relative.startsWith("baofeng/.download/")) {
                     match = "";
                  }
                  break;
               case 100:
                  if(relative.startsWith("download/")) {
                     match = "";
                  } else if(relative.startsWith("dcim/camera/")) {
                     match = "";
                  } else if(relative.startsWith("dcim/100")) {
                     // Example: dcim/100andro/x.jpg leaves andro/x.jpg, which starts with a
                     // lowercase letter and contains a slash, so it matches; dcim/100/x.jpg does
                     // not.
                     String rest = relative.substring("dcim/100".length());
                     if(!TextUtils.isEmpty(rest)) {
                        char first = rest.charAt(0);
                        if('a' <= first && first <= 122 && rest.contains("/")) {
                           match = "";
                        }
                     }
                  }
                  break;
               case 109:
                  if(relative.startsWith("mp3/")) {
                     match = "";
                  } else if(relative.startsWith("music/")) {
                     match = "";
                  }
                  break;
               case 118:
                  if(relative.startsWith("video/")) {
                     match = "";
                  }
                  break;
               default:
                  match = null;
               }
            }

            if(!TextUtils.isEmpty(match)) {
               result = "";
            }
         }

         return result;
      }
   }

   private String lookupLabel(String path) {
      return null;
   }

   private String resolveEmptyLabel(String path, String prefix) {
      if(!assertionsDisabled && TextUtils.isEmpty(path)) {
         throw new AssertionError();
      } else {
         String tail = path.substring(prefix.length() - 1);
         int slashIndex = tail.indexOf('/', 1);
         if(slashIndex >= 0) {
            String firstDir = tail.substring(0, slashIndex);
            if(TextUtils.isEmpty(firstDir)) {
               ;
            }
         }

         return "";
      }
   }

   /**
    * Caches engine.appContext on first use; findPackageLabel needs it for the package manager.
    */
   private Context getContext() {
      if(this.context != null) {
         return this.context;
      } else {
         this.context = this.engine.appContext;
         return this.context;
      }
   }

}
