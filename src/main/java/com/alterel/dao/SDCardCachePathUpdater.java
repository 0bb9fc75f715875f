package com.alterel.dao;

import android.content.ContentValues;

import ks.cm.antivirus.configmanager.AsyncConsumer;

/**
 * Writes SDCardCachePathDAO's queued requests on the consumer's thread: a path is stored (or its
 * date renewed) with the current time in seconds; an empty string removes the records older than
 * 15 days.
 */
class SDCardCachePathUpdater implements AsyncConsumer.ConsumerCallback<String> {
    private static final long KEEP_SECONDS = 15L * 24 * 60 * 60;

    final SDCardCachePathDAO dao;

    SDCardCachePathUpdater(SDCardCachePathDAO dao) {
        this.dao = dao;
    }

    @Override
    public void consume(String cachePath) {
        WrapperDatabase db = dao.getDatabase();
        if (db == null || cachePath == null) {
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        try {
            if (cachePath.length() == 0) {
                db.delete(SDCardCachePathDAO.TABLE_NAME, SDCardCachePathDAO.ADD_DATE + " < ?",
                        new String[] { Long.toString(now - KEEP_SECONDS) });
                return;
            }
            ContentValues values = new ContentValues();
            values.put(SDCardCachePathDAO.ADD_DATE, now);
            int updated = db.update(SDCardCachePathDAO.TABLE_NAME, values, SDCardCachePathDAO.CACHE_PATH + "=?",
                    new String[] { cachePath });
            if (updated <= 0) {
                values.put(SDCardCachePathDAO.CACHE_PATH, cachePath);
                db.insert(SDCardCachePathDAO.TABLE_NAME, null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
