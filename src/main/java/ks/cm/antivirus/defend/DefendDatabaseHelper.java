/*
 * Creates and opens the SQLite file that holds per-package rule tables and a block-log table, at
 * schema version 3. SQLiteOpenHelper calls onCreate for a new file and onUpgrade when the stored
 * version is lower. Each table builder issues one CREATE TABLE IF NOT EXISTS statement, so running
 * it again on an existing table changes nothing. The DefendRuleDb passed in is kept as the owning
 * manager.
 */
package ks.cm.antivirus.defend;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DefendDatabaseHelper extends SQLiteOpenHelper {
    
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing files, passing their
     * stored version as oldVersion.
     */
    private static final int    DATABASE_VERSION        = 3                         ;
    private static final String DATABASE_NAME           = "kingsoft_duba_defend.db" ;
    final DefendRuleDb          manager                                             ;
    
    private void createARuleTable(SQLiteDatabase db) {
        StringBuilder b = new StringBuilder();
        b.append("CREATE TABLE if not exists ");
        b.append("t_aRule");
        b.append("(");
        
        // An autoincrement id is the key here, so several rows may share the same pkgName.
        b.append("id           INTEGER PRIMARY KEY AUTOINCREMENT,");
        b.append("pkgName      TEXT,");
        b.append("enable       INTEGER,");
        b.append("rule         TEXT");
        
        b.append(")");
        db.execSQL(b.toString());
    }
    
    private void createPRuleTable(SQLiteDatabase db) {
        StringBuilder b = new StringBuilder();
        b.append("CREATE TABLE if not exists ");
        b.append("t_pRule");
        b.append("(");
        
        // The signature hash is the primary key, so a second plain insert with the same pkgSignMD5
        // is rejected by SQLite.
        b.append("pkgSignMD5   TEXT PRIMARY KEY,");
        b.append("pkgName      TEXT,");
        b.append("enable       INTEGER,");
        b.append("rule         TEXT");
        
        b.append(")");
        db.execSQL(b.toString());
    }
    
    private void createBLogTable(SQLiteDatabase db){
        StringBuilder b = new StringBuilder();
        b.append("CREATE TABLE if not exists ");
        b.append("t_bLog");
        b.append("(");
        
        // The tabs and spaces only pad the text; SQLite reads them as separators, so the column
        // names are id, pkg, reason, action, log and time.
        b.append("id   \t\tINTEGER PRIMARY KEY AUTOINCREMENT,");
        b.append("pkg\t        TEXT,");
        b.append("reason       INTEGER,");
        b.append("action       TEXT,");
        b.append("log\t        TEXT,");
        b.append("time\t        INTEGER");
        
        b.append(")");
        db.execSQL(b.toString());
    }

    private void createMRuleTable(SQLiteDatabase db) {
        StringBuilder b = new StringBuilder();
        b.append("CREATE TABLE if not exists ");
        b.append("t_mRule");
        b.append("(");
        
        // Same layout as t_pRule plus a silentmode integer column.
        b.append("pkgSignMD5   TEXT PRIMARY KEY,");
        b.append("pkgName      TEXT,");
        b.append("enable       INTEGER,");
        b.append("rule         TEXT,");
        b.append("silentmode   INTEGER");
        
        b.append(")");
        db.execSQL(b.toString());
    }

    DefendDatabaseHelper(DefendRuleDb manager, Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.manager = manager;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createMRuleTable(db);
        createBLogTable(db);
        createPRuleTable(db);
        createARuleTable(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    /**
     * Upgrading only makes sure t_bLog exists; the three rule tables are neither created nor
     * altered here, so an older file keeps the rule tables it already had.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createBLogTable(db);
    }


}
