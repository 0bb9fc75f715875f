/*
 * Downloads the cloud config in two stages. startDownload queues a CloudCfgTask, which
 * CloudCfgConsumerCallback turns into a call to downloadMainConfig. That method fetches and parses
 * the main config, stores it in ConfigCache and reports through IResultCallback.
 * CloudCfgResultCallback then passes the result to processMainConfig, which saves the main file
 * when it is newer or the run is forced, and requests each newer section through
 * downloadSubConfig. Saved temporary files collect in downloadedFiles, and a final type-5 result
 * fires DownloadCompletedNotify.
 */
package ks.cm.antivirus.cloudconfig;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import ks.cm.antivirus.configmanager.AsyncConsumer;
import ks.cm.antivirus.configmanager.AsyncConsumerBuilder;
import ks.cm.antivirus.configmanager.CloudConfigUrls;
import ks.cm.antivirus.configmanager.ConfigFileParser;
import ks.cm.antivirus.configmanager.HttpFetcher;
import ks.cm.antivirus.configmanager.VersionUtils;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.update.UpdateManager;
import ks.cm.antivirus.utils.Md5Util;

public class CloudCfgDownload {
    public static final String MAIN_CFG_NAME = "main_cfg";
    public static final String TEMP_SUFFIX = ".new";
    
    public static final String MAIN_KEY    = "Main";
    public static final String VERSION_KEY = "version";
    public static final String PATH_KEY    = "path";
    public static final String MD5_KEY     = "md5";

    private static final String TAG = "CloudCfgManager";
    private static final String CONTROLLER_PATH = "/controller/CloudCfg.php";
    private AsyncConsumer<CloudCfgTask> consumer = null;
    DownloadCompletedNotify completedNotify = null;
    final ArrayList<File> downloadedFiles = new ArrayList<File>();     // 保存完毕的新文件

    /**
     * Every stage of a round reports through this one callback: tasks carry it, and
     * processMainConfig and downloadSubConfig call it directly.
     */
    final IResultCallback resultCallback = new CloudCfgResultCallback(this);

    public interface DownloadCompletedNotify {
        public void onDownloadCompleted();
    }

    public interface IResultCallback {
        public void onResult(int type, boolean success, Object extra, Object extra2);
    }

    public CloudCfgDownload(DownloadCompletedNotify notify) {
        completedNotify = notify;
        consumer = new AsyncConsumerBuilder<CloudCfgTask>().setCapacity(17000).setCallback(new CloudCfgConsumerCallback(this)).build();
        
    }
    
    public ArrayList<File> getDownloadedFiles() {
        // Returns the live list, which the next round clears and refills.
        return downloadedFiles;
    }

    /**
     * 异步加载主配置
     *
     * @param force
     */
    public void startDownload(boolean force) {
        // Force maps to type 4, otherwise type 1; processMainConfig skips its version check only
        // for type 4.
        CloudCfgTask task = new CloudCfgTask(this, force ? 4 : 1, resultCallback, null);
        consumer.enqueue(task);
    }

    /**
     * 从配置文件目录
     *
     * @return 配置文件目录
     */
    public String getConfigDir() {
        // The trailing slash lets file names be appended directly, as in configDir + sectionName +
        // TEMP_SUFFIX.
        return MobileDubaApplication.getInstance().getApplicationContext().getDir("files", Context.MODE_PRIVATE).getAbsolutePath() + "/cloud_config/";
    }

    /**
     * 线程方式下载新主配置文件
     *
     * @param type
     * @param callback
     */
    void downloadMainConfig(int type, IResultCallback callback) {
        String url = UpdateManager.getInstance().getBaseUrl() + CONTROLLER_PATH;
        try {
            // If building the query fails, the exception is swallowed and the bare controller URL
            // is requested.
            url += CloudConfigUrls.buildCloudConfigUrl(MAIN_CFG_NAME);
        } catch (Throwable e) {
        }

        // 下载配置文件
        long ts = System.currentTimeMillis();
        byte[] bytes = fetchBytes(url);
        long costs = System.currentTimeMillis() - ts;
         // On a fetch or parse failure, control falls through to a failure report as type 1,
         // whatever type was requested. CloudCfgResultCallback does nothing for unsuccessful
         // results, so no completion notice follows.
         if (bytes != null && bytes.length > 0) {
             // 解析配置文件
             ConfigFileParser configParser = new ConfigFileParser();
             // The cache is set before the callback runs, because downloadSubConfig is reached
             // from inside that callback and reads this parser from ConfigCache.
             if (configParser.parse(bytes)) {
                 // 更新配置缓存
                 ConfigCache.getInstance().setConfig(configParser);
                 // 继续处理配置文件
                 callback.onResult(type, true, configParser, null);
                 return;
             }
         }
         // 下载配置文件失败
         callback.onResult(1, false, null, null);
    }

    /**
     * 处理用户下载下来的主配置
     *
     * @param parser
     * @param force
     */
    void processMainConfig(ConfigFileParser parser, boolean force) {
        Context context = MobileDubaApplication.getInstance().getApplicationContext();
        // 比较主配置版本
        String motherboardVersion = parser.getValue(MAIN_CFG_NAME, VERSION_KEY);
        String version = GlobalPref.getInstance().getConfigVersion(MAIN_CFG_NAME);
        if (!force) {
            // Without force, a comparison result of 0 or less ends the round before anything is
            // written and without the completion notice.
            if (VersionUtils.compareVserions(motherboardVersion, version) <= 0) {
                return;
            }
        }

        // 获取配置文件目录
        String configDir = getConfigDir();
        // 创建目录
        new java.io.File(configDir).mkdirs();

        // 保存主配置到临时文件
        java.io.File mainConfigFile = new java.io.File(configDir + MAIN_CFG_NAME + TEMP_SUFFIX);
        // If saving main_cfg.new fails, no sections are requested and no completion notice is
        // sent.
        boolean saveOk = parser.save(mainConfigFile, true);
        if (saveOk) {
            downloadedFiles.add(mainConfigFile);
        } else {
            return;
        }

        // 遍历各个section，比较其版本并启动下载
        for (String section : parser.getSectionNames()) {
            if (!section.equalsIgnoreCase(MAIN_CFG_NAME)) {
                String v1 = parser.getValue(section, VERSION_KEY);
                String v2 = GlobalPref.getInstance().getConfigVersion(section);
                if (force || (VersionUtils.compareVserions(v1, v2) > 0)) {
                    this.resultCallback.onResult(2, true, section, null);
                }
            }
        }

        // Reached only after every section request has returned; type 5 fires
        // DownloadCompletedNotify.
        this.resultCallback.onResult(5, true, null, null);
    }

    /**
     * 下载并保存子配置。
     *
     * @param type
     * @param callback
     * @param sectionName
     */
     final void downloadSubConfig ( int type, IResultCallback callback, String sectionName){
         // Paths and checksums come from the parser stored by downloadMainConfig, so sub configs
         // depend on a successful main download.
         ConfigFileParser mainConfig = ConfigCache.getInstance().getConfig();

         // 主配置未加载下来前，不能加载子配置
         if (callback == null || TextUtils.isEmpty(sectionName) || mainConfig == null) {
             callback.onResult(type, false, null, sectionName);
             return;
         }

         // 从主配置中获取子配置路径
         String path = mainConfig.getValue(sectionName, PATH_KEY);
         String url = UpdateManager.getInstance().getBaseUrl() + path;

         // 下载配置文件
         long ts = System.currentTimeMillis();
         byte[] bytes = fetchBytes(url);
         if (bytes == null || bytes.length <= 0) {
             callback.onResult(type, false, null, sectionName);
             return;
         }
         long costs = System.currentTimeMillis() - ts;
         // 检测MD5
         String md5 = mainConfig.getValue(sectionName, MD5_KEY);
         try {
             MessageDigest md5Object = MessageDigest.getInstance("MD5");
             md5Object.update(bytes);

             // The downloaded bytes must match the section's md5 value; the hex digest is compared
             // ignoring case.
             if (!md5.equalsIgnoreCase(Md5Util.toHex(md5Object.digest()))) {
                 callback.onResult(type, false, null, sectionName);
                 return;
             }
         } catch (NoSuchAlgorithmException e) {
             e.printStackTrace();
             callback.onResult(type, false, null, sectionName);
             return;
         }

         // 下载配置文件失败
         if (bytes == null || bytes.length <= 0) {
             callback.onResult(type, false, null, sectionName);
             return;
         }

         // 解析配置文件
         ConfigFileParser configParser = new ConfigFileParser();
         if (configParser.parse(bytes)) {
             // 保存为临时文件
             String configDir = getConfigDir();
             java.io.File subConfigFile = new java.io.File(configDir + sectionName + TEMP_SUFFIX);
             // Section names come from downloaded data, so the canonical target path is checked. A
             // section named ../x would resolve outside configDir and is rejected before anything
             // is written.
             if (!isInsideDir(new java.io.File(configDir), subConfigFile)) {
                 callback.onResult(type, false, null, sectionName);
                 return;
             }
             // The save result is reported together with the parser, whether or not the save
             // worked, and only a saved file is added to downloadedFiles. Coming from
             // processMainConfig, the report arrives as type 6, which CloudCfgResultCallback does
             // not handle.
             boolean saveOk = configParser.save(subConfigFile, false);
             // 将缓存起来
             if (saveOk) {
                 downloadedFiles.add(subConfigFile);
             }

             // 回掉子配置
             callback.onResult(type, saveOk, configParser, sectionName);
         } else {
             callback.onResult(type, false, null, sectionName);
         }
     }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // The appended separator stops a sibling directory such as cloud_config2 from passing
            // a prefix test against cloud_config; an IOException counts as outside.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private byte[] fetchBytes(String url) {
        byte[] bytes = null;
        try {
            bytes = HttpFetcher.fetchBytes(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Exceptions and empty bodies both come back as null.
        return (bytes == null || bytes.length <= 0) ? null : bytes;
    }
}
