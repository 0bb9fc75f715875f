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
  private int scanFlags = -1;
  private ScanEngine statRecorder = new ScanEngine();
  
  @Override
  public String getTaskName()
  {
    return "ObsoleteThumbnailScanTask";
  }
  
  @Override
  public boolean scan(IScanTaskController paramIScanTaskController)
  {
    AppInfoUtil.markEvent("thumbnail_scan");
    try
    {
      if ((paramIScanTaskController == null) || (!paramIScanTaskController.isStop()))
      {
        try
        {
          this.statRecorder.start(14, paramIScanTaskController);
          scanObsoleteThumbnails(paramIScanTaskController);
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
        this.callback.onMessage(EVENT_FINISHED, (paramIScanTaskController != null) && (2 == paramIScanTaskController.getStatus()) ? 1 : 0, 0, null);
      }
    }
    return true;
  }
  
  @Override
  public boolean isFiltered(String paramString)
  {
    boolean bool = false;
    if (!TextUtils.isEmpty(paramString))
    {
      if (paramString.contains("/")) {
        paramString = paramString.toLowerCase();
      }
      if ((this.whiteListCount > 0) && (this.whiteListMap.get(paramString) != null)) {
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
    if (this.whiteListMap.isEmpty())
    {
      this.whiteListCount = 0;
      this.whiteListMap.clear();
      List<ProcessModel> localList = WhiteListsWrapper.getRFWhiteList();
      if (localList != null)
      {
        for (ProcessModel localProcessModel : localList)
        {
          if (!TextUtils.isEmpty(localProcessModel.getPkgName())) {
            this.whiteListMap.put(localProcessModel.getPkgName(), localProcessModel);
          }
        }
        this.whiteListCount = this.whiteListMap.size();
      }
    }
  }
  
  // Unless locked items are skipped, the user's lock state decides whether the item is checked.
  private void applyLockState(JunkFileItem paramJunkFileItem, String paramString)
  {
    if ((this.scanFlags & FLAG_SKIP_LOCKED) == 0)
    {
      JunkLockedDaoImp localJunkLockedDaoImp = DaoFactory.getJunkLockedDao(AppHolder.getInstance().getContext());
      if (localJunkLockedDaoImp != null) {
        paramJunkFileItem.setCheck(!localJunkLockedDaoImp.checkLocked(paramString, paramJunkFileItem.isCheck()));
      }
    }
  }
  
  // Marks the entries whose source image no longer exists and adds them to the junk item.
  private boolean markMissingThumbnails(ContentResolver paramContentResolver, ConfigCache<Integer, ThumbnailEntry> paramConfigCache, String paramString, JunkFileItem paramJunkFileItem)
  {
    boolean bool = false;
    if ((paramContentResolver == null) || (paramConfigCache == null) || (TextUtils.isEmpty(paramString)) || (paramJunkFileItem == null)) {
      return false;
    }
    if (paramConfigCache.isEmpty()) {
      return false;
    }
    Cursor localCursor = null;
    try
    {
      localCursor = paramContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MEDIA_COLUMNS, "_id IN " + paramString, null, null);
      while ((localCursor != null) && (localCursor.moveToNext()))
      {
        int i = localCursor.getInt(localCursor.getColumnIndex("_id"));
        String localPath = localCursor.getString(localCursor.getColumnIndex("_data"));
        if (!new File(localPath).exists())
        {
          ThumbnailEntry localThumbnailEntry = paramConfigCache.get(Integer.valueOf(i));
          if (localThumbnailEntry != null) {
            localThumbnailEntry.missing = true;
          }
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      if ((localCursor != null) && (!localCursor.isClosed())) {
        localCursor.close();
      }
    }
    for (ThumbnailEntry localThumbnailEntry : paramConfigCache.values())
    {
      if (localThumbnailEntry.missing)
      {
        paramJunkFileItem.addPath(localThumbnailEntry.path);
        paramJunkFileItem.setSize(paramJunkFileItem.getSize() + localThumbnailEntry.size);
        paramJunkFileItem.setFileCount(paramJunkFileItem.getFileCount() + 1L);
        paramJunkFileItem.addMediaId(localThumbnailEntry.id);
        paramJunkFileItem.addImageId(localThumbnailEntry.imageId);
        this.statRecorder.addFound();
        this.statRecorder.addSize(localThumbnailEntry.size);
        this.statRecorder.addCount(1);
        bool = true;
      }
    }
    return bool;
  }
  
  // Reads the thumbnail table and checks in batches whether the source images still exist.
  private void scanObsoleteThumbnails(IScanTaskController paramIScanTaskController)
  {
    if (((paramIScanTaskController != null) && (paramIScanTaskController.isStop())) || (Build.VERSION.SDK_INT < 11)) {
      return;
    }
    loadWhiteList();
    boolean ignored = false;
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
    ContentResolver localContentResolver = AppHolder.getInstance().getContext().getApplicationContext().getContentResolver();
    Cursor localCursor = null;
    try
    {
      localCursor = localContentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, THUMBNAIL_COLUMNS, null, null, null);
      if ((localCursor == null) || (localCursor.getCount() == 0)) {
        return;
      }
      int total = localCursor.getCount() * 4;
      if (this.callback != null)
      {
        this.callback.onMessage(EVENT_STARTED, 0, 0, null);
        this.callback.onMessage(EVENT_ADD_STEPS, 0, total, null);
      }
      JunkFileItem localJunkFileItem = new JunkFileItem(JunkType.USELESSTHUMBNAIL);
      localJunkFileItem.setTitle("thumbnails");
      localJunkFileItem.setName("thumbnails");
      localJunkFileItem.setCheck(true);
      localJunkFileItem.setScanType(1);
      localJunkFileItem.setSignId("{BBC68FE2-151C-4a94-AD5C-DC37F6A5C852}");
      applyLockState(localJunkFileItem, "{BBC68FE2-151C-4a94-AD5C-DC37F6A5C852}");
      if (ignored) {
        localJunkFileItem.setIgnore(true);
      }
      ConfigCache<Integer, ThumbnailEntry> localBatch = new ConfigCache<>();
      String ids = "(";
      while ((localCursor != null) && (localCursor.moveToNext()))
      {
        String localPath = localCursor.getString(localCursor.getColumnIndex("_data"));
        int id = localCursor.getInt(localCursor.getColumnIndex("_id"));
        int imageId = localCursor.getInt(localCursor.getColumnIndex("image_id"));
        File localFile = new File(localPath);
        if (!localFile.exists()) {
          continue;
        }
        ThumbnailEntry localThumbnailEntry = new ThumbnailEntry(this);
        localThumbnailEntry.path = localPath;
        localThumbnailEntry.id = id;
        localThumbnailEntry.size = localFile.length();
        localThumbnailEntry.imageId = imageId;
        localThumbnailEntry.missing = false;
        if (ids.length() != 1) {
          ids = ids + ",";
        }
        ids = ids + Long.toString(imageId);
        localBatch.put(imageId, localThumbnailEntry);
        if ((paramIScanTaskController != null) && (paramIScanTaskController.isStop())) {
          break;
        }
        if (localBatch.size() >= BATCH_SIZE)
        {
          JunkFileItem localNextItem = new JunkFileItem(localJunkFileItem);
          boolean found = markMissingThumbnails(localContentResolver, localBatch, ids + ")", localNextItem);
          localBatch.clear();
          ids = "(";
          if (found)
          {
            if ((this.callback != null) && (0L != localNextItem.getFileCount())) {
              this.callback.onMessage(EVENT_UPDATE_ITEM, 1, 0, new ScanResultPair(localJunkFileItem, localNextItem));
            }
            localJunkFileItem = localNextItem;
          }
        }
      }
      if ((localCursor != null) && (!localCursor.isClosed()))
      {
        localCursor.close();
        localCursor = null;
      }
      if ((paramIScanTaskController != null) && (paramIScanTaskController.isStop())) {
        return;
      }
      if (!localBatch.isEmpty())
      {
        JunkFileItem localNextItem = new JunkFileItem(localJunkFileItem);
        if ((markMissingThumbnails(localContentResolver, localBatch, ids + ")", localNextItem)) && (this.callback != null) && (0L != localNextItem.getFileCount())) {
          this.callback.onMessage(EVENT_UPDATE_ITEM, 1, 0, new ScanResultPair(localJunkFileItem, localNextItem));
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      if ((localCursor != null) && (!localCursor.isClosed())) {
        localCursor.close();
      }
    }
  }
  
  public void setScanFlags(int paramInt)
  {
    this.scanFlags = paramInt;
  }
  
  public int getScanFlags()
  {
    return this.scanFlags;
  }
  
  public void setStatCategory(byte paramByte)
  {
    this.statRecorder.setCategory(paramByte);
  }
  
  public void enableReport()
  {
    this.statRecorder.setReportEnabled(true);
  }
}
