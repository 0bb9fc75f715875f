/*
 * Reads and writes rule-extension records through the content provider URI for the
 * adrule_cloud_ext table. insert converts a MelraLinExtInfo to ContentValues, and queryBySignMd5
 * returns the first row matching a signature, or null when none matches. Both swallow exceptions,
 * so failures show only as a missing row or a null result.
 */
package ks.cm.antivirus.ad.section.cloud.store;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import ks.cm.antivirus.provider.MelraLinExtInfoProvider;

/**
 * 广告云扩展数据库数据访问层
 */
public class MelraLinExtDao {
	
	private ContentResolver resolver;

	//构造函数
	public MelraLinExtDao(Context context) {
	    this.resolver = context.getContentResolver();
	}

    /**
     * 广告云扩展规则表插入一条数据
     */
    public void insert(MelraLinExtInfo cloudExtInfo) {
        ContentValues values = new ContentValues();

        // A failure is only printed; the caller gets no sign that nothing was stored.
        try {
        	//toValues装箱获取信息
        	cloudExtInfo.toValues(values);
        	//根据表名生成数据uri
            Uri uri = MelraLinExtInfoProvider.buildUri(MelraLinExtDbHelper.TABLE_NAME);
            //插入数据
            resolver.insert(uri, values);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 查询云端扩展信息表该签名对应的云端扩展规则信息
     */
	public MelraLinExtInfo queryBySignMd5(String signMd5) {
        Cursor c = null;
        MelraLinExtInfo result = null;
        // The signature is bound through selectionArgs rather than written into the SQL text.
        String selection = String.format("%s = ?", MelraLinExtDbHelper.COLUMN_SIGN_MD5);
        String[] selectionArgs = {signMd5};
        try {
        	//根据表名生成数据查询uri
            Uri uri = MelraLinExtInfoProvider.buildUri(MelraLinExtDbHelper.TABLE_NAME);
            //根据签名获取cursor
            c = resolver.query(uri, null, selection, selectionArgs, null);
            if (c != null && c.moveToFirst()) {
            	//通过cursor获取广告云端信息表中对应的扩展规则信息
                result = MelraLinExtInfo.fromCursor(c);
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return result;
	}
}
