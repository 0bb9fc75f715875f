/*
 * Holds one row of the adrule_cloud_ext table and converts it between a Cursor row and
 * ContentValues, using the column names from MelraLinExtDbHelper.
 */
package ks.cm.antivirus.ad.section.cloud.store;

import android.content.ContentValues;
import android.database.Cursor;

public class MelraLinExtInfo {
	//签名md5
	public String signMd5;
	//扩展规则信息
	public String extInfo;
	//数据被更新的时间戳
	public long uptime;

    /**
     * 解包记录
     */
    static MelraLinExtInfo fromCursor(Cursor cursor) {
    	// Reads the cursor's current row, so the caller must move it onto a row first, as
    	// queryBySignMd5 does with moveToFirst.
    	MelraLinExtInfo record = new MelraLinExtInfo();
        //获取签名md5
        record.signMd5 = cursor.getString(cursor.getColumnIndex(MelraLinExtDbHelper.COLUMN_SIGN_MD5));
        //提取规则扩展信息
        record.extInfo = cursor.getString(cursor.getColumnIndex(MelraLinExtDbHelper.COLUMN_EXT_INFO));
        //设置数据被更新的时间戳
        record.uptime = cursor.getLong(cursor.getColumnIndex(MelraLinExtDbHelper.COLUMN_UPTIME));

        return record;
    }

    /**
     * 装箱记录
     */
    final void toValues(ContentValues values) {
        // Clearing first makes values hold exactly these three columns, whatever the caller put in
        // it.
        values.clear();

        values.put(MelraLinExtDbHelper.COLUMN_SIGN_MD5, signMd5);
        values.put(MelraLinExtDbHelper.COLUMN_EXT_INFO, extInfo);
        values.put(MelraLinExtDbHelper.COLUMN_UPTIME, uptime);
    }
}
