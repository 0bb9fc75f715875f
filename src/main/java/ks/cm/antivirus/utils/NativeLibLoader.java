/*
 * Gets a named native library and its extra libraries loaded, first making sure an up-to-date copy
 * is on disk. In secondary mode the process extracts into files/lib itself. Other processes first
 * ask the remote service through processList, and if it returns 0 they extract into their own
 * per-mode directory. Extraction copies entries under lib/x86/ or lib/armeabi/ out of the
 * installed APK, and a copy counts as stale by comparing file sizes and the version code stored in
 * GlobalPref. libavla.so bypasses this path and is copied, together with libavlm.so, into
 * files/lib.
 */
package ks.cm.antivirus.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import com.alterel.util.CursorCloser;
import com.alterel.util.DebugLog;
import ks.cm.antivirus.configmanager.VersionUtils;
import ks.cm.antivirus.defend.DefendServiceController;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.main.MyCrashHandler;

/**
 * 加载各 abi 下的 so 文件
 */
public class NativeLibLoader {
    private static final String TAG = NativeLibLoader.class.getSimpleName();
    public static final boolean DEBUG = false;

    /**
     * 打开 APK 时需要记录大小的 so 文件
     */
    private String[] antivirusLibNames = {"libavla.so", "libkinfoc.so", "libsyscore.so"};
    /**
     * Bare name as passed to System.loadLibrary. mappedLibName holds its platform file name, for
     * example "foo" becomes "libfoo.so".
     */
    private String libName;
    private String mappedLibName;
    /**
     * Static, so it is shared by every loader in the process: only one syncLibraries call at a
     * time can check the version and extract files.
     */
    private static Object LOCK = new Object();

    private String apkPath;
    /**
     * Open handle on the APK. openApkZip sets it, extractLib opens it lazily if needed, and close
     * releases it.
     */
    private ZipFile zipFile;
    /**
     * <dataDir>/lib/, read by needsUpdate and loadFromLibDir and used as the source of libavla.so.
     */
    private String dataLibDir;
    /**
     * <dataDir>/files/lib/, the target of the secondary-process sync and of syncAntivirusFiles.
     */
    private String fileLibDir;
    /**
     * Per-mode sync directory chosen by resolveLibDir. dataLibPath builds its paths from this
     * field, not from dataLibDir.
     */
    private String libDir;

    private static String abiLibDir = null;
    static {
        // Only an ABI of exactly "x86" selects lib/x86/. Every other value, including the
        // "unknown" fallback, selects lib/armeabi/.
        final String arch = SystemProperties.get("ro.product.cpu.abi", "unknown");
        if (arch.equals("x86")) {
            abiLibDir = "lib/x86/";
        } else {
            abiLibDir = "lib/armeabi/";
        }
    }

    private MobileDubaApplication app = MobileDubaApplication.getInstance();
    private String loadedPath;
    private List<String> extraLibs;
    /**
     * Installed version code as a string. checkVersion fills it in and openApkZip saves it, so it
     * is null until checkVersion has run.
     */
    private String versionCode;

    /**
     * Resolves every directory once and creates files/lib/ up front. extraLibs is copied, so later
     * changes to the caller's list do not reach this loader.
     */
    public NativeLibLoader(String libName, List<String> extraLibs) {
        this.libName = libName;
        apkPath = app.getPackageResourcePath();
        fileLibDir = FileUtil.ensureTrailingSeparator(app.getApplicationInfo().dataDir) + "files/lib/";
        libDir = resolveLibDir();
        mappedLibName = System.mapLibraryName(this.libName);
        dataLibDir = FileUtil.ensureTrailingSeparator(app.getApplicationInfo().dataDir) + "lib/";

        ensureDir(fileLibDir);

        this.extraLibs = new ArrayList<String>();
        if (extraLibs != null) {
            this.extraLibs.addAll(extraLibs);
        }
    }

    private void placeholder(String type, String arg) {
    }

    /**
     * 最终加载成功的 so 路径
     * @return
     */
    public String getLoadedPath() {
        // Returns null rather than an empty string when nothing has loaded. After
        // loadSystemLibrary it holds the bare library name, not a path.
        return TextUtils.isEmpty(loadedPath) ? null : loadedPath + "";
    }

    private String getLogPrefix() {
        return (MobileDubaApplication.getInstance().isSecondaryMode()
                ? "[defend]" + libName + ", "
                : (MobileDubaApplication.getInstance().isPrimaryMode()
                   ? "[main]" + libName + ", "
                   : "[scan]" + libName + ", "));
    }

    /**
     * 根据当前进程所在模式，决定 so 的同步目录。
     *
     * @return
     */
    private String resolveLibDir() {
        // Secondary mode uses files/lib/, the same directory as fileLibDir. Primary mode uses
        // files/lib_m/ and any other mode files/lib_s/, so processes in different modes extract
        // into separate directories.
        return MobileDubaApplication.getInstance().isSecondaryMode()
                    ? FileUtil.ensureTrailingSeparator(app.getApplicationInfo().dataDir) + "files/lib/"
                    : (MobileDubaApplication.getInstance().isPrimaryMode()
                        ? FileUtil.ensureTrailingSeparator(app.getApplicationInfo().dataDir) + "files/lib_m/"
                        : FileUtil.ensureTrailingSeparator(app.getApplicationInfo().dataDir) + "files/lib_s/");

    }

    /**
     * Records the in-APK size of each tracked library in GlobalPref, swaps the new ZipFile in for
     * any previous one, then stores the version code. The version is saved last, because a stored
     * matching version makes checkVersion skip this step next time. checkVersion must run first,
     * since it is the only place versionCode is set.
     */
    private void openApkZip() throws IOException {
        ZipFile zipFile = new ZipFile(new File(apkPath));
        boolean done = false;
        try {
            for (String antivirusLib : antivirusLibNames) {
                ZipEntry entry = zipFile.getEntry(abiLibPath(antivirusLib));
                // 可能没有 entry
                if (entry != null && GlobalPref.getInstance() != null) {
                    GlobalPref.getInstance().setLibSize(antivirusLib, entry.getSize());
                }
            }
            done = true;
        } finally {
            // The zip is closed here only when recording sizes failed. On success it becomes
            // this.zipFile and stays open for extractLib.
            if (!done) {
                CursorCloser.closeQuietly(zipFile);
            }
        }
        // Releases any previously held zip before the new one replaces it.
        close();
        this.zipFile = zipFile;
        if (GlobalPref.getInstance() != null) {
            GlobalPref.getInstance().setLibVersionCode(versionCode);
        }
    }

    /**
     * Always forces a resync, and loads only for modes 2 and 3. Any other mode, including 1,
     * leaves the result false.
     */
    public boolean loadLibraryAuto() {
        boolean succ = false;

        // 请注意，libavla.so 是一个特例，总是从 files/lib 目录加载
        if (mappedLibName.equals("libavla.so")) {
            int ret = syncAntivirusFiles();
            if (ret != 0) {
                Log.e(TAG, "forceLoadLibFromFileLibDir: (ret = " + ret +")");
            } else {
                succ = loadFromFileLibDir();
            }
        } else {
            try {
                int mode = selectLoadMode(true);
                switch (mode) {
                    case 2:
                        succ = loadFromFileLibDir();
                        break;
                    case 3:
                        succ = loadFromDataLibDir();
                        break;
                }
            } catch (ZipException e) {
                MyCrashHandler.getInstance().report(e, "3005");
            } catch (IOException e) {
                MyCrashHandler.getInstance().report(e, "3005");
            }
        }
        return succ;
    }

    /**
     * Syncs only when something is stale, then loads from the directory the mode names: 1 is
     * <dataDir>/lib/, 2 is files/lib/, 3 is this process's libDir. With fallbackSys set, any other
     * mode, such as -1 for empty arguments, falls back to System.loadLibrary.
     */
    public boolean loadLibraryWithFallback(boolean fallbackSys) {
        boolean succ = false;

        // 请注意，libavla.so 是一个特例，总是从 files/lib 目录加载
        if (mappedLibName.equals("libavla.so")) {
            int ret = syncAntivirusFiles();
            if (ret != 0) {
                Log.e(TAG, "forceLoadLibFromFileLibDir: (ret = " + ret +")");
            } else {
                succ = loadFromFileLibDir();
            }
        } else {
            try {
                int mode = selectLoadMode(false);
                switch (mode) {
                    case 1:
                        succ = loadFromLibDir();
                        break;
                    case 2:
                        succ = loadFromFileLibDir();
                        break;
                    case 3:
                        succ = loadFromDataLibDir();
                        break;
                    default:
                        if (fallbackSys) {
                            succ = loadSystemLibrary();
                        }
                        break;
                }
            } catch (ZipException e) {
                MyCrashHandler.getInstance().report(e, "3005");
            } catch (IOException e) {
                MyCrashHandler.getInstance().report(e, "3005");
            }
        }
        return succ;
    }

    /**
     * Loads by bare name through the system search path. An UnsatisfiedLinkError is reported and
     * becomes false.
     */
    public boolean loadSystemLibrary() {
        boolean succ = false;
        if (!TextUtils.isEmpty(libName)) {
            try {
                System.loadLibrary(libName);
                loadedPath = libName;
                succ = true;
            } catch (UnsatisfiedLinkError e) {
                MyCrashHandler.getInstance().report(e, "3005");
            }
        }
        return succ;
    }

    /**
     * 同步 so 到指定目录
     *
     * @return -1 参数错误，1 无需更新，2 已从 APK 中解压
     */
    private int syncLibraries(boolean force, String libName, String dirPath, List<String> libs) throws IOException {
        // Returns -1 for empty arguments, 2 after syncing under LOCK, and 1 when nothing was
        // stale. A changed version code reopens the APK and sets updated, which makes syncLibrary
        // re-extract each library even when its size matches.
        int mode = -1;
        if (TextUtils.isEmpty(libName) || TextUtils.isEmpty(dirPath)) {
            mode = -1;
            return mode;
        }
        synchronized (LOCK) {
            boolean updated = false;
            if (!checkVersion()) {
                openApkZip();
                updated = true;
            }
            // needsUpdate compares sizes in <dataDir>/lib/, not in dirPath. Once this branch is
            // taken, syncLibrary checks each file in dirPath on its own.
            if (force || needsUpdate(libName) || anyNeedsUpdate(libs)) {
                syncLibrary(updated, libName, dirPath);
                syncExtraLibraries(updated, libs, dirPath);
                mode = 2;
            } else {
                mode = 1;
            }
        }
        return mode;
    }

    /**
     * Extracts when the copy in dirPath is missing, when the APK version changed, or when its
     * length differs from the size stored for libName. For example, a 0-byte leftover never
     * matches a recorded nonzero size, so it is extracted again.
     */
    private void syncLibrary(boolean updated, String libName, String dirPath) throws IOException {
        File f = new File(joinPath(libName, dirPath));
        if (!f.exists() || updated || f.length() != GlobalPref.getInstance().getLibSize(libName)) {
            extractLib(libName, dirPath);
        }
    }

    /**
     * Each name is mapped to its file name first, for example "bar" to "libbar.so", so extra
     * libraries are listed by bare name.
     */
    private void syncExtraLibraries(boolean updated, List<String> extraLibs, String dirPath) throws IOException {
        if (extraLibs == null || extraLibs.isEmpty() || TextUtils.isEmpty(dirPath)) {
            return;
        }
        for (String lib : extraLibs) {
            String mappedName = System.mapLibraryName(lib);
            if (!TextUtils.isEmpty(mappedName)) {
                syncLibrary(updated, mappedName, dirPath);
            }
        }
    }

    /**
     * 同步反病毒相关文件
     * - 从 data/data/<pkgname>/lib 下的 libavla.so 文件
     * - 从 <data-dir>/files/ 下的 libavlm.so 文件
     *
     * 同步到
     * - data/data/<pkgname>/files/lib 目录下
     *
     * @return
     */
    private int syncAntivirusFiles() {
        // Returns 0 on success, -1 when either source is missing, -2 when copying libavla.so fails
        // and -3 when copying libavlm.so fails. A -3 still leaves the libavla.so copy in place.
        int ret = 0;

        // 源文件
        String srcAvlaPath = dataLibDir + "libavla.so";
        String srcAvlmPath = FileUtil.ensureTrailingSeparator(app.getApplicationInfo().dataDir) + "files";
        // The libavlm source is found by name prefix, and its version is later taken from the
        // matched file name.
        srcAvlmPath = FileUtil.findFirstFileWithPrefix(srcAvlmPath, "libavlm.so");
        // 目标文件
        String dstAvlaPath = fileLibDir + "libavla.so";
        String dstAvlmPath = fileLibDir + "libavlm.so";
        File srcAvla = new File(srcAvlaPath);
        File srcAvlm = new File(srcAvlmPath);
        File dstAvla = new File(dstAvlaPath);
        File dstAvlm = new File(dstAvlmPath);
        if (!srcAvla.exists() || !srcAvlm.exists()) {
            Log.e(TAG, String.format("libavla path: %s exist: %s, libavlm path: %s exist: %s",
                    srcAvlaPath, srcAvla.exists(), srcAvlmPath, srcAvlm.exists()));
            return -1;
        }
        // 确保复制文件的目标目录存在
        ensureDir(fileLibDir);

        // 同步 libavla.so 文件
        if (!dstAvla.exists() || dstAvla.length() != srcAvla.length()) {
            try {
                FileUtil.copyFile(srcAvla, dstAvla);
            } catch (IOException e) {
                MyCrashHandler.getInstance().report(e, "3005");
                Log.e(TAG, "syncJaldanoSoFile, IOException: libavla.so, " + e.getMessage());
                return -2;
            }
        }

        // 处理 libavlm.so 的版本问题
        String curVersion = GlobalPref.getInstance().getAvlmVersion();
        String avlmVersion = FileUtil.getVersionFromFileName(srcAvlmPath);
        DebugLog.log(TAG, String.format("syncJaldanoSoFile, check avlm version: cur: %s, latest: %s", curVersion, avlmVersion));
        // Copies when the target is missing, no version is recorded, the source version is newer
        // per compareVserions, or the lengths differ. The recorded version changes only after a
        // successful copy, so a failed copy is tried again on the next call.
        if (!dstAvlm.exists() || TextUtils.isEmpty(curVersion) || VersionUtils.compareVserions(avlmVersion, curVersion) > 0 || srcAvlm.length() != dstAvlm.length()) {
            try {
                // 目标版本不存在 or 目标版本小于最新版本, 升级一下
                FileUtil.copyFile(srcAvlm, dstAvlm);
                GlobalPref.getInstance().setAvlmVersion(avlmVersion);
                DebugLog.log(TAG, "syncJaldanoSoFile, Sync to version: " + avlmVersion);
            } catch (IOException e) {
                MyCrashHandler.getInstance().report(e, "3005");
                Log.e(TAG, "syncJaldanoSoFile, IOException: libavlm.so, " + e.getMessage());
                ret = -3;
            }
        }
        return ret;
    }

    /**
     * 选择加载模式
     *
     * 1 防护进程直接将 lib 同步到 files/lib 目录
     * 2 其它进程先请求防护服务，服务不可用时自行将 lib 同步到本进程的目录
     *
     * @return 1 data/lib，2 files/lib，3 本进程的 lib 目录，其它为失败
     * @throws IOException
     */
    private int selectLoadMode(boolean force) throws IOException {
        int loadMode;

        // The secondary process always syncs for itself into files/lib. Other processes try the
        // remote service first.
        if (MobileDubaApplication.getInstance().isSecondaryMode()) {
            loadMode = loadLibraryDefend(force);
        } else {
            int res = 0;
            try {
                // A nonzero result from processList is used directly as the load mode. A
                // RemoteException is treated as 0, the same as an unavailable service.
                res = DefendServiceController.getInstance().getRemoteService().processList(libName, extraLibs, force);
            } catch (RemoteException e) {
                MyCrashHandler.getInstance().report(e, "3005");
                res = 0;
            }
            if (res == 0) {
                // 服务不可用，由当前进程同步 lib
                loadMode = syncLibraries(force, mappedLibName, libDir, extraLibs);
                if (2 == loadMode) {
                    // 更新了 so 的情况下，从本进程的 lib 目录加载
                    loadMode = 3;
                }
            } else {
                loadMode = res;
            }
        }
        return loadMode;
    }

    /**
     * 仅在防护进程中将 so 同步到 files/lib 目录
     * @return
     */
    public int loadLibraryDefend(boolean force) throws IOException {
        // Outside the secondary process this returns -1 without touching any file.
        if (MobileDubaApplication.getInstance().isSecondaryMode()) {
            return syncLibraries(force, mappedLibName, fileLibDir, extraLibs);
        }
        return -1;
    }

    /**
     * 目标库是否需要将代码从 APK 中解压缩到磁盘
     * @return
     */
    private boolean needsUpdate(String libName) {
        // Staleness here depends only on size: the file in <dataDir>/lib/ must exist and match the
        // size recorded from the APK entry.
        long size = GlobalPref.getInstance().getLibSize(libName);
        // 不存在，或者大小不匹配
        File f = new File(dataLibDir + libName);
        if (!f.exists() || f.length() != size) {
            return true;
        }
        return false;
    }

    /**
     * 扩展库是否需要更新
     *
     * @param libs
     * @return
     */
    private boolean anyNeedsUpdate(List<String> libs) {
        // Stops at the first extra library that needs an update. A null or empty list never
        // triggers one.
        if (libs == null || libs.isEmpty()) {
            return false;
        }
        for (String lib : libs) {
            String mappedName = System.mapLibraryName(lib);
            if (!TextUtils.isEmpty(mappedName) && needsUpdate(mappedName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any existing file is deleted before writing, and a partial file is deleted if reading or
     * writing fails, so a failed extraction leaves no file rather than a truncated one. A missing
     * entry throws ZipException, which the load methods catch and report.
     */
    private boolean extractLib(String libName, String dirPath) throws IOException {
        boolean succ = false;
        if (TextUtils.isEmpty(libName) || TextUtils.isEmpty(dirPath)) {
            return succ;
        }

        // 确保目录存在
        ensureDir(dirPath);

        String path = joinPath(libName, dirPath);

        // Reuses the zip opened by openApkZip. When the version was unchanged no zip is held yet,
        // so one is opened here and stays open until close.
        if (zipFile == null) {
            zipFile = new ZipFile(new File(apkPath));
        }

        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
        byte[] buffer = new byte[1024];
        int len;
        InputStream is = null;

        ZipEntry entry = zipFile.getEntry(abiLibPath(libName));
        if (entry == null) {
            throw new ZipException("missing entry: " + abiLibPath(libName));
        }

        FileOutputStream os = new FileOutputStream(f);

        try {
            is = zipFile.getInputStream(entry);
            // Copies in 1024-byte chunks until read returns 0 or -1.
            while ((len = is.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
            is.close();
            os.close();
            succ = true;
        } finally {
            if (!succ) {
                CursorCloser.closeQuietly(is);
                CursorCloser.closeQuietly(os);
                f.delete();
            }
        }
        return succ;
    }

    /**
     * zipFile is cleared only when closing succeeds.
     */
    public void close() {
        if (zipFile != null) {
            try {
                zipFile.close();
                zipFile = null;
            } catch (IOException e) {
                MyCrashHandler.getInstance().report(e, "3005");
                e.printStackTrace();
            }
        }
    }

    private String abiLibPath(String libName) {
        return abiLibDir + libName;
    }

    private String fileLibPath(String libName) {
        return fileLibDir + libName;
    }

    private String dataLibPath(String libName) {
        return libDir + libName;
    }

    /**
     * Adds a separator only when dir lacks one. For example, ("libx.so", "/a/b") gives
     * "/a/b/libx.so". Note that the library name comes first.
     */
    private String joinPath(String libName, String dir) {
        return (!dir.endsWith("/") ? dir + "/" : dir) + libName;
    }

    /**
     * The result of mkdirs is ignored, and an existing directory is left as is.
     */
    private void ensureDir(String dirPath) {
        if (!TextUtils.isEmpty(dirPath)) {
            try {
                File dirFile = new File(dirPath);
                dirFile.mkdirs();
            } catch (Exception e) {
                MyCrashHandler.getInstance().report(e, "3005");
            }
        }
    }

    /**
     * Stores the installed version code in versionCode as a side effect, for openApkZip to save.
     * Any lookup failure returns false, which makes syncLibraries reopen the APK.
     */
    private boolean checkVersion() {
        // 安装版本
        PackageManager manager = app.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(app.getPackageName(), 0);
            versionCode =  info.versionCode + "";
            return (info.versionCode + "").equals(GlobalPref.getInstance().getLibVersionCode());
        } catch (PackageManager.NameNotFoundException e) {
            MyCrashHandler.getInstance().report(e, "3005");
        } catch (SecurityException e) {
            MyCrashHandler.getInstance().report(e, "3005");
        }
        return false;
    }

    /**
     * A missing file returns false without trying to load. On success loadedPath holds the full
     * path.
     */
    private boolean loadLibFromPath(String path) {
        boolean succ = false;
        if (TextUtils.isEmpty(path) || !(new File(path).exists())) {
            return succ;
        }
        try {
            System.load(path);
            loadedPath = path;
            succ = true;
        } catch (UnsatisfiedLinkError e) {
            MyCrashHandler.getInstance().report(e, "3005");
        }
        return succ;
    }

    /**
     * Loads from <dataDir>/lib/, the mode 1 location.
     */
    private boolean loadFromLibDir() {
        return (!TextUtils.isEmpty(dataLibDir) && !TextUtils.isEmpty(mappedLibName)) ?
                loadLibFromPath(dataLibDir + mappedLibName) : false;
    }

    private boolean loadFromFileLibDir() {
        return (!TextUtils.isEmpty(mappedLibName)) ? loadLibFromPath(fileLibPath(mappedLibName)) : false;
    }

    /**
     * Loads from the per-mode libDir, the mode 3 location.
     */
    private boolean loadFromDataLibDir() {
        return (!TextUtils.isEmpty(mappedLibName)) ? loadLibFromPath(dataLibPath(mappedLibName)) : false;
    }
}
