package ks.cm.antivirus.antiharass.interfaces;

import android.database.Cursor;

import java.util.List;

import ks.cm.antivirus.antiharass.data.CallRecord;

/**
 * calls block log DB operation
 * 
 */
public interface IBlockLogManager {
    /**
	 * Query every logs, sort by block date
	 */
	public Cursor queryBlockLogCursor();
	
    public List<CallRecord> getAllBlockLogs();

    public boolean addBlockLog(CallRecord number);

    /**
     * The id is the row id; deleteBlockLog reads the same id from CallRecord.time instead.
     */
    public boolean deleteBlockLogById(long id);
    
    public boolean deleteBlockLog(CallRecord number);
    
    public boolean deleteAllBlockLogs();
}
