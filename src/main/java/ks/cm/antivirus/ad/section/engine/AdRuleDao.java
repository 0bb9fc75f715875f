/*
 * Reads and writes ad-related rows through the app's content resolver, in six provider tables
 * named by the strings passed to AdRuleProvider.buildUri: per-package ad data, per-notification
 * apk counters, notification ad logs, cloud rule backups, notification pop logs and a per-package
 * block table. Each method builds a "column = ?" selection and makes one or two provider calls.
 * Rows are turned into model objects through their fromCursor methods, and the cursor is closed in
 * finally. The update methods read the stored row first and then write merged values, so they
 * change nothing until a row has been inserted. Every method except isNotifyBlocked is
 * synchronized on the instance, so read-then-write steps on one AdRuleDao do not interleave, but
 * separate instances share no lock.
 */
package ks.cm.antivirus.ad.section.engine;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ks.cm.antivirus.ad.section.AdLogger;
import ks.cm.antivirus.ad.section.deny.CloudRule;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.provider.AdRuleProvider;

public class AdRuleDao {
	private final ContentResolver resolver;
	/**
	 * The resolver is fetched once from the application singleton, so
	 * MobileDubaApplication.getInstance must return a live application when the DAO is
	 * constructed.
	 */
	public AdRuleDao(){
		this.resolver = MobileDubaApplication.getInstance().getApplicationContext().getContentResolver();
	}
	
	/**
	 * True when at least one adware_data row has this pkgname; a failed query is swallowed and
	 * reads as false.
	 */
	protected synchronized boolean hasAdData(String pkgName) {
		String where = String.format("%s = ?", "pkgname");
		String[] selectionArgs = { pkgName };
		Cursor cursor = null;
		AdData ad = null;

		try {
			cursor = resolver.query(AdRuleProvider.buildUri("adware_data"), null, where, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				ad = AdData.fromCursor(cursor);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return ad != null;
	}
	
	/**
	 * fillValues clears the values and writes all three columns; nothing here checks for an
	 * existing row for the package, so hasAdData is the check available for that. A failed insert
	 * is only printed, and the caller gets no signal.
	 */
	protected synchronized void insertAdData(AdData ad) {
		ContentValues values = new ContentValues(); 
		 try { 
			ad.fillValues(values); 
			resolver.insert(AdRuleProvider.buildUri("adware_data"), values); 
        } catch(Exception e) { 
            e.printStackTrace(); 
        } 
	}
	
	/**
	 * Adds a delta to one stored counter: flag 1 adds adData.adFlow to adflow and flag 2 adds
	 * adData.notifyPop to notifypop. For example, stored adflow 5, delta 3 and flag 1 write 8.
	 * Other flags, and deltas of zero or less, write back only the package name. If no row
	 * matches, nothing is inserted.
	 */
	protected synchronized void updateAdData(AdData adData, int flag){
		if (adData == null || TextUtils.isEmpty(adData.pkgName)) {
			return;
		}
		String pkg = adData.pkgName;
		String where = String.format("%s = ?", "pkgname");
		String[] selectionArgs = { pkg };
		Cursor cursor = null;
		try {
			cursor = resolver.query(AdRuleProvider.buildUri("adware_data"), null, where, selectionArgs, null);
			if(cursor != null && cursor.moveToFirst()){
				int notifyPop = adData.notifyPop;
				long adFlow = adData.adFlow;
				final ContentValues values = new ContentValues();
				// The unchanged pkgname keeps the values non-empty, so the update always has at
				// least one column even when no counter is added.
				values.put("pkgname", pkg);
				// 1: add to the stored ad flow, 2: add to the stored notify pop count
				switch (flag) {
					case 1 :
						if (adFlow > 0) {
							// Only the first matching row is read, but the update applies that sum
							// to every row with this pkgname.
							AdData oldAdData = AdData.fromCursor(cursor);
							values.put("adflow", adFlow + oldAdData.adFlow);
						}
						break;
					case 2 :
						if (notifyPop >  0) {
							AdData oldAdData = AdData.fromCursor(cursor);
							// The stored count is widened to long before the addition, so two
							// large ints cannot overflow while being summed.
							values.put("notifypop", (long) oldAdData.notifyPop + notifyPop);
						}
						break;
				}
				resolver.update(AdRuleProvider.buildUri("adware_data"), values, where, selectionArgs);
			}
		}  catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null)
				cursor.close();
		}

	}
	
	/**
	 * Walks every matching row and keeps the last one, so with duplicate package rows the
	 * provider's last row wins; returns null when nothing matches or the query fails.
	 */
	protected synchronized AdData getAdData(String pkgName) {
		String where = String.format("%s = ?", "pkgname");
		String[] selectionArgs = { pkgName };
		Cursor cursor = null;
		AdData ad = null;

		try {
			cursor = resolver.query(AdRuleProvider.buildUri("adware_data"), null, where, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {                       
			     do{
			    	 ad = AdData.fromCursor(cursor);
                             } while(cursor.moveToNext());     
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return ad;
	}
	
	/**
	 * Maps each pkgname to its row, skipping rows with a null or empty name; a later duplicate
	 * replaces an earlier one. If reading fails partway, the rows gathered so far are returned.
	 */
	protected synchronized HashMap<String, AdData> getAllAdData() {
		String where = null;
		String[] selectionArgs = null;
		Cursor cursor = null;
		AdData ad = null;
		
		HashMap<String, AdData> result = new HashMap<String, AdData>();

		try {
			cursor = resolver.query(AdRuleProvider.buildUri("adware_data"), null, where, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {                       
			     do{
			    	  ad = AdData.fromCursor(cursor);
			    	  if(ad != null && !TextUtils.isEmpty(ad.pkgName)){
			    		  result.put(ad.pkgName, ad);
			    	  }
                } while(cursor.moveToNext());     
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return result;
	}
	
	/**
	 * Never returns null: on failure the error goes to AdLogger and the list holds whatever was
	 * read before it.
	 */
	protected synchronized List<ApkNotify> getApkNotifies(String packageName) {
		String where = String.format("%s = ?", "packname");
		String[] selectionArgs = { packageName };
		Cursor cursor = null;
		List<ApkNotify> apkNotifies = new ArrayList<ApkNotify>();
		try {
			cursor = resolver.query(AdRuleProvider.buildUri("apk_notify"), null, where, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {                       
			     do{
			    	  ApkNotify apkNotify = ApkNotify.fromCursor(cursor);
                    if (null != apkNotify) apkNotifies.add(apkNotify);
                } while(cursor.moveToNext());     
			}
		} catch (Exception e) {
			AdLogger.getInstance().writeLog("getApkNotify "+e.toString());
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return apkNotifies;
	}
	
	protected synchronized ApkNotify getApkNotify(String packageName, int notifyId) {
		String where = String.format("%s = ? and %s = ?", "packname", "notify_id");
		// Selection arguments are strings, so the id is bound as its decimal text.
		String[] selectionArgs = { packageName, Integer.toString(notifyId) };
		Cursor cursor = null;
		ApkNotify apkNotify = null;

		try {
			cursor = resolver.query(AdRuleProvider.buildUri("apk_notify"), null,
						where, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {                       
			     apkNotify = ApkNotify.fromCursor(cursor);
			}
		} catch (Exception e) {
			AdLogger.getInstance().writeLog("getApkNotify "+e.toString());
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return apkNotify;
	}
	
	/**
	 * Writes only the three counters of the row matched by package and id. The argument must be
	 * non-null because its fields are read before the try. The result is true whenever update does
	 * not throw, even if no row matched; the column names must match those that
	 * ApkNotify.fromCursor reads.
	 */
	protected synchronized boolean updateApkNotify(ApkNotify apkNotify){
		 String where = String.format("%s = ? and %s = ?", "packname", "notify_id");
		 String[] selectionArgs = { apkNotify.packName, Integer.toString(apkNotify.notifyId) };
		 try {
			final ContentValues values = new ContentValues();
			values.put("nofity_count", apkNotify.notifyCount);
			values.put("stack_count", apkNotify.stackCount);
			values.put("block_count", apkNotify.blockCount);
			resolver.update(AdRuleProvider.buildUri("apk_notify"),
				 values, where, selectionArgs);
		} catch (Exception e) {
			AdLogger.getInstance().writeLog("updateApkNotify "+e.toString());
			return false;
		}
		return true;
	}
	
	/**
	 * Inserts a new row without checking for an existing package and id pair, so getApkNotify
	 * should be used first to avoid duplicates; false only if the insert throws.
	 */
	protected synchronized boolean insertApkNotify(ApkNotify apkNotify) {
		 ContentValues values = new ContentValues(); 
		 try { 
	        apkNotify.fillValues(values); 
	        resolver.insert(AdRuleProvider.buildUri("apk_notify"), values); 
	    } catch(Exception e) { 
	    	AdLogger.getInstance().writeLog("insertApkNotify "+e.toString());
	    	return false;	            
	    } 
		 return true;
	}
	
	/**
	 * Failures return false without any logging.
	 */
	protected synchronized boolean insertNotifyAdLog(NotifyAdLog notifyLog) {
		 ContentValues values = new ContentValues(); 
		 try { 
			 notifyLog.fillValues(values); 
	        resolver.insert(AdRuleProvider.buildUri("notify_ad_log"), values); 
	    } catch(Exception e) { 
	    	return false;	            
	    } 
		 return true;
	}
	
	/**
	 * Removes every ad log row for the package.
	 */
	protected synchronized boolean deleteNotifyAdLog(String packName) { 
		 try { 
			 String where = "notify_package = ?";
			 String[] selectionArgs = {packName};
			 resolver.delete(AdRuleProvider.buildUri("notify_ad_log"), where, selectionArgs); 
	    } catch(Exception e) { 
	    	e.printStackTrace();
	    	return false;	            
	    } 
		 return true;
	}
	
	protected synchronized boolean insertCloudRule(CloudRule rule) {
		ContentValues values = new ContentValues(); 
		 try { 
			 // CloudRule fills the values itself, so the columns written depend on that class.
			 rule.toContentValues(values); 
	        resolver.insert(AdRuleProvider.buildUri("cloudrule_backup"), values); 
	    } catch(Exception e) { 
	    	return false;	            
	    } 
		return true;
	}
	
	
	
	/**
	 * Deletes by the rule's package name alone, so every backup row for that package goes, not
	 * only this rule.
	 */
	protected synchronized boolean deleteCloudRule(CloudRule rule) { 
		 try { 
			 String where = "cloudrule_pkgname = ?";
			 String[] selectionArgs = {rule.packageName};
			 resolver.delete(AdRuleProvider.buildUri("cloudrule_backup"), where, selectionArgs); 
	    } catch(Exception e) { 
	    	e.printStackTrace();
	    	return false;	            
	    } 
		 return true;
	}
	
	/**
	 * Returns all backup rows in provider order; the list is empty on failure.
	 */
	protected synchronized List<CloudRule> getCloudRules() {
		String where = null;
		String[] selectionArgs = null;
		Cursor cursor = null;
		CloudRule rule = null;

		List<CloudRule> rules = new ArrayList<CloudRule>();
		try {
			cursor = resolver.query(AdRuleProvider.buildUri("cloudrule_backup"), null, where, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {                       
			     do{
			    	rule = CloudRule.fromCursor(cursor);
                    rules.add(rule);
                } while(cursor.moveToNext());     
			}
		} catch (Exception e) {
			
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return rules;
	}
	 
	/**
	 * A fresh NotifyPopLog carries pop_count 1, so a new row starts its count at one.
	 */
	protected synchronized boolean insertNotifyPopLog(NotifyPopLog notifyPoplog) {
		ContentValues values = new ContentValues(); 
		 try { 
			 notifyPoplog.fillValues(values); 
	        resolver.insert(AdRuleProvider.buildUri("notify_pop_log"), values); 
	    } catch(Exception e) { 
	    	return false;	            
	    } 
		 return true;
	}
	
	/**
	 * Both deletes reuse the same argument array under different column names; if the first delete
	 * throws, the second is skipped.
	 */
	protected synchronized void deletePackageNotifications(String packageName) {
		try {
			String where = "pkgname = ?";
			String[] selectionArgs = { packageName };
			resolver.delete(AdRuleProvider.buildUri("notify_mess_manager"), where, selectionArgs);
			
			where = "from_pkg = ?";
			resolver.delete(AdRuleProvider.buildUri("notify_pop_log"), where, selectionArgs);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true when no row matches, because nothing is then updated; false only when a
	 * provider call throws.
	 */
	protected synchronized boolean incrementPopCount(String packageName, int notifyId) {
		String where = String.format("%s = ? and %s = ?", "from_pkg", "notify_id");
		final String[] selectionArgs = { packageName, Integer.toString(notifyId) };
		
		Cursor cursor = null;
		try {
			cursor = resolver.query(AdRuleProvider.buildUri("notify_pop_log"), null, where, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {                       
			     final NotifyPopLog notifyPoplog = NotifyPopLog.fromCursor(cursor);
			     long count = notifyPoplog.popCount;
			     // Caps the count at 10000: 9999 becomes 10000, and 10000 stays 10000.
			     if(count < 10000)
			    	 count++;
			     final ContentValues values = new ContentValues();
			     values.put("pop_count", count);
			     
			     // The write uses the same selection, so every row with this package and id pair
			     // receives the first row's count plus one.
			     resolver.update(AdRuleProvider.buildUri("notify_pop_log"),
	                        values, where, selectionArgs);
			}
        } catch (Exception e) {
        	return false;
        } finally {
            if (cursor != null)
                cursor.close();
        }
		return true;
	}
	
	/**
	 * True when at least one pop log row exists for the package and id; errors read as false.
	 */
	protected synchronized boolean hasNotifyPopLog(String packageName, int notifyId) {
		String where = String.format("%s = ? and %s = ?", "from_pkg", "notify_id");
		String[] selectionArgs = { packageName, Integer.toString(notifyId) };
		Cursor cursor = null;
		NotifyPopLog notifyPoplog = null;

		try {
			cursor = resolver.query(AdRuleProvider.buildUri("notify_pop_log"), null,
						where, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {                       
				notifyPoplog = NotifyPopLog.fromCursor(cursor);
			}
		} catch (Exception e) {
			
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return notifyPoplog != null;
	}
	
	/**
	 * Collects every pop log row in provider order; returns an empty list when the table is empty
	 * or the query fails.
	 */
	protected synchronized ArrayList<NotifyPopLog> getNotifyPopLogs() {
		String where = null;
		String[] selectionArgs = null;
		Cursor cursor = null;
		ArrayList<NotifyPopLog> logs = new ArrayList<NotifyPopLog>();
		try {
			cursor = resolver.query(AdRuleProvider.buildUri("notify_pop_log"), null, where, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {                       
			     do{
			    	NotifyPopLog log = NotifyPopLog.fromCursor(cursor);
			    	logs.add(log);
                } while(cursor.moveToNext());     
			}
		} catch (Exception e) {
			
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return logs;
	}
	
	/**
	 * Not synchronized, unlike its neighbours. It counts rows whose bBlock equals "1", the text
	 * that setNotifyBlocked stores for true, and a failed query reads as not blocked.
	 */
	protected boolean isNotifyBlocked(String packageName) {
		String where = String.format("%s = ? and %s = ?", "pkgname", "bBlock");
		String[] selectionArgs = { packageName, Integer.toString(1) };
		Cursor cursor = null;
		int count = 0;

		try {
			cursor = resolver.query(AdRuleProvider.buildUri("notify_mess_manager"), 
					null, where, selectionArgs, null);
			if (cursor != null) {                       
			     count = cursor.getCount();
			}
		} catch (Exception e) {
			
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return count > 0;
	}
	
	/**
	 * Updates the package's row when one exists and inserts one otherwise; if the query returns a
	 * null cursor, nothing is written.
	 */
	protected synchronized void setNotifyBlocked(String packageName, boolean block) {
		String where = String.format("%s = ?", "pkgname");
		String[] selectionArgs = { packageName };
		Cursor cursor = null;
		
		try {
			cursor = resolver.query(AdRuleProvider.buildUri("notify_mess_manager"), 
					null, where, selectionArgs, null);
			if(cursor != null) {
				final ContentValues values = new ContentValues();
				if(cursor.moveToFirst()) {
		            values.put("pkgname", packageName);
		            values.put("bBlock", block ? "1" : "0");
					resolver.update(AdRuleProvider.buildUri("notify_mess_manager"), values, where, selectionArgs);
				} else {
		            values.put("pkgname", packageName);
		            values.put("bBlock", block ? "1" : "0");
					resolver.insert(AdRuleProvider.buildUri("notify_mess_manager"), values); 
				}
			}
		} catch (Exception e) {
			
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}
}
