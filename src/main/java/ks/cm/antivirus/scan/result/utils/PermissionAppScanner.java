/*
 * Finds installed non-system apps that request any of a fixed set of sensitive permissions, and
 * groups them by category number (call, SMS, location, contacts, phone state, accounts, camera). A
 * static table maps each permission string to a category, and a static set of package names is
 * left out of every result. getPackagesByCategory and countAppsWithSensitivePermissions ask
 * InstalledAppsHelper for the package list on each call. refreshCategoryCache fills a per-category
 * map of package names that getCategoryAppCount and getCategoryPackageNames only read, so those
 * two report nothing until a refresh has run. Every public method holds the same static lock.
 */
package ks.cm.antivirus.scan.result.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ks.cm.antivirus.common.utils.InstalledAppsHelper;
import ks.cm.antivirus.configmanager.ConfigCache;
import ks.cm.antivirus.configmanager.StringConfigSet;
import ks.cm.antivirus.main.MobileDubaApplication;

public class PermissionAppScanner {

    /**
     * Category numbers that the permission table yields and that every query method accepts; they
     * are also the keys of packagesByCategory.
     */
    public final static int CATEGORY_CALL = 0;
    public final static int CATEGORY_SMS = 1;
    public final static int CATEGORY_LOCATION = 2;
    public final static int CATEGORY_CONTACTS = 3;
    public final static int CATEGORY_PHONE_STATE = 4;
    public final static int CATEGORY_ACCOUNTS = 5;
    public final static int CATEGORY_CAMERA = 6;

    private static final String TAG = PermissionAppScanner.class.getSimpleName();

    private static final String CAMERA_PERMISSION =         "android.permission.CAMERA";
    private static final String CALL_PHONE_PERMISSION =    "android.permission.CALL_PHONE";

    private static final String READ_OWNER_DATA_PERMISSION =    "android.permission.READ_OWNER_DATA";
    private static final String GET_ACCOUNTS_PERMISSION =    "android.permission.GET_ACCOUNTS";

    private static final String READ_PHONE_STATE_PERMISSION =    "android.permission.READ_PHONE_STATE";
    private static final String SEND_SMS_PERMISSION =    "android.permission.SEND_SMS";
    private static final String RECEIVE_SMS_PERMISSION =    "android.permission.RECEIVE_SMS";
    private static final String READ_SMS_PERMISSION =    "android.permission.READ_SMS";
    private static final String RECEIVE_WAP_PUSH_PERMISSION =    "android.permission.RECEIVE_WAP_PUSH";
    private static final String RECEIVE_MMS_PERMISSION =    "android.permission.RECEIVE_MMS";
    private static final String READ_CONTACTS_PERMISSION =    "android.permission.READ_CONTACTS";
    private static final String WRITE_CONTACTS_PERMISSION =    "android.permission.WRITE_CONTACTS";
    private static final String COARSE_LOCATION_PERMISSION =    "android.permission.ACCESS_COARSE_LOCATION";
    private static final String FINE_LOCATION_PERMISSION =    "android.permission.ACCESS_FINE_LOCATION";

    /**
     * Shared by every public method, so reads of packagesByCategory never interleave with a
     * rebuild or clear running on another thread.
     */
    private static final Object lock = new Object();

    /**
     * Maps a permission name to its category; the argument equals the 14 entries put below. Its
     * key set is the membership test each scan uses, so a permission absent here is ignored.
     */
    private static final ConfigCache<String, Integer> permissionCategories = new ConfigCache<String,Integer>(14);
    /**
     * Package names skipped by every scan even when they are not system apps; they are compared as
     * exact names against PackageInfo.packageName, and the argument equals the 7 names added
     * below.
     */
    private static final StringConfigSet<String> whitelistedPackages = new StringConfigSet<String>(7);

    static {
        whitelistedPackages.add("com.alterel.security");
        whitelistedPackages.add("com.drarivik.kbatterydoctor_en");
        whitelistedPackages.add("com.drarivik.kbatterydoctor");
        whitelistedPackages.add("com.alterel.mguard");
        whitelistedPackages.add("com.alterel.mguard_cn");
        whitelistedPackages.add("com.alterel.security.heartbleed");
        whitelistedPackages.add("com.drarivik.duba");

        permissionCategories.put(CALL_PHONE_PERMISSION,                 CATEGORY_CALL);
        permissionCategories.put(RECEIVE_MMS_PERMISSION,                CATEGORY_SMS);
        permissionCategories.put(RECEIVE_WAP_PUSH_PERMISSION,           CATEGORY_SMS);
        permissionCategories.put(SEND_SMS_PERMISSION,                   CATEGORY_SMS);
        permissionCategories.put(RECEIVE_SMS_PERMISSION,                CATEGORY_SMS);
        permissionCategories.put(READ_SMS_PERMISSION,                   CATEGORY_SMS);
        permissionCategories.put(FINE_LOCATION_PERMISSION,              CATEGORY_LOCATION);
        permissionCategories.put(COARSE_LOCATION_PERMISSION,            CATEGORY_LOCATION);
        permissionCategories.put(WRITE_CONTACTS_PERMISSION,             CATEGORY_CONTACTS);
        permissionCategories.put(READ_CONTACTS_PERMISSION,              CATEGORY_CONTACTS);
        permissionCategories.put(READ_PHONE_STATE_PERMISSION,           CATEGORY_PHONE_STATE);
        permissionCategories.put(GET_ACCOUNTS_PERMISSION,               CATEGORY_ACCOUNTS);
        // Two permissions share CATEGORY_ACCOUNTS, just as five share CATEGORY_SMS, so a category
        // can match through any of several permissions.
        permissionCategories.put(READ_OWNER_DATA_PERMISSION,               CATEGORY_ACCOUNTS);
        permissionCategories.put(CAMERA_PERMISSION,               		CATEGORY_CAMERA);
    }

    /**
     * Maps a category number to the package names found by the last refreshCategoryCache; a
     * category that no app matched has no entry at all.
     */
    private static final SparseArray<StringConfigSet<String>> packagesByCategory = new SparseArray<StringConfigSet<String>>(100);

    /**
     * Returns the PackageInfo of each user-installed, non-whitelisted app that requests at least
     * one permission of the given category. An unknown category number or a failed listing gives
     * an empty list, never null.
     */
    public static ArrayList<PackageInfo> getPackagesByCategory( int category ) {
        synchronized( lock ) {
            long time = System.currentTimeMillis();
            // Because this is a set, an app requesting several permissions of one category (say
            // SEND_SMS and READ_SMS for CATEGORY_SMS) is added once; the returned list follows the
            // set's order, not install order.
            final HashSet<PackageInfo> results = new HashSet<PackageInfo>();

            PackageManager packageManager = MobileDubaApplication.getInstance().getPackageManager();
            List<PackageInfo> packages;
            try {
                // GET_PERMISSIONS makes requestedPermissions filled in; any exception leaves
                // packages null and the result empty.
                packages = InstalledAppsHelper.getInstance().getInstalledPackages( MobileDubaApplication.getInstance(), PackageManager.GET_PERMISSIONS );
            } catch( Exception e ) {
                e.printStackTrace();
                packages = null;
            }

            if( packages != null ) {
                final Set<String> permissionNames = permissionCategories.keySet();

                final int count = packages.size();
                for( int index = 0; index < count; index++ ) {
                    final PackageInfo pkg = packages.get( index );
                    // FLAG_SYSTEM is a single bit, so the AND is nonzero only for system apps;
                    // those and whitelisted packages are never returned.
                    if( ( pkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM ) > 0 || whitelistedPackages.contains( pkg.packageName ) ) {
                        continue;
                    }

                    final String[] array = pkg.requestedPermissions;
                    // An app that requests no permissions has a null array here, not an empty one.
                    if( array == null ) {
                        continue;
                    }

                    for( String permissionName: array ){
                        if( permissionNames.contains( permissionName ) ) {
                            // Example: an app requesting READ_SMS and ACCESS_FINE_LOCATION maps to
                            // 1 and 2, so it is returned for CATEGORY_SMS and CATEGORY_LOCATION
                            // and for no other category.
                            final int permissionCategory = permissionCategories.get(permissionName);

                            if( permissionCategory == category ) {
                                results.add( pkg );
                            }
                        }
                    }
                }
            }

            return new ArrayList<PackageInfo>( results );
        }
    }

    /**
     * Reads only the cache, so it returns 0 before the first refreshCategoryCache, after
     * clearCategoryCache, or for a category that no app matched.
     */
    public static int getCategoryAppCount( int category ) {
        synchronized( lock ) {
            final StringConfigSet<String> packages = packagesByCategory.get( category );
            return packages != null ? packages.size() : 0;
        }
    }

    public static ArrayList<String> getCategoryPackageNames( int category ) {
        synchronized( lock ) {
            final StringConfigSet<String> packages = packagesByCategory.get( category );

            // Returns null rather than an empty list when the category has no entry or an empty
            // set, so callers must check for null.
            return ( packages != null && packages.size() > 0 ) ? new ArrayList<String>( packages ) : null;
        }
    }

    /**
     * Rebuilds packagesByCategory from the installed list with the same filters as
     * getPackagesByCategory. The cache is cleared first, so a failed listing leaves it empty
     * rather than stale.
     */
    public static void refreshCategoryCache() {
        synchronized( lock ) {
            // clearCategoryCache takes the same lock again; Java monitors are reentrant, so this
            // nested entry does not block.
            clearCategoryCache();

            PackageManager packageManager = MobileDubaApplication.getInstance().getPackageManager();
            List<PackageInfo> packages;
            try {
                packages = InstalledAppsHelper.getInstance().getInstalledPackages( MobileDubaApplication.getInstance(), PackageManager.GET_PERMISSIONS );
            } catch( Exception e ) {
                e.printStackTrace();
                packages = null;
            }

            if( packages != null ) {
                final Set<String> permissionNames = permissionCategories.keySet();

                final int count = packages.size();
                for( int index = 0; index < count; index++ ) {
                    final PackageInfo pkg = packages.get( index );
                    if( ( pkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM ) > 0 || whitelistedPackages.contains( pkg.packageName ) ) {
                        continue;
                    }

                    final String[] array = pkg.requestedPermissions;
                    if( array == null ) {
                        continue;
                    }

                    for( String permissionName: array ) {
                        if( permissionNames.contains( permissionName ) ) {
                            final int permissionCategory = permissionCategories.get(permissionName);
                            StringConfigSet<String> values = packagesByCategory.get( permissionCategory );
                            // A category's set is created when the first package is found for it,
                            // which is why categories with no match stay absent from the map.
                            if( values == null ) {
                                values = new StringConfigSet<String>(30);

                                packagesByCategory.put( permissionCategory, values );
                            }

                            final String packageName = pkg.packageName;

                            // An app that requests two permissions of one category reaches this
                            // add once for each permission.
                            values.add(packageName);
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts distinct package names of non-system, non-whitelisted apps that request any
     * permission in the table, whatever its category. Example: a system app with CAMERA, a user
     * app with CAMERA and READ_SMS, and a user app with only unlisted permissions give 1.
     */
    public static int countAppsWithSensitivePermissions() {
        synchronized (lock) {
            final HashSet<String> results = new HashSet<String>();

            PackageManager packageManager = MobileDubaApplication.getInstance().getPackageManager();
            List<PackageInfo> packages;
            try {
                packages = InstalledAppsHelper.getInstance().getInstalledPackages( MobileDubaApplication.getInstance(), PackageManager.GET_PERMISSIONS );
            } catch( Exception e ) {
                e.printStackTrace();
                packages = null;
            } catch( Throwable t ) {
                t.printStackTrace();
                packages = null;
            }

            if (packages != null) {
                final Set<String> permissionNames = permissionCategories.keySet();

                final int count = packages.size();
                outer:
                for (int i = 0; i < count; i++) {
                    final PackageInfo packageInfo = packages.get(i);
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                        final String packageName = packageInfo.packageName;
                        if (whitelistedPackages.contains(packageInfo.packageName)) {
                            continue outer;
                        }

                        final String[] requestedPermissions = packageInfo.requestedPermissions;
                        if (requestedPermissions != null) {
                            for (String permission: requestedPermissions) {
                                if (permissionNames.contains(permission)) {
                                    // Because the names go into a set, an app counts once even
                                    // when several of its permissions match.
                                    results.add(packageName);
                                }
                            }
                        }
                    }
                }
            }

            return results.size();
        }
    }

    /**
     * Empties the cache, so the two cache readers report nothing until the next
     * refreshCategoryCache.
     */
    public static void clearCategoryCache() {
        synchronized ( lock ) {
            if( packagesByCategory != null ) {
                packagesByCategory.clear();
            }
        }
    }
}
