/*
 * Reads and writes blacklist rows through the ContentResolver at UserRules.CONTENT_URI, matching
 * on the matcher_number column and carrying a name column. Every method is synchronized on the
 * instance, so calls through one manager run one at a time. Separate instances, such as the one
 * AddBlackThread builds per number, do not share that lock.
 */
package ks.cm.antivirus.antiharass.logic;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.antiharass.data.CallRecord;
import ks.cm.antivirus.antiharass.interfaces.IBlackPhoneManager;
import ks.cm.antivirus.provider.UserRules;

/**
 * managing black list phones
 * 
 */
public class BlackPhoneManager implements IBlackPhoneManager {

    private ContentResolver resolver;

    public BlackPhoneManager(Context ctx) {
        resolver = ctx.getContentResolver();
    }


    /**
     * Returns null both when the query yields no cursor and when it has no rows, so callers must
     * treat null as an empty blacklist. Otherwise it returns one CallRecord per row, with only
     * number and name set.
     */
    public synchronized List<CallRecord> getAllBlackNumbers() {
        Cursor c = resolver.query(UserRules.CONTENT_URI, null, null, null,
                null);
        
        if (null != c) {
            try {
	            if (c.getCount() > 0) {
	                List<CallRecord> allBlackNumbersl = new ArrayList<CallRecord>();
	                int numberIndex = c
	                        .getColumnIndex("matcher_number");
	                int nameIndex = c.getColumnIndex("name");
	                while (c.moveToNext()) {
	                    CallRecord tempNumber = new CallRecord();
	                    tempNumber.number = c.getString(numberIndex);
	                    tempNumber.name = c.getString(nameIndex);
	                    allBlackNumbersl.add(tempNumber);
	                }
	                return allBlackNumbersl;
	            }
	
	            return null;
            } finally {
            	// Close failures are swallowed so they cannot replace the list or null already
            	// being returned.
            	try {
            		c.close();
            	} catch (Exception e) {
            	}
            }
        }

        return null;
    }

    public synchronized boolean addBlackNumber(CallRecord number) {
        ContentValues cv = new ContentValues(4);
        cv.put("matcher_number", number.number);
        cv.put("name", number.name);
        
        Uri result = null;
        // A null or empty number is never inserted, so the method returns false for it without
        // touching the provider.
        if (!TextUtils.isEmpty(number.number)) {
            result = resolver.insert(UserRules.CONTENT_URI, cv);
        }
        
        return result != null;
    }

    public synchronized boolean removeBlackNumber(CallRecord number) {
        String[] parmas = {
                number.number
        };
        // Deletes every row with exactly that matcher_number. Returns true when at least one row
        // was removed and false when none matched.
        int result = resolver.delete(UserRules.CONTENT_URI,
                "matcher_number=?", parmas);
        return result != 0;
    }

    public synchronized boolean containsBlackNumber(CallRecord number) {
        String[] parmas = {
            number.number
        };
        // Any matching row counts, so duplicate entries still give true.
        Cursor c = resolver.query(UserRules.CONTENT_URI, null,
                "matcher_number=?", parmas, null);
        
        boolean bResult = false;
        if (c != null) {
            try {
	            if (c.getCount() > 0) {
	                bResult = true;
	            } else {
	                bResult = false;
	            }
            } finally {
            	c.close();
            }
        }
        
        return bResult;
    }
    
    /**
     * Takes the name from the first matching row only. An empty stored name comes back as null, as
     * does no match or a null cursor.
     */
    public synchronized String getNameByNumber(String number) {
    	String name = null;
        String[] parmas = {number};
        Cursor c = resolver.query(UserRules.CONTENT_URI, null,
                                  "matcher_number=?", parmas,
                                  null);
        if (c != null) {
        	try {
        		if (c.moveToNext()) {
	        		name = c.getString(c.getColumnIndex("name"));
	        		if (TextUtils.isEmpty(name)) {
	        			name = null;
	        		}
	        	}
        	} finally {
        		try {
        			c.close();
        		} catch (Exception e) {
        		}
        	}
        }
        return name;
    }
}
