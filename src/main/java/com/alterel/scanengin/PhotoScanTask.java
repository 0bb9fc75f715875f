/*
 * Scans the media store for images and videos and streams each one to the callback as a MediaFile.
 * scan wraps queryPhotos in a statistics session and always sends MSG_FINISHED. Between
 * MSG_STARTED and MSG_FINISHED come MSG_TOTAL with the row count and then, per photo, MSG_PATH,
 * MSG_FILE and MSG_ITEM_DONE in that order. The callback must be set before scan runs for any
 * messages to arrive.
 */
package com.alterel.scanengin;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alterel.common.AppInfoUtil;
import com.alterel.photomanager.MediaFile;
import com.alterel.report.scan.ScanEngine;
import com.keniu.security.AppHolder;

public class PhotoScanTask extends BaseScanTask implements IScanFilter {

	public static final String TAG = "PhotoScanTask";

	public static final int MSG_FINISHED = 1;
	public static final int MSG_PATH = 2;
	public static final int MSG_FILE = 3;
	public static final int MSG_TOTAL = 4;
	public static final int MSG_ITEM_DONE = 5;
	public static final int MSG_STARTED = 6;

	public static final String CAMERA_DIR = Environment
			.getExternalStorageDirectory().toString() + "/DCIM/Camera";
	/**
	 * Derived once at class load from the external storage path.
	 */
	public static final String CAMERA_DIR_HASH = hashOf(CAMERA_DIR);

	private ScanEngine scanHelper = new ScanEngine();

	public void setScanType(byte type) {
		scanHelper.setType(type);
	}

	public void startSession() {
		scanHelper.setActive(true);
	}

	/**
	 * Lowercases before hashing, so paths that differ only in letter case give the same string.
	 */
	public static String hashOf(String path) {
		return String.valueOf(path.toLowerCase().hashCode());
	}

	@Override
	public String getTaskName() {
		return TAG;
	}

	@Override
	public boolean scan(IScanTaskController controller) {
		boolean result = true;

		AppInfoUtil.recordEvent("photo_scan");

		// Below API level 11 no query runs and only MSG_FINISHED is sent.
		if (Build.VERSION.SDK_INT < 11) {
			if (callback != null) {
				callback.onMessage(MSG_FINISHED, 0, 0, null);
			}
		} else {
			try {

				// Opens the statistics session that the finally block closes and reports, even if
				// the query throws.
				scanHelper.start((byte) 9, controller);

				if (callback != null) {
					callback.onMessage(MSG_STARTED, 0, 0, null);
				}
				result = queryPhotos(controller);
			} finally {

				if (callback != null) {
					callback.onMessage(MSG_FINISHED, 0, 0, null);
				}
				scanHelper.finish();
				scanHelper.report();
			}
		}

		return result;
	}

	/**
	 * Queries the external files table for non-empty image or video rows, newest modified first,
	 * and stops early when the controller asks to. Any exception is printed and swallowed, and the
	 * cursor is closed in all cases, so this method always returns true.
	 */
	private boolean queryPhotos(IScanTaskController controller) {
		Cursor cursor = null;
		try {
			String[] columns = {
					MediaStore.MediaColumns._ID,
					MediaStore.MediaColumns.DATA,
					MediaStore.MediaColumns.SIZE,
					"date_modified",
					MediaStore.MediaColumns.MIME_TYPE,
					MediaStore.Files.FileColumns.MEDIA_TYPE
			};
			// 12289 (0x3001) is the MTP format code of a folder
			String selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "="
					+ MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " or "
					+ MediaStore.Files.FileColumns.MEDIA_TYPE + "="
					+ MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ") "
					+ "and format!=12289 "
					+ "and " + MediaStore.MediaColumns.SIZE + " > 0";

			String sort = MediaStore.Images.Media.DATE_MODIFIED + " DESC";

            ContentResolver resolver = AppHolder.getInstance().getContentResolver();
			cursor = resolver
					.query(MediaStore.Files.getContentUri("external"), columns,
							selection, null, sort);
			// A null or empty cursor sends no MSG_TOTAL and no items.
			if (cursor != null && cursor.moveToFirst()) {
				if (callback != null) {
					// The count is the full row count, and it can exceed the number of files sent
					// if rows have empty paths or the scan is stopped.
					callback.onMessage(MSG_TOTAL, cursor.getCount(), 0, null);
				}

				do {
					if (controller != null && controller.isStop()) {
						break;
					}

					long id = cursor.getLong(0);
					String path = cursor.getString(1);
					long size = cursor.getLong(2);
					long timetaken = cursor.getLong(3);
					String desc = cursor.getString(4);
					int mimeType = cursor.getInt(5);
					if (!TextUtils.isEmpty(path)) {
						MediaFile info = new MediaFile();
						info.setPath(path);
						info.setId(id);

						info.setLastModified(timetaken);
						info.setSize(size);
						info.setTitle(desc);
						// Media type 1 (image) maps to 1; any other value, here video, maps to 3.
						info.setMediaType((1 == mimeType) ? 1 : 3);

						scanHelper.addItem();
						scanHelper.addSize(size);
						scanHelper.addCount(1);

						if (callback != null) {
							// The name keeps its leading slash; for example, /sdcard/DCIM/a.jpg
							// becomes /a.jpg.
							int index = path.lastIndexOf('/');
							String name = path;
							if (index >= 0) {
								name = name.substring(index);
							}
							callback.onMessage(MSG_PATH, 0, 0, name);
							callback.onMessage(MSG_FILE, 0, 0, info);
							callback.onMessage(MSG_ITEM_DONE, 0, 0, null);
						}
					}

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (cursor != null && cursor.isClosed() == false) {
				cursor.close();
			}
		}
		return true;
	}

	@Override
	public boolean isFiltered(String path) {
		return false;
	}

}
