package ks.cm.antivirus.ad.rule.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ks.cm.antivirus.ad.section.rule.AdPackageRule;
import ks.cm.antivirus.ad.section.rule.AdVersionRule;
import ks.cm.antivirus.utils.FileUtil;

/**
 * The exceptions to the ad rules, read once from the ad rule database that the data update
 * delivers: packages on the allow list ("allow_list": pkg), rules that do not apply to a package
 * ("pkg_rule": pkg, rule) and version ranges of a package that no rule applies to
 * ("version_rule": pkg, min, max). Without the database every list is empty.
 */
public class AdRuleRepository {
    private static AdRuleRepository instance;

    private Context context;
    private boolean loaded = false;
    private final List<String> allowList = new ArrayList<String>();
    private final List<AdPackageRule> packageRules = new ArrayList<AdPackageRule>();
    private final List<AdVersionRule> versionRules = new ArrayList<AdVersionRule>();

    public static synchronized AdRuleRepository getInstance() {
        if (instance == null) {
            instance = new AdRuleRepository();
        }
        return instance;
    }

    /**
     * Keeps the context for package labels; the rules are read on first use.
     */
    public synchronized void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /**
     * Forgets what was read, so the next call reads the database again.
     */
    public synchronized void reload() {
        loaded = false;
        allowList.clear();
        packageRules.clear();
        versionRules.clear();
    }

    public synchronized List<String> getAllowList() {
        load();
        return Collections.unmodifiableList(new ArrayList<String>(allowList));
    }

    public synchronized List<AdPackageRule> getPackageRules() {
        load();
        return new ArrayList<AdPackageRule>(packageRules);
    }

    public synchronized List<AdVersionRule> getVersionRules() {
        load();
        return new ArrayList<AdVersionRule>(versionRules);
    }

    /**
     * Each package named by a package rule, once, in rule order.
     */
    public synchronized List<String> getPackageNames() {
        load();
        List<String> names = new ArrayList<String>();
        for (AdPackageRule rule : packageRules) {
            if (!names.contains(rule.getPackageName())) {
                names.add(rule.getPackageName());
            }
        }
        return names;
    }

    /**
     * The app labels of getPackageNames for the packages that are installed.
     */
    public synchronized List<String> getLabels() {
        List<String> labels = new ArrayList<String>();
        if (context == null) {
            return labels;
        }
        PackageManager pm = context.getPackageManager();
        for (String name : getPackageNames()) {
            try {
                ApplicationInfo info = pm.getApplicationInfo(name, 0);
                CharSequence label = info.loadLabel(pm);
                labels.add(label != null ? label.toString() : name);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return labels;
    }

    private void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        String path = FileUtil.getAdRulePath();
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
            readAllowList(db);
            readPackageRules(db);
            readVersionRules(db);
        } catch (Exception e) {
            // a broken database gives no exceptions
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    private void readAllowList(SQLiteDatabase db) {
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT pkg FROM allow_list", null);
            while (c.moveToNext()) {
                if (!TextUtils.isEmpty(c.getString(0))) {
                    allowList.add(c.getString(0));
                }
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private void readPackageRules(SQLiteDatabase db) {
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT pkg, rule FROM pkg_rule", null);
            while (c.moveToNext()) {
                if (!TextUtils.isEmpty(c.getString(0)) && !TextUtils.isEmpty(c.getString(1))) {
                    packageRules.add(new AdPackageRule(c.getString(0), c.getString(1)));
                }
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private void readVersionRules(SQLiteDatabase db) {
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT pkg, min, max FROM version_rule", null);
            while (c.moveToNext()) {
                AdVersionRule rule = AdVersionRule.parseRule(c.getString(0), c.getString(1), c.getString(2));
                if (rule != null && !TextUtils.isEmpty(c.getString(0))) {
                    versionRules.add(rule);
                }
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
