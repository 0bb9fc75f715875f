/*
 * Finds media store thumbnails whose source image file no longer exists and reports them as one
 * junk item. scan wraps the work in timing stats and always sends EVENT_FINISHED at the end.
 * scanObsoleteThumbnails reads the thumbnail table and keeps the rows whose thumbnail file exists.
 * It hands those rows in batches of 50 to markMissingThumbnails, which looks up the source paths
 * in the image table. Each batch with findings produces an updated item, which is reported
 * alongside the previous one. The whitelist decides whether the item is marked ignored.
 */
package com.alterel.scanengin;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alterel.common.AppInfoUtil;
import com.alterel.dao.DaoFactory;
import com.alterel.dao.JunkLockedDaoImp;
import com.alterel.func.process.ProcessModel;
import com.alterel.report.scan.ScanEngine;
import com.alterel.junk.engine.JunkType;
import com.alterel.settings.WhiteListsWrapper;
import com.drarivik.junk.model.JunkFileItem;
import com.keniu.security.AppHolder;
import ks.cm.antivirus.configmanager.ConfigCache;

import java.io.File;
import java.util.List;

public class ObsoleteThumbnailScanTask
  extends BaseScanTask
  implements IScanFilter
{
  /**
   * Number of rows per image table query; it also bounds the length of the IN list.
   */
  static final int BATCH_SIZE = 50;
  public static final int EVENT_FINISHED = 2;
  public static final int EVENT_STARTED = 3;
  public static final int EVENT_DETAIL = 5;
  public static final int EVENT_END = 9;
  public static final int EVENT_IGNORED = 8;
  public static final int EVENT_ADD_STEPS = 4;
  public static final int EVENT_PROGRESS = 1;
  public static final int EVENT_UPDATE_ITEM = 7;
  public static final int EVENT_SUMMARY = 6;
  public static final int FLAG_DEFAULT = 1;
  public static final int FLAG_SKIP_LOCKED = 64;
  public static final int FLAG_SKIP_THUMBNAILS = 32;
  static final String[] MEDIA_COLUMNS = { "_data", "_size", "_id" };
  public static final String TASK_NAME = "ObsoleteThumbnailScanTask";
  static final String[] THUMBNAIL_COLUMNS = { "_data", "_id", "image_id", "kind" };
  private ConfigCache<String, ProcessModel> whiteListMap = new ConfigCache();
  private int whiteListCount = 0;
  /**
   * -1 sets every bit, so by default both FLAG_SKIP_LOCKED and FLAG_SKIP_THUMBNAILS apply; for
   * example, -1 & 64 is 64.
   */
  private int scanFlags = -1;
  private ScanEngine statRecorder = new ScanEngine();
  
  @Override
  public String getTaskName()
  {
    return "ObsoleteThumbnailScanTask";
  }
  
  @Override
  public boolean scan(IScanTaskController controller)
  {
    AppInfoUtil.markEvent("thumbnail_scan");
    try
    {
      // If the controller has already stopped, the scan and stats are skipped, but EVENT_FINISHED
      // is still sent.
      if ((controller == null) || (!controller.isStop()))
      {
        try
        {
          this.statRecorder.start(14, controller);
          scanObsoleteThumbnails(controller);
        }
        finally
        {
          finishStat();
        }
      }
    }
    finally
    {
      if (this.callback != null) {
        // The first argument is 1 only when the controller reports status 2; it is 0 when there is
        // no controller.
        this.callback.onMessage(EVENT_FINISHED, (controller != null) && (2 == controller.getStatus()) ? 1 : 0, 0, null);
      }
    }
    return true;
  }
  
  @Override
  public boolean isFiltered(String name)
  {
    boolean bool = false;
    if (!TextUtils.isEmpty(name))
    {
      // Only names containing a slash are lowercased before the lookup; a plain sign id or package
      // name must match its key's case exactly.
      if (name.contains("/")) {
        name = name.toLowerCase();
      }
      // With no whitelist entries, nothing is filtered.
      if ((this.whiteListCount > 0) && (this.whiteListMap.get(name) != null)) {
        bool = true;
      }
    }
    return bool;
  }
  
  private void finishStat()
  {
    this.statRecorder.stop();
    this.statRecorder.report();
  }
  
  private void loadWhiteList()
  {
    // The whitelist loads only while the map is empty, so a whitelist with no usable names is
    // fetched again on every call.
    if (this.whiteListMap.isEmpty())
    {
      this.whiteListCount = 0;
      this.whiteListMap.clear();
      List<ProcessModel> whiteList = WhiteListsWrapper.getRFWhiteList();
      if (whiteList != null)
      {
        for (ProcessModel model : whiteList)
        {
          // Entries with an empty package name are skipped.
          if (!TextUtils.isEmpty(model.getPkgName())) {
            this.whiteListMap.put(model.getPkgName(), model);
          }
        }
        this.whiteListCount = this.whiteListMap.size();
      }
    }
  }
  
  // Unless locked items are skipped, the user's lock state decides whether the item is checked.
  private void applyLockState(JunkFileItem item, String signId)
  {
    if ((this.scanFlags & FLAG_SKIP_LOCKED) == 0)
    {
      JunkLockedDaoImp lockedDao = DaoFactory.getJunkLockedDao(AppHolder.getInstance().getContext());
      if (lockedDao != null) {
        // The item stays checked only when checkLocked returns false.
        item.setCheck(!lockedDao.checkLocked(signId, item.isCheck()));
      }
    }
  }
  
  // Marks the entries whose source image no longer exists and adds them to the junk item.
  private boolean markMissingThumbnails(ContentResolver resolver, ConfigCache<Integer, ThumbnailEntry> batch, String ids, JunkFileItem item)
  {
    boolean bool = false;
    // A null resolver, batch or item, or an empty id list, returns false and adds nothing.
    if ((resolver == null) || (batch == null) || (TextUtils.isEmpty(ids)) || (item == null)) {
      return false;
    }
    if (batch.isEmpty()) {
      return false;
    }
    Cursor cursor = null;
    try
    {
      // ids is a parenthesised list of image ids built by the caller, such as "(12,15)"; only
      // images still listed in the image table can be marked.
      cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MEDIA_COLUMNS, "_id IN " + ids, null, null);
      while ((cursor != null) && (cursor.moveToNext()))
      {
        int i = cursor.getInt(cursor.getColumnIndex("_id"));
        String path = cursor.getString(cursor.getColumnIndex("_data"));
        if (!new File(path).exists())
        {
          // The batch is keyed by thumbnail id and several thumbnails can share one image id, so
          // every entry is compared instead of looked up by key.
          for (ThumbnailEntry entry : batch.values()) {
            if (entry.imageId == i) {
              entry.missing = true;
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      // A failing query is logged, and entries already marked are still added below.
      e.printStackTrace();
    }
    finally
    {
      if ((cursor != null) && (!cursor.isClosed())) {
        cursor.close();
      }
    }
    // Each missing entry adds its path, its size, one file and both ids to the item and to the
    // stats; two missing entries of 10 and 30 bytes grow the item by 40 bytes and 2 files.
    for (ThumbnailEntry entry : batch.values())
    {
      if (entry.missing)
      {
        item.addPath(entry.path);
        item.setSize(item.getSize() + entry.size);
        item.setFileCount(item.getFileCount() + 1L);
        item.addMediaId(entry.id);
        item.addImageId(entry.imageId);
        this.statRecorder.addFound();
        this.statRecorder.addSize(entry.size);
        this.statRecorder.addCount(1);
        bool = true;
      }
    }
    return bool;
  }
  
  // Reads the thumbnail table and checks in batches whether the source images still exist.
  private void scanObsoleteThumbnails(IScanTaskController controller)
  {
    // Android API levels below 11 are not scanned.
    if (((controller != null) && (controller.isStop())) || (Build.VERSION.SDK_INT < 11)) {
      return;
    }
    loadWhiteList();
    boolean ignored = false;
    // If the thumbnail sign id is whitelisted, the item is marked ignored; with
    // FLAG_SKIP_THUMBNAILS set, as it is by default, the scan ends here.
    if (isFiltered("{BBC68FE2-151C-4a94-AD5C-DC37F6A5C852}"))
    {
      ignored = true;
      if (this.callback != null) {
        this.callback.onMessage(EVENT_IGNORED, 0, 0, "{BBC68FE2-151C-4a94-AD5C-DC37F6A5C852}");
      }
      if ((this.scanFlags & FLAG_SKIP_THUMBNAILS) != 0) {
        return;
      }
    }
    ContentResolver resolver = AppHolder.getInstance().getContext().getApplicationContext().getContentResolver();
    Cursor cursor = null;
    try
    {
      cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, THUMBNAIL_COLUMNS, null, null, null);
      if ((cursor == null) || (cursor.getCount() == 0)) {
        return;
      }
      // Four progress steps are announced per thumbnail row, so 25 rows add 100 steps.
      int total = cursor.getCount() * 4;
      if (this.callback != null)
      {
        this.callback.onMessage(EVENT_STARTED, 0, 0, null);
        this.callback.onMessage(EVENT_ADD_STEPS, 0, total, null);
      }
      JunkFileItem item = new JunkFileItem(JunkType.USELESSTHUMBNAIL);
      item.setTitle("thumbnails");
      item.setName("thumbnails");
      item.setCheck(true);
      item.setScanType(1);
      item.setSignId("{BBC68FE2-151C-4a94-AD5C-DC37F6A5C852}");
      applyLockState(item, "{BBC68FE2-151C-4a94-AD5C-DC37F6A5C852}");
      if (ignored) {
        item.setIgnore(true);
      }
      ConfigCache<Integer, ThumbnailEntry> batch = new ConfigCache<>();
      String ids = "(";
      while ((cursor != null) && (cursor.moveToNext()))
      {
        String path = cursor.getString(cursor.getColumnIndex("_data"));
        int id = cursor.getInt(cursor.getColumnIndex("_id"));
        int imageId = cursor.getInt(cursor.getColumnIndex("image_id"));
        File file = new File(path);
        // Rows whose thumbnail file is already gone are skipped and never reach a batch.
        if (!file.exists()) {
          continue;
        }
        ThumbnailEntry entry = new ThumbnailEntry(this);
        entry.path = path;
        entry.id = id;
        entry.size = file.length();
        entry.imageId = imageId;
        entry.missing = false;
        // A comma goes before every id but the first, so ids grows from "(" to "(12" to "(12,15".
        if (ids.length() != 1) {
          ids = ids + ",";
        }
        ids = ids + Long.toString(imageId);
        batch.put(id, entry);
        // The entry just added stays in the batch, but the stop check after the loop then drops
        // that partial batch unchecked.
        if ((controller != null) && (controller.isStop())) {
          break;
        }
        if (batch.size() >= BATCH_SIZE)
        {
          JunkFileItem nextItem = new JunkFileItem(item);
          // The check runs on a new item built from the current one, so the earlier item stays
          // available for the ScanResultPair.
          boolean found = markMissingThumbnails(resolver, batch, ids + ")", nextItem);
          batch.clear();
          ids = "(";
          if (found)
          {
            if ((this.callback != null) && (0L != nextItem.getFileCount())) {
              this.callback.onMessage(EVENT_UPDATE_ITEM, 1, 0, new ScanResultPair(item, nextItem));
            }
            // Only a batch with findings replaces item, so the next batch builds on the latest
            // reported totals.
            item = nextItem;
          }
        }
      }
      if ((cursor != null) && (!cursor.isClosed()))
      {
        cursor.close();
        // Setting the cursor to null keeps the finally block from closing it a second time.
        cursor = null;
      }
      if ((controller != null) && (controller.isStop())) {
        return;
      }
      // The last partial batch, which has fewer than 50 rows, is checked the same way.
      if (!batch.isEmpty())
      {
        JunkFileItem nextItem = new JunkFileItem(item);
        if ((markMissingThumbnails(resolver, batch, ids + ")", nextItem)) && (this.callback != null) && (0L != nextItem.getFileCount())) {
          this.callback.onMessage(EVENT_UPDATE_ITEM, 1, 0, new ScanResultPair(item, nextItem));
        }
      }
    }
    catch (Exception e)
    {
      // Any failure is logged and ends the scan, keeping the items already reported.
      e.printStackTrace();
    }
    finally
    {
      if ((cursor != null) && (!cursor.isClosed())) {
        cursor.close();
      }
    }
  }
  
  public void setScanFlags(int flags)
  {
    this.scanFlags = flags;
  }
  
  public int getScanFlags()
  {
    return this.scanFlags;
  }
  
  public void setStatCategory(byte category)
  {
    this.statRecorder.setCategory(category);
  }
  
  public void enableReport()
  {
    this.statRecorder.setReportEnabled(true);
  }
}
