/*
 * Wraps an Android Cursor for one SQL string on an SqlDatabase. String arguments are bound by
 * 1-based position, executeQuery runs the query and moves to the first row, and moveNext steps on.
 * Both return RESULT_ROW, RESULT_EMPTY, or -1 when there is no database, SQL or cursor. Failures
 * other than SQLiteDatabaseCorruptException are reported to the owner with a numeric key, followed
 * by a 500 ms pause and a RuntimeException. Corruption exceptions pass through unchanged. close
 * drops both cursor and SQL, so the object cannot run again.
 */
package com.alterel.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import com.keniu.security.StatReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SqlCursor {
	public static final int RESULT_EMPTY = 0;
	public static final int RESULT_ROW = 1;
	
	final SqlDatabase owner;
	private Cursor cursor;
	private boolean broken;
	/**
	 * Keyed by 1-based position, and binding an index twice keeps the last value. Bindings survive
	 * across executions until clearBindings.
	 */
	private Map<Integer, String> bindArgs;
	private String sql;
	
	public SqlCursor(SqlDatabase owner, String sql) {
		this.owner = owner;
		this.cursor = null;
		this.broken = false;
		this.bindArgs = new HashMap<Integer, String>();
		this.sql = sql;
	}
	
	public void close() {
		Cursor c = this.cursor;
		this.cursor = null;
		
		if ( c != null ) {
			c.close();
		}
		
		sql = null;
	}
	
	@Deprecated
	public void bindNull(int index) {
		throw new RuntimeException("@Deprecated function.");
	}
	
	@Deprecated
	public void bindLong(int index,long value) {
		throw new RuntimeException("@Deprecated function.");
	}
	
	@Deprecated
	public void bindDouble(int index,double value) {
		throw new RuntimeException("@Deprecated function.");
	}
	
	public void bindString(int index, String value) {
		if (sql == null) {
            // After close the SQL is null, so late binds fail with the broken flag and uptime in
            // the message.
            throw new NullPointerException("BadDatebase: " + broken + "- uptime:" + StatReporter.getUptime());
        }
		bindArgs.put(index, value);
	}
	
	@Deprecated
	public void bindBlob(int index, byte[] value) {
		throw new RuntimeException("@Deprecated function.");
	}
	
	public void clearBindings() {
		bindArgs.clear();
	}
	
	public int executeQuery() {
		int result = RESULT_EMPTY;
		
		do {
	        if ( null == owner.database || sql == null ) {
	        	result = -1;
	        	break;
	        }
			
			// Any cursor from an earlier run is closed before it is replaced.
			closeCursor(); 
			if (bindArgs.isEmpty()) {
				try {
					cursor = owner.database.rawQuery(sql, null);
				} catch(SQLiteDatabaseCorruptException e) {
					throw e;
				} catch (Exception e) {
					owner.reportError(3, e);
					try {
						Thread.sleep(500);
					} catch (InterruptedException e1) {
					}
					throw new RuntimeException(e);
				}
			}
		    else {
			    List<Map.Entry<Integer, String>> args = new ArrayList<Map.Entry<Integer, String>>();
			    args.addAll(bindArgs.entrySet());
			    Collections.sort(args, new EntryKeyComparator(this));
			    // The array is as long as the highest bound index, and unbound positions in
			    // between stay null. Example: bindings {1:"a", 3:"c"} give ["a", null, "c"].
			    String sqlArgs[] = new String[args.get(args.size() - 1).getKey().intValue()];
			    int index = 0, i = 0;
			    while (i < sqlArgs.length) {
			    	Map.Entry<Integer, String> e = null;
			    	if (index < args.size()) {
			    		e = args.get(index);
				    }
				    sqlArgs[i] = null;
				    // Entries are sorted by key, so one pass pairs each slot with the next entry
				    // whose key equals the slot's 1-based position.
				    if (null != e && e.getKey().intValue() == i + 1) {
				    	sqlArgs[i] = e.getValue();
				    	++index;
				    }
				    ++i;
			    }
			    try {
			    	cursor = owner.database.rawQuery(sql, sqlArgs);
			    } catch(SQLiteDatabaseCorruptException e) {
					throw e;
				} catch (Exception e) {
			    	owner.reportError(5, e);
					try {
						Thread.sleep(500);
					} catch (InterruptedException e1) {
					}
					throw new RuntimeException(e);
				}
		    }
		    
			if(cursor != null ) {
				boolean br;
				try {
					br = cursor.moveToFirst();
				} catch(SQLiteDatabaseCorruptException e) {
					throw e;
				} catch (Exception e) {
					owner.reportError(7, e);
					try {
						Thread.sleep(500);
					} catch (InterruptedException e1) {
					}
					throw new RuntimeException(e);
				}
				if (br) {
					try {
						// Here a corrupt-database exception is not passed through; it is reported
						// and wrapped like any other.
						br = !cursor.isAfterLast();
					} catch (Exception e) {
				    	owner.reportError(8, e);
						try {
							Thread.sleep(500);
						} catch (InterruptedException e1) {
						}
						throw new RuntimeException(e);
					}
					if (br) {
						result = RESULT_ROW;
					}
				}
			}
		} while(false);
		
		return result;
	}
	
	public int moveNext() {
		int result = RESULT_EMPTY;
		
		do {
			Cursor c = this.cursor;
			
			if ( c == null ) { 
				result = -1;
				break;
			}
	        boolean br;
			try {
				br = c.moveToNext();
			} catch(SQLiteDatabaseCorruptException e) {
				throw e;
			} catch (Exception e) {
				owner.reportError(10, e);
				try {
					Thread.sleep(500);
				} catch (InterruptedException e1) {
				}
				throw new RuntimeException(e);
			}
			if (br) {
				try {
					br = !c.isAfterLast();
				} catch (Exception e) {
			    	owner.reportError(11, e);
					try {
						Thread.sleep(500);
					} catch (InterruptedException e1) {
					}
					throw new RuntimeException(e);
				}
				if(br) {
					result = RESULT_ROW;
				}
			}
		} while(false);
		
		return result;	
	}
	
	public int closeCursor() {
		int result = 0;//SQLITE_OK;
		
		Cursor c = this.cursor;
		this.cursor = null;
		
		if (null != c) {
			c.close();
			c = null;
		}
		
		return result;
	}
	
	public int getInt(int index) {//0 based
		Cursor c = this.cursor;
		
		// A missing cursor throws here, while getString returns null in the same case.
		if ( null == c ) {
			throw new NullPointerException("kcm null stmt."); 
		}
		
		try {
			return c.getInt(index);
		} catch (Exception e) {
			owner.reportError(12, e);
			try {
				Thread.sleep(500);
			} catch (InterruptedException e1) {
			}
			throw new RuntimeException(e);
		}
	}
	
	public String getString(int index) {
		Cursor c = this.cursor;
		
		if ( null == c ) {
			return null;
		}
		final String result;
		try {
			result = c.getString(index);
		} catch (Exception e) {
			owner.reportError(13, e);
			try {
				Thread.sleep(500);
			} catch (InterruptedException e1) {
			}
			throw new RuntimeException(e);
		}
		return result; 
	}
	
	private void markBroken() {
		try {
			broken = true; 
			// close runs first so the cursor is released before the owner closes and deletes the
			// file.
			close();
			owner.deleteDatabaseFile();
		} catch (Exception e) {			
		}
	}
}
