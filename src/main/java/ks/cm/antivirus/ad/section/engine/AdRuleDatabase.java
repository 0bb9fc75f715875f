/*
 * Creates and upgrades the SQLite database that holds ad notification counters, popup and ad logs,
 * blocked-app settings, cloud rule backups and adware flow data. onCreate builds all six tables,
 * while onUpgrade adds only the tables an older schema lacks, based on the stored version. Every
 * create statement uses "if not exists", so running a step twice does nothing. getWritableDatabase
 * wraps the helper's open so that an SQLException leads to deleting the file and opening a fresh
 * one.
 */
package ks.cm.antivirus.ad.section.engine;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ks.cm.antivirus.ad.section.AdLogger;
import ks.cm.antivirus.main.GlobalPref;

public class AdRuleDatabase extends SQLiteOpenHelper {
  /**
   * Kept only so getWritableDatabase can delete the database file by name.
   */
  private Context mContext = null;

  /**
   * Holds the handle from the latest successful open; each call replaces it.
   */
  private SQLiteDatabase mDatabase = null;

  private final static String DB_NAME = "adrule_tmp2.db";

  /**
   * Raising this number makes the helper call onUpgrade on existing installs, so each new table
   * needs a matching step there as well as in onCreate.
   */
  private final static int DB_VERSION = 10;

  @Override
  public SQLiteDatabase getWritableDatabase() {
    // Locks on the helper so two threads cannot interleave an open with the delete-and-recreate
    // step.
    synchronized (this) {
      try {
        mDatabase = super.getWritableDatabase();
      } catch (SQLException e) {
        // the database file is broken, recreate it
        try {
          // Deleting the file discards every stored row. The second open then finds no database
          // and runs onCreate, rebuilding all tables at the current version.
          mContext.deleteDatabase(DB_NAME);
          mDatabase = super.getWritableDatabase();
          return mDatabase;
        } catch (SQLException ex) {
          throw ex;
        } catch (Exception ex) {
          throw (RuntimeException) ex;
        }
      } catch (Exception e) {
        // The parent open declares no checked exceptions, so whatever arrives here is unchecked
        // and is rethrown unchanged.
        throw (RuntimeException) e;
      }
      // Reached only when the first open succeeded; any failure to open is passed to the caller.
      return mDatabase;
    }
  }

  public AdRuleDatabase(Context context) {
    super(context, DB_NAME, null, DB_VERSION);
    mContext = context;
  }

  /**
   * Private, unlike the other column names, and used only by the notify_mess_manager table.
   */
  private static final String COLUMN_B_WHITE = "bWhite";

  @Override
  public void onCreate(SQLiteDatabase db) {
    createApkNotifyTable(db);
    createNotifyPopLogTable(db);
    createNotifyMessManagerTable(db);
    createNotifyAdLogTable(db);
    createCloudRuleBackupTable(db);
    createAdwareDataTable(db);
  }

  static final String TABLE_ADWARE_DATA = "adware_data";
  static final String COLUMN_ADWARE_PKGNAME = "pkgname";
  static final String COLUMN_ADFLOW = "adflow";

  private void createAdwareDataTable(SQLiteDatabase db) {
    StringBuilder query = new StringBuilder();
    query.append("CREATE TABLE ").append("if not exists ").append(TABLE_ADWARE_DATA).append("(");
    // The third column borrows COLUMN_NOTIFY_POP, which is declared further down; as a static
    // constant it is set before any create method runs.
    query.append(AdRuleDatabase.COLUMN_ADWARE_PKGNAME).append(" TEXT,")
        .append(AdRuleDatabase.COLUMN_ADFLOW).append(" LONG,")
        .append(AdRuleDatabase.COLUMN_NOTIFY_POP).append(" INTEGER").append(")");
    // A failed create is only printed, so onCreate and onUpgrade carry on and the remaining tables
    // are still made.
    try {
      db.execSQL(query.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  static final String TABLE_APK_NOTIFY = "apk_notify";

  static final String COLUMN_PRIMARY_ID = "primary_id";

  static final String COLUMN_PACKNAME = "packname";

  static final String COLUMN_NOTIFY_ID = "notify_id";

  /**
   * Queries must use this constant, since the stored column name is exactly this string.
   */
  static final String COLUMN_NOFITY_COUNT = "nofity_count";

  static final String COLUMN_STACK_COUNT = "stack_count";

  static final String COLUMN_BLOCK_COUNT = "block_count";

  private void createApkNotifyTable(SQLiteDatabase db) {
    StringBuilder query = new StringBuilder();
    query.append("CREATE TABLE ").append("if not exists ").append(TABLE_APK_NOTIFY).append("(");
    query.append(AdRuleDatabase.COLUMN_PRIMARY_ID)
        .append(" integer primary key autoincrement, ")
        .append(AdRuleDatabase.COLUMN_PACKNAME).append(" TEXT ,")
        .append(AdRuleDatabase.COLUMN_NOTIFY_ID).append(" INTEGER,")
        .append(AdRuleDatabase.COLUMN_NOFITY_COUNT)
        .append(" INTEGER,")
        .append(AdRuleDatabase.COLUMN_STACK_COUNT)
        .append(" INTEGER,")
        .append(AdRuleDatabase.COLUMN_BLOCK_COUNT).append(" INTEGER").append(")");
    try {
      db.execSQL(query.toString());
    } catch (Exception e) {
      e.printStackTrace();
      AdLogger.getInstance().writeLog(
          "createAdNotifyDb " + e.toString());
    }
    // Written on every call, including after a failed create has already logged its error.
    AdLogger.getInstance().writeLog("createAdNotifyDb");
  }
  
  static final String COLUMN_NOTIFY_POP = "notifypop";

  static final String TABLE_NOTIFY_POP_LOG = "notify_pop_log";
  /**
   * Holds the same string as COLUMN_NOTIFY_ID, reused in a different table, so the two do not
   * clash. COLUMN_AD_CONTENT likewise repeats COLUMN_POP_CONTENT.
   */
  static final String COLUMN_POP_NOTIFY_ID = "notify_id";
  static final String COLUMN_FROM_PKG = "from_pkg";
  static final String COLUMN_POP_CONTENT = "notify_content";
  static final String COLUMN_POP_COUNT = "pop_count";
  
  private void createNotifyPopLogTable(SQLiteDatabase db) {
    StringBuilder query = new StringBuilder();
    query.append("CREATE TABLE ").append("if not exists ").append(TABLE_NOTIFY_POP_LOG).append("(");
    query.append(AdRuleDatabase.COLUMN_POP_NOTIFY_ID).append(" INTEGER,")
        .append(AdRuleDatabase.COLUMN_FROM_PKG).append(" TEXT ,")
        .append(AdRuleDatabase.COLUMN_POP_CONTENT).append(" TEXT,")
        .append(AdRuleDatabase.COLUMN_POP_COUNT).append(" INTEGER").append(")");
    try {
      db.execSQL(query.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
    AdLogger.getInstance().writeLog("createNotifyPopDb");
  }

  static final String TABLE_NOTIFY_MESS_MANAGER = "notify_mess_manager";
  static final String COLUMN_MESS_PKGNAME = "pkgname";
  static final String COLUMN_B_BLOCK = "bBlock";

  private void createNotifyMessManagerTable(SQLiteDatabase db) {
    StringBuilder strBuild = new StringBuilder();
    strBuild.append("CREATE TABLE if not exists ").append(TABLE_NOTIFY_MESS_MANAGER).append("(");
    strBuild.append("ID           INTEGER PRIMARY KEY AUTOINCREMENT,").append(
        AdRuleDatabase.COLUMN_MESS_PKGNAME).append(" TEXT,").append(
        AdRuleDatabase.COLUMN_B_BLOCK).append(" INTEGER,").append(
        AdRuleDatabase.COLUMN_B_WHITE).append(" INTEGER").append(")");

    try {
      db.execSQL(strBuild.toString());
    } catch (Exception e) {
      // Failure goes to AdLogger rather than being thrown, and the next line logs the table name
      // regardless.
      AdLogger.getInstance().writeLog("createNotifyManagerTable faild!!\n" + e);
    }
    AdLogger.getInstance().writeLog("createNotifyManagerTable");
  }

  static final String TABLE_NOTIFY_AD_LOG = "notify_ad_log";
  static final String COLUMN_NOTIFY_PACKAGE = "notify_package";
  static final String COLUMN_NOTIFY_TITLE = "notify_title";
  static final String COLUMN_AD_CONTENT = "notify_content";
  static final String COLUMN_NOTIFY_TIME = "notify_time";

  private void createNotifyAdLogTable(SQLiteDatabase db) {
    StringBuilder strBuild = new StringBuilder();
    strBuild.append("CREATE TABLE if not exists ").append(TABLE_NOTIFY_AD_LOG).append("(");
    strBuild.append("ID           INTEGER PRIMARY KEY AUTOINCREMENT,").append(
        AdRuleDatabase.COLUMN_NOTIFY_PACKAGE).append(" TEXT,").append(
        AdRuleDatabase.COLUMN_NOTIFY_TITLE).append(" TEXT,").append(
        AdRuleDatabase.COLUMN_AD_CONTENT).append(" TEXT,").append(
            AdRuleDatabase.COLUMN_NOTIFY_TIME).append(" INTEGER").append(")");

    try {
      db.execSQL(strBuild.toString());
    } catch (Exception e) {
      AdLogger.getInstance().writeLog("createNotifyAdLog faild!!\n" + e);
    }
    AdLogger.getInstance().writeLog("createNotifyAdLog");
  }

  static final String TABLE_CLOUDRULE_BACKUP = "cloudrule_backup";
  public static final String COLUMN_CLOUDRULE_PKGNAME = "cloudrule_pkgname";
  public static final String COLUMN_CLOUDRULE_TIME = "cloudrule_time";

  private void createCloudRuleBackupTable(SQLiteDatabase db) {
    StringBuilder strBuild = new StringBuilder();
    strBuild.append("CREATE TABLE if not exists ").append(TABLE_CLOUDRULE_BACKUP).append("(");
    strBuild.append("ID           INTEGER PRIMARY KEY AUTOINCREMENT,").append(
        AdRuleDatabase.COLUMN_CLOUDRULE_PKGNAME).append(" TEXT,").append(
        AdRuleDatabase.COLUMN_CLOUDRULE_TIME).append(" INTEGER").append(")");

    try {
      db.execSQL(strBuild.toString());
    } catch (Exception e) {
      AdLogger.getInstance().writeLog("createCloudRuleBacakUpPlanTabel faild!!\n" + e);
    }
    AdLogger.getInstance().writeLog("createCloudRuleBacakUpPlanTabel");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // The checks are separate ifs, not else-if, so one upgrade runs every step newer than the old
    // version. From version 5 it skips apk_notify and creates the popup log, blocked-app, ad log,
    // cloud backup and adware data tables. Existing tables are never altered or dropped here.
    if (oldVersion < 3) {
      createApkNotifyTable(db);
    }

    if (oldVersion < 6) {
      createNotifyPopLogTable(db);
    }

    if(oldVersion < 7){
      createNotifyMessManagerTable(db);
    }

    if(oldVersion < 8){
      createNotifyAdLogTable(db);
    }

    if(oldVersion < 9){
      createCloudRuleBackupTable(db);
    }
    if (oldVersion < 10) {
      // These flags are set only on this upgrade path; a fresh install goes through onCreate and
      // leaves them unchanged.
      GlobalPref.getInstance().setAdwareDataUpgraded(true);
      GlobalPref.getInstance().setAdwareFlowUpgraded(true);
      createAdwareDataTable(db);
    }
  }

}
