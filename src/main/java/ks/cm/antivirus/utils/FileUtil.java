/*
 * Static file helpers for the app's bundled data: resolving data file paths through UpdateManager,
 * reading four-part versions from file headers, SQLite tables or file names, replacing and
 * unzipping files with retries and MD5 checks, plus small path, copy and external storage
 * utilities. Getters for the clearpath and keyed databases first call waitForAssets, which blocks
 * until UpdateManager reports ready or about 32 seconds pass. Failures are mostly absorbed:
 * methods log or print and return null, an empty string, false or 0, while copyFile throws
 * IOException.
 */
package ks.cm.antivirus.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.alterel.scanengin.residual.ResidualScanner;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.update.UpdateManager;

public class FileUtil {
    /**
     * Selectors for getVersion: TYPE_HEADER, TYPE_DATABASE and TYPE_FILENAME choose a reader,
     * while TYPE_UNKNOWN and TYPE_NONE make it return null.
     */
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_HEADER = 2;
    public static final int TYPE_DATABASE = 3;
    public static final int TYPE_FILENAME = 4;
    public static final int TYPE_NONE = 1;

    public static final String CONFIG_DIR = "config";
    public static final String DATA_DIR = "data";
    public static final String APK_NAME = "mobileduba.apk";
    public static final String FIREWALL_RULES_DB = "firewall_sys_rules.db";
    private static final String ADRULE_DB = "adrule.db";
    private static final String DESC_VIRUS_DB = "descpvirus.db";
    private static final String DESC_ADWARE_DB = "descpadware.db";
    private static final String EXPLOIT_DB = "exploit.db";
    public static final String SPECIAL_KILLER_DB = "specialkiller.db";
    public static final String LIB_AVLM = "libavlm.so";
    public static final String LIB_AVLA = "libavla.so";
    public static final String PKG_QUERY_DB = "pkgquery2_hf_en.db";
    public static final String PKG_CACHE_DB = "pkgcache2_hf_en.db";
    public static final String PKG_CACHE_SHOW_DB = "pkgcache2_show_hf_en.db";
    public static final String CLEARPATH6_CACHE_DB = "clearpath6_cache.db";
    public static final String CLEARPATH5_OTHER_DB = "clearpath5_other.db";
    public static final String STRINGS2_CACHE_DB = "strings2_cache.db";
    public static final String STRINGS2_SOFTDETAIL_DB = "strings2_softdetail.db";
    public static final String STRINGS2_OTHER_DB = "strings2_other.db";
    public static final String PROCESS_TIPS_DB = "process_tips2.db";
    public static final String PRIVACY_CACHE_DB = "privacy_cache.db";
    public static final String TAPP_DAT = "tapp.dat";
    /**
     * Names of five cache databases, filled by the static block below; the set is public and
     * mutable.
     */
    public static final HashSet<String> PRELOAD_DB_NAMES = new HashSet<String>();

    static {
        PRELOAD_DB_NAMES.add(PKG_QUERY_DB);
        PRELOAD_DB_NAMES.add(PKG_CACHE_DB);
        PRELOAD_DB_NAMES.add(PKG_CACHE_SHOW_DB);
        PRELOAD_DB_NAMES.add(CLEARPATH6_CACHE_DB);
        PRELOAD_DB_NAMES.add(CLEARPATH5_OTHER_DB);
    }

    public static final String DUBA_DIR = "duba";
    public static final String FILES_DIR = "files";
    public static final String CACHE_DIR = "cache";
    public static final String DOWNLOAD_DIR = "download";
    public static final String LIB_DIR = "lib";
    /**
     * Fallback returned by getVersionFromFileName when no matching file or too few name parts are
     * found.
     */
    private static String defaultVersion = "0.0.0.0";
    
    /**
     * Path getters without waitForAssets resolve at once, whether or not UpdateManager is ready
     * yet.
     */
    public static String getFirewallRulesPath() {
        return UpdateManager.getInstance().getFilePath(FIREWALL_RULES_DB);
    }

    /**
     * Each reader has its own failure value: the header and database readers give null, the
     * file-name reader gives 0.0.0.0.
     */
    public static String getVersion(int type, String filePath) {
        String version = null;
        if (type == FileUtil.TYPE_HEADER) {
            version = readVersionFromHeader(filePath);
        } else if (type == FileUtil.TYPE_DATABASE) {
            version = readVersionFromDatabase(filePath);
        } else if (type == FileUtil.TYPE_FILENAME) {
            version = getVersionFromFileName(filePath);
        }
        return version;
    }

    public static String getAdRulePath() {
        return UpdateManager.getInstance().getFilePath(ADRULE_DB);
    }

    public static String getDescVirusPath() {
        return UpdateManager.getInstance().getFilePath(DESC_VIRUS_DB);
    }

    public static String getDescAdwarePath() {
        return UpdateManager.getInstance().getFilePath(DESC_ADWARE_DB);
    }

    public static String getExploitPath() {
        return UpdateManager.getInstance().getFilePath(EXPLOIT_DB);
    }

    public static void waitForAssets() {
        // 64 polls of 500 ms cap the wait at about 32 seconds; after that the caller goes on even
        // though assets aren't ready.
        int retry = 64;
        while (!UpdateManager.getInstance().isReady()) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // An interrupt is only printed, and polling continues until ready or the count
                // runs out.
                e.printStackTrace();
            }
            retry--;
            if (retry <= 0) {
                Log.e("FileUtil", "ControlWait assets version timeout");
                break;
            }
        }
    }

    public static String getClearpath6CachePath() {
        // The path is resolved even after a timeout, so it may refer to assets that aren't ready.
        waitForAssets();
        return UpdateManager.getInstance().getFilePath(FileUtil.CLEARPATH6_CACHE_DB);
    }

    public static String getClearpath5OtherPath() {
        waitForAssets();
        return UpdateManager.getInstance().getFilePath(FileUtil.CLEARPATH5_OTHER_DB);
    }

    /**
     * Get the first file in the directory which startsWith prefix
     * 
     * @param directory
     * @param prefix
     * @return full file path if found, empty string otherwise
     */
    public static String findFirstFileWithPrefix(String directory, String prefix){
        File dir = new File(directory);
        File[] list = dir.listFiles(new PrefixFileFilter(prefix));
        // listFiles returns null for a missing or unreadable directory, which also gives the empty
        // string; with several matches the first one listed wins, in no guaranteed order.
        if (list != null && list.length > 0) {
            return list[0].getAbsolutePath();
        } else {
            return "";
        }
    }

    /**
     * @param source
     * @param target
     * @return true on success, false on fail
     */
    public static boolean moveFileWithRetry(String source, String target) {
        File targetFile = new File(target);
        // An existing target must be deleted before renameTo; up to three deletes are tried with a
        // 100 ms pause after each failure, and after the third failure false is returned without
        // renaming.
        if (targetFile.exists()) {
            int retry = 3;
            do {
                if (new File(target).delete()) {
                    // The outcome of this single rename is the result; a failed rename is not
                    // retried.
                    return new File(source).renameTo(targetFile);
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            } while (--retry > 0);
            return false;
        } else {
            // With no existing target, one rename is attempted.
            return new File(source).renameTo(targetFile);
        }
    }

    /**
     * Replace old .so file with a new extracted .so file.<br/>
     * Every file in the target's directory whose name starts with the target's name is deleted,
     * except <i>target</i>.unz; then <i>source</i> is renamed to <i>target</i>.<i>extName</i>.<br/>
     * 
     * @param source
     *            extracted file. It must already exist.
     * @param target
     *            file path to be replaced.
     * @param prefix
     *            not used
     * @param extName
     *            file ext name without leading "."
     * @return true for successful, false otherwise
     */
    public static boolean replaceSoFile(String source, String target, String prefix, String extName) {
        // Splits target at its last slash, e.g. /data/lib/libavlm.so gives directory /data/lib and
        // name prefix libavlm.so; target must contain a slash or substring throws.
        int slashIndex = target.lastIndexOf("/");
        String sourceDir = target.substring(0, slashIndex);
        String oldSoPrefix = target.substring(slashIndex+1);
        File dir = new File(sourceDir);
        // The listing includes target.extName itself when present, so the rename destination is
        // cleared along with older copies.
        File[] oldLibList = dir.listFiles(new UnzPrefixFilter(oldSoPrefix));
        String oldSoPath = target + "." + extName;
        File oldSoFile = new File(oldSoPath);
        if (oldLibList != null && oldLibList.length > 0) {
            // delete the old files, keeping <name>.unz
            for (int i = 0; i < oldLibList.length; i++) {
                if (oldLibList[i].exists()) {
                    int retry = 3;
                    // Each file gets up to three delete attempts 100 ms apart; a file still not
                    // deleted is only logged and the loop moves on.
                    while (!oldLibList[i].delete()) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                        }
                        if (--retry<=0)
                            break;
                    }
                    if (retry <= 0) {
                        Log.w("replaceSoFile", String.format("Unable to delete: %s, after 3 retries", oldLibList[i].getName()));
                    }
                }
            }
        }
        // The rename runs even when some deletions failed; its outcome alone is the return value.
        boolean r = new File(source).renameTo(oldSoFile);
        if (!r) {
            Log.e("replaceSoFile", "Rename file failed");
        }
        return r;
    }

    public static void copyFile(File from, File to) throws IOException {
        InputStream is = new FileInputStream(from);
        OutputStream os = null;
        try {
            os = new FileOutputStream(to);

            // Copies in 1 KB chunks until read returns -1 at end of stream; the finally block
            // closes both streams if opening the output or any write throws.
            byte[] data = new byte[1024];
            int readSize = 0;
            while ((readSize = is.read(data)) > 0) {
                os.write(data, 0, readSize);
            }

            is.close();
            os.close();
        } finally {
            closeQuietly(is);
            closeQuietly(os);
        }
    }

    public static String ensureTrailingSeparator(String path) {
        // null or empty input gives a lone separator, "/" on Android; otherwise a separator is
        // added only when missing.
        if (TextUtils.isEmpty(path)) {
            return File.separator;
        } else {
            if (path.charAt(path.length() - 1) != File.separatorChar) {
                return path + File.separatorChar;
            } else {
                return path;
            }
        }
    }

    public static String stripTrailingSeparator(String path) {
        // null, empty and one-character paths pass through unchanged, so the root "/" is kept;
        // only one trailing separator is removed, e.g. "a//" gives "a/".
        if (!TextUtils.isEmpty(path) && path.length() != 1) {
            if (path.charAt(path.length() - 1) == File.separatorChar) {
                return path.substring(0, path.length() - 1);
            } else {
                return path;
            }
        } else {
            return path;
        }
    }

    public static String getVersionFromFileName(String path) {
        // path names a prefix, not a file: e.g. /data/files/libavlm.so matches libavlm.so.1.2.3.4
        // in /data/files. The path must contain a slash or substring throws.
        int slashIndex = path.lastIndexOf("/");
        String sourceDir = path.substring(0, slashIndex);
        String srcPrefix = path.substring(slashIndex+1);
        File dir = new File(sourceDir);
        File[] list = dir.listFiles(new VersionPrefixFilter(srcPrefix));
        if (list == null || list.length == 0) {
            return defaultVersion;
        } else {
            // the last four dot-separated parts of the name form the version
            String[] token = list[0].getName().split("\\.");
            int count = token.length;
            if (count < 4) {
                return defaultVersion;
            }
            return String.format("%s.%s.%s.%s", token[count - 4], token[count - 3], token[count - 2],
                    token[count - 1]);
        }
    }

    public static String formatVersionBytes(byte[] buf) {
        // Any length other than four gives an empty string; masking with 0xFF prints each byte as
        // 0 to 255, so byte 0xC8 gives 200, not -56.
        if (buf.length != 4) {
            return "";
        } else {
            return String.format("%d.%d.%d.%d", buf[0] & 0xFF, buf[1] & 0xFF, buf[2] & 0xFF, buf[3] & 0xFF);
        }
    }

    private static String readVersionFromDatabase(String dbFile) {
        String version = null;
        // A missing file, an open or query failure, or an empty version table all leave null,
        // since exceptions are swallowed.
        if (new File(dbFile).exists()) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = SQLiteDatabase.openDatabase(dbFile, null,
                        SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                // Only the first row of the version table is read, its four integer columns joined
                // with dots.
                cursor = db.rawQuery("SELECT major, minor, build, subcnt FROM version", null);
                if (cursor != null && cursor.moveToFirst()) {
                    version = String.format("%d.%d.%d.%d", cursor.getInt(0), cursor.getInt(1), cursor.getInt(2),
                            cursor.getInt(3));
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }

        return version;
    }

    /**
     * read version info from file header, the first four bytes
     * 
     * @param file
     * @return version string if success, or null if fail
     */
    public static String readVersionFromHeader(String file) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);

            byte[] buf = new byte[4];
            // A single read may return fewer than four bytes, which gives null even if the file is
            // longer; bytes are masked to 0 to 255 as in formatVersionBytes.
            int readSize = fis.read(buf);
            if (readSize >= 4) {
                return String.format("%d.%d.%d.%d", buf[0] & 0xFF, buf[1] & 0xFF, buf[2] & 0xFF, buf[3] & 0xFF);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        return null;
    }

    /**
     * unzip zipped file, and verify the md5 value
     * Note: unzip the first file only.
     * 
     * @param source
     *            source file name with full-path
     * @param target
     *            the target file name to write, deleted if unzip or verification fails
     * @param expectedMD5
     *            expected md5 value, not checked if empty
     */
    public static boolean unzipVerified(String source, String target, String expectedMD5) {
        boolean success = false;
        InputStream is = null;
        FileOutputStream os = null;
        ZipFile zFile = null;
        try {
            DigestInputStream dis;

            // Only the first entry is extracted; a zip with no entries returns false.
            zFile = new ZipFile(source);
            Enumeration<? extends ZipEntry> entries = zFile.entries();
            if (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                is = zFile.getInputStream(entry);

                MessageDigest md5;
                // With an expected hash, reads pass through a DigestInputStream, so the MD5 is
                // updated as bytes are copied and needs no second pass over the file.
                if (!TextUtils.isEmpty(expectedMD5)) {
                    md5 = MessageDigest.getInstance("MD5");
                    dis = new DigestInputStream(is, md5);
                    is = dis;
                } else {
                    md5 = null;
                }

                byte[] buf = new byte[4096];
                os = new FileOutputStream(target);
                int readSize;
                while ((readSize = is.read(buf)) > 0) {
                    os.write(buf, 0, readSize);
                }
                os.flush();

                if (md5 != null) {
                    byte[] md5Bytes = md5.digest();
                    String realMD5 = Md5Util.toHex(md5Bytes);
                    // Hex digests are compared ignoring case; on mismatch the early return still
                    // runs finally, which deletes target because success is false.
                    if (realMD5.compareToIgnoreCase(expectedMD5) != 0) {
                        return false;
                    }
                }

                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
                if (zFile != null) {
                    zFile.close();
                }

                // Deleting target on any failure keeps partly written or unverified output from
                // staying under the target name.
                if (!success) {
                    new File(target).delete();
                }
            } catch (Exception e) {
                // ignore.
            }
        }
        return success;
    }

    public static File getFileIfExists(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // Only regular files are returned; directories and missing paths give null, unlike
            // getExistingFile.
            if (file != null && file.exists() && file.isFile()) {
                return file;
            }
        }
        return null;
    }

    /**
     * Download a specified file to external storage (usually the SDCard)
     * 
     * @param httpUrl
     * @param fileName
     * @param context
     * @returns file uri if success, null if fail
     */
    public static Uri downloadToExternal(String httpUrl, String fileName, Context context) {
        HttpURLConnection urlConn = null;
        FileOutputStream out = null;
        InputStream in = null;

        try {
            // Network and file work run on the calling thread, which blocks until the download
            // ends or fails.
            URL url = new URL(httpUrl);
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setRequestMethod("GET");
            urlConn.setDoOutput(false);
            urlConn.connect();

            File dir = Environment.getExternalStorageDirectory().getAbsoluteFile();
            File file = new File(dir, fileName);
            // The file goes in the root of external storage, replacing any file of the same name.
            if (file.exists()) {
                file.delete();
            }

            file.createNewFile();
            out = new FileOutputStream(file);
            in = urlConn.getInputStream();
            final int expectedLen = urlConn.getContentLength();
            int readTotal = 0;
            byte[] buf = new byte[1024];
            int readSize;
            while ((readSize = in.read(buf)) > 0) {
                out.write(buf, 0, readSize);
                readTotal += readSize;
            }
            out.close();
            // Success needs the byte count to equal Content-Length; a mismatch, or an unknown
            // length reported as -1, returns null and leaves the written file in place.
            if (readTotal == expectedLen) {
                final Uri fileUri = Uri.fromFile(file);
                // add the file to gallery
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                return fileUri;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
            closeQuietly(in);
        }
        return null;
    }

    public static void closeQuietly(Closeable c) {
        // null is ignored and close failures are printed, not thrown, so it can run in finally
        // blocks after an explicit close.
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Return the "cms" directory on external storage, creating it if needed.
     * 
     * @return the absolute path of the "cms" directory. Null if no such directory exists or can't be
     *         created.
     */
    public static String getCmsDir() {
        String sdcardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        File cmsDir = new File(ensureTrailingSeparator(sdcardDir) + "cms");
        // A regular file at the path is deleted and replaced by a directory; the check below
        // returns null when mkdir failed.
        if (!cmsDir.exists() || cmsDir.isFile()) {
            cmsDir.delete();
            cmsDir.mkdir();
        }

        if (cmsDir.exists() && cmsDir.isDirectory()) {
            return cmsDir.getAbsolutePath();
        } else {
            return null;
        }
    }

    public static File getAppFilesDir(Context context) {
        File dir = null;
        // A null context falls back to the application context.
        if (context == null) {
            context = MobileDubaApplication.getInstance().getApplicationContext();
        }

        if (context != null) {
            // getFilesDir is tried up to three times with 166 ms pauses, about half a second, and
            // null is returned if every try fails.
            for (int i = 0; i < 3; ++i) {
                dir = context.getFilesDir();
                if (dir != null) {
                    break;
                } else {
                    try {
                        Thread.sleep(166);
                    } catch (InterruptedException e) {
                        // ignore
                    }
                }
            }
        }
        return dir;
    }

    public static String getSdcardDir() {
        // Returns null unless storage is mounted read-write; a read-only mount counts as
        // unmounted.
        if (!isExternalStorageMounted()) {
            return null;
        }

        return ensureTrailingSeparator(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Append "0" to the end of the path, dropping a trailing separator first.
     * such as: both /data/data/org/files/firewall/ and /data/data/org/files/firewall
     * will result in /data/data/org/files/firewall0
     * 
     * @param path
     * @return
     */
    public static String withZeroSuffix(String path) {
        // null or empty gives "0"; only one trailing separator is dropped, so "a//" gives "a/0".
        if (TextUtils.isEmpty(path)) {
            return "0";
        } else {
            if (path.charAt(path.length() - 1) != File.separatorChar) {
                return path + "0";
            }
            else { // strip the suffix, and append "0"
                return path.substring(0, path.length() - 1) + "0";
            }
        }
    }

    public static long getFileLength(String path) {
        File file = new File(path);
        try {
            // A missing file and any Throwable both give 0, the same value as an empty file.
            if (file.exists()) {
                return file.length();
            }
        } catch (Throwable t) {
            // ignore
        }

        return 0;
    }

    public static File getExistingFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // Directories count as existing here, unlike getFileIfExists.
            if (file != null && file.exists()) {
                return file;
            }
        }
        return null;
    }

    public static String getDbPathForKey(String key) {
        String path;
        // For softdetail with the residual scanner enabled an empty path returns at once without
        // waiting; every other key waits for assets, maps the key to a file name through DbNameMap
        // and resolves it through UpdateManager.
        if ("softdetail".equals(key) && ResidualScanner.getInstance().isEnabled()) {
            path = "";
        }
        else {
            FileUtil.waitForAssets();
            path = UpdateManager.getInstance().getFilePath(DbNameMap.getDbName(key));
        }
        return path;
    }

    public static String getAssetsVersion() {
        // Waits first so the version reflects loaded assets when possible; after a timeout it is
        // read anyway.
        FileUtil.waitForAssets();
        return UpdateManager.getInstance().getVersionString();
    }

    /**
     * 复制整个文件夹内容  
     * 
     * @param oldPath
     *            String 原文件路径  如：/sdcard/Mobileduba
     * @param newPath
     *            String 复制后路径  如：/sdcard/Mobileduba1
     */
    public static void copyDirectory(String oldPath, String newPath) {
        try {
            (new File(newPath)).mkdirs(); // 如果文件夹不存在 则建立新文件夹
            File oldLists = new File(oldPath);
            // list returns null when oldPath is not a readable directory; the resulting exception
            // is caught and printed after newPath has already been created.
            String[] file = oldLists.list();
            File temp = null;
            for (int i = 0; i < file.length; i++) {
                // oldPath with or without a trailing separator yields the same child path.
                if(oldPath.endsWith(File.separator)){
                    temp = new File(oldPath+file[i]);
                }
                else{
                    temp = new File(oldPath+File.separator+file[i]);
                }

                if(temp.isFile()){
                    FileInputStream input = new FileInputStream(temp);
                    FileOutputStream output = null;
                    try {
                        output = new FileOutputStream(newPath + "/" +
                                (temp.getName()).toString());
                        byte[] b = new byte[1024 * 5];
                        int len;
                        while ((len = input.read(b)) != -1) {
                            output.write(b, 0, len);
                        }
                        output.flush();
                        output.close();
                        input.close();
                    } finally {
                        closeQuietly(output);
                        closeQuietly(input);
                    }
                }
                if(temp.isDirectory()){//如果是子文件夹
                    // Each recursive call catches its own exceptions, so a failure inside a
                    // subdirectory stops only that subtree and the parent goes on with its next
                    // entry.
                    copyDirectory(oldPath + "/" + file[i], newPath + "/" + file[i]);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
