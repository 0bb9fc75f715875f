/*
 * Defines the column names and CREATE statement of the whitelist table, a holder for one row, and
 * MarkHelper, which packs the row's checked integer as bit flags. The low 8 bits hold default
 * flags and the next 8 bits hold user flags. When deciding, user flags override the default
 * whitelist and unchecked flags, while FLAG_PROTECTED overrides everything. The DAO writes these
 * marks through toContentValues and filters rows with MarkHelper.isInWhiteList.
 */
package com.alterel.dao;

import android.content.ContentValues;

/**
 * 后台扫描白名单
 */
public class TaskWhiteListMetaData {
	
	public static final int DATABASE_VERSION = 1;
	public static final String TABLE_NAME = "task_white_list";
	public static final String ID = "id";
	public static final String TITLE = "title";
	public static final String PROCESS_NAME = "process_name";
	public static final String CHECKED = "checked";
	public static final int OLD_1_LEVEL_CHECKED = 2;
	public static final int OLD_1_LEVEL_WHITELIST = 4;
	

	/**
	 * Projection used for full-row queries; readers look columns up by name, so the order here
	 * does not matter to them.
	 */
	public static final String[] COLUMS = new String[] {
		ID, TITLE, PROCESS_NAME, CHECKED      	
    };
	
	
	public static String getCreateSql(String tableName){
		StringBuffer buffer = new StringBuffer();
		// IF NOT EXISTS lets this run on every create or upgrade without failing on an existing
		// table; tableName is inserted into the SQL as given.
		buffer.append("CREATE TABLE IF NOT EXISTS "+ tableName)
		.append("(")
		//ID => INTEGER PRIMARY KEY 表示它是主键，它的值不允许重复，不填充的时候可以自动生成新值
		.append(ID +" INTEGER PRIMARY KEY,")
		.append(TITLE + " TEXT,")
		.append(PROCESS_NAME + " TEXT,")
		.append(CHECKED + " INTEGER")
		.append(")");
		return buffer.toString();
	}
	
	public TaskWhiteListMetaData() {
		super();
	}
	
	public TaskWhiteListMetaData(int mark, String pkgname, String title){
		this.mark =mark;
		this.pkgname=pkgname;
		this.title=title;
	}


	protected int _id;
	/** 标记，规则见MarkHelper **/
	protected int mark;
	protected String pkgname;
	protected String title;

	public static ContentValues toContentValues(String pkgname,String title,int mark){
	    ContentValues values = new ContentValues();
	    values.put(TaskWhiteListMetaData.TITLE, title);
	    values.put(TaskWhiteListMetaData.PROCESS_NAME, pkgname);
	    values.put(TaskWhiteListMetaData.CHECKED, mark);
	    return values;
	}

	public void setMark(int mark,int mskPackedFlag){
		// The second argument is ORed in, so any bit set in either value ends up set; no bit is
		// cleared.
		this.mark =mark | mskPackedFlag;
	}
	
	public String getPkgname() {
		return pkgname;
	}

	public void setPkgname(String pkgname) {
		this.pkgname = pkgname;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getMark() {
		return mark;
	}

	@Override
	public String toString() {
		return "TaskWhiteListMetaData [_id="
				+ _id + ", mark="
				+ mark + ", pkgname=" + pkgname + ", title=" + title + "]";
	}

	public static class MarkHelper {
		/** 核心安全受保护的进程 */
		public static final int FLAG_PROTECTED = 1 << 4;
		/** 不推荐添加白名单 */
		public static final int FLAG_UNCHECKED = 1 << 1;
		/** 未知 */
		public static final int FLAG_UNKNOWN = 0;
		/** 推荐添加默认白名单. */
		public static final int FLAG_WHITELIST = 1 << 2;

		/**
		 * User flags are default-style values shifted left by 8; for example, FLAG_USER_WHITELIST
		 * is 1 << 8 = 256.
		 */
		private static final int SPLITER = 8;// 分割线，高8位为用户标记，低8位为默认标记

		private static final int MARK_DEFAULT = 0xFF;// 低8
		private static final int MARK_USER = 0xFF00; // 高8

		/** 用户加入任务白名单 **/
		private static final int FLAG_USER_WHITELIST = 1 << SPLITER;
		/**用户显示手动设置该项未检测*/
		private static final int FLAG_USER_UNCHECKED = 2 << SPLITER;
		/** 用户移出白名单 */
		private static final int FLAG_USER_NORMAL = 4 << SPLITER;
		/**用户显示手动设置该项勾选*/
		private static final int FLAG_USER_CHECKED = 8 << SPLITER;

		/**
		 * 是否用户有修改过列表
		 */
		public static boolean isUserModified(int mark) {
			return ((mark & MARK_USER) != 0);
		}
		
		 /**获取是否受保护*/
		public static boolean isProtected(int mark) {
			return ((mark & FLAG_PROTECTED) != 0);
		}
		
		
		 /**获取是否是监测项，用户优先*/
		public static boolean isShowInScanList(int mark) {
			boolean ret = false;
			// Protected marks are never shown. Then user removal shows the entry, user
			// whitelisting hides it, and otherwise only the default whitelist hides it; for
			// example, mark 0 gives true.
			if (isProtected(mark)) {
				// 受保护的进程不显示
			} 
			else 
			{
				// 非保护，可忽略
				if (isUserModified(mark)) 
				{
					// 用户修改过，用户的修改覆盖官方 的修改，所以不用管官方
					if ((mark & FLAG_USER_NORMAL) != 0) 
					{
						// 用户移出过白名单
						return true;
					}
					
					if ((mark & FLAG_USER_WHITELIST) != 0) 
					{
						// 用户设置为白名单
						return false;
					}
				}
				
				if ((mark & (FLAG_WHITELIST)) != 0) 
				{
					// 官方加了
					return false;
				} else
					return true;
			}
			return ret;
		}
		
		/**仅获取是否未显示检测*/
		public static boolean isUnChecked(int mark) {
			boolean ret = true;
			if (isProtected(mark)) {
				ret = false;
			} else {
				// 非保护，可忽略
				if (isUserModified(mark)) // 用户修改过，用户的修改覆盖官方
				// 的修改，所以不用管官方
				{
					// A user check or uncheck decides first. Otherwise whitelisted or
					// default-unchecked marks count as unchecked; for example, mark 4 gives true,
					// while mark 0 gives false.
					if ((mark & FLAG_USER_CHECKED) != 0) // 用户显示手动设置该项勾选
					{
						// 用户勾选过，监测到这项不要再问了
						return false;
					}
					
					if ((mark & FLAG_USER_UNCHECKED) != 0) // 用户显示手动设置该项不检测
					{
						return true;
					}
				}

				if (!isInWhiteList(mark) && (mark & FLAG_UNCHECKED) == 0) // 既不是白名单也没有默认不检测
				{
					ret = false;
				} else {
					ret = true;
				}

			}
			return ret;
		}

		/** 获取是否是白名单*/
		public static boolean isInWhiteList(int mark) {
			boolean ret = false;
			if (isProtected(mark)) {
				ret = false;
			} else {
				// 非保护，可忽略
				
				if (isUserModified(mark)) {
					// 用户修改过，用户的修改覆盖官方 的修改，所以不用管官方
					if ((mark & FLAG_USER_NORMAL) != 0) {
						// 用户移出了白名单
						return false;
					}

					if ((mark & FLAG_USER_WHITELIST) != 0) {
						// 用户设置为白名单
						return true;
					}
				}

				if ((mark & (FLAG_WHITELIST)) != 0) {
					// 官方加了
					ret = true;
				}				
			}
			return ret;
		}

		/** 获取默认检测逻辑是否忽略，用户优先 */
		public static boolean isDefaultIgnore(int mark) {
			boolean res = true;
			
			// True if any low-8 bit is set, including FLAG_PROTECTED and FLAG_UNCHECKED; for
			// example, 2 gives true and 256 gives false.
			res = ((mark & MARK_DEFAULT) != 0);
			return res;
		}


		/** 获取默认检测逻辑中是否白名单，用户优先 */
		public static boolean isDefaultInWhiteList(int mark) {
			boolean res = true;			
			res = ((mark & (FLAG_WHITELIST)) != 0);
			return res;
		}
		
		
		/** 获取用户是否被添加到白名单*/
		public static boolean isUserWhiteList(int mark) {
			return ((mark & FLAG_USER_WHITELIST) != 0);
		}

		/**获取用户是否手动设置为未检测*/
		public static boolean isUserUnchecked(int mark) {
			return ((mark & FLAG_USER_UNCHECKED) != 0);
		}

		/**获取用户是否手动设置为勾选*/
		public static boolean isUserChecked(int mark) {		
			return ((mark & FLAG_USER_CHECKED) != 0);	
		}
		/**获取用户是否手动移出白名单*/

		public static boolean isUserUnwhite(int mark) {		
			return ((mark & FLAG_USER_NORMAL) != 0);	
		}
		
		/**用户设置“手动勾选”菜单*/
		public static int setUserChecked(int mark, boolean check) {
			if (check) {
				// The checked and unchecked user bits are kept mutually exclusive; for example,
				// setUserChecked(0, false) gives 512.
				mark &= ~FLAG_USER_UNCHECKED;// 清除如果是未检测
				mark |= FLAG_USER_CHECKED;
			} else {
				mark &= ~FLAG_USER_CHECKED;// 清除如果是勾选
				mark |= FLAG_USER_UNCHECKED;
			}
			return mark;
		}

		/**用户加入用户白名单 */
		public static int addToWhiteListByUser(int mark) {
			if ((mark & FLAG_USER_NORMAL) != 0) {// 清除如果是黑名单
				mark &= ~FLAG_USER_NORMAL;
			}
			mark |= FLAG_USER_WHITELIST;
			return mark;
		}

		/**用户加入用户黑名单 */
		public static int removeFromWhiteList(int mark) {
			// 清除白名单
			mark |= FLAG_USER_NORMAL;
			if ((mark & FLAG_USER_WHITELIST) != 0) {
				mark &= ~FLAG_USER_WHITELIST;
			}

			if ((mark & (FLAG_WHITELIST)) != 0) {
				// 默认是白名单时，设置成显示不检测
				mark |= FLAG_USER_UNCHECKED;
			}
			
			return mark;
		}
		
	}
	
}
