/*
 * Uploads crash and ANR reports. checkAndUpload starts a CrashUploadThread when crash upload is
 * enabled in GlobalPref, and that thread calls back into zipAndSend for each set of files.
 * zipAndSend packs the files into crash.zip inside the given directory and uploads it under a name
 * carrying the version code and the current time. It tells MyCrashHandler when the upload
 * succeeds.
 */
package ks.cm.antivirus.net;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MyCrashHandler;
import ks.cm.antivirus.utils.FileUtil;
import ks.cm.antivirus.utils.PackageUtils;
import ks.cm.antivirus.utils.ZipUtil;

public class CrashFeedBackLogic implements IFeedBackLogic {

    private final Context context;

    public CrashFeedBackLogic(Context context) {

        this.context = context;
    }

    @Override
    public boolean submitFeedBack(String title, String content, String contact) {

        return false;
    }

    @Override
    public void checkAndUpload(boolean check_gap) {

        // check_gap is not consulted here; the thread applies the rate limits itself.
        if (GlobalPref.getInstance().isCrashUploadEnabled()) {

	        CrashUploadThread th = new CrashUploadThread(this);
	        th.start();
    	}
    }

    void zipAndSend(File[] listFiles, String dirPath, String type) {
        if (listFiles == null || listFiles.length == 0) {
            return;
        }

        String zipPath = getCrashZipPath(dirPath);

        if (zipPath == null) {
            return;
        }

        File zipFile = new File(zipPath);

        // Removes any archive left from an earlier run before zipping. The archive is deleted
        // again at the end whether or not zipping or the upload succeeded.
        zipFile.delete();

        if (ZipUtil.zip(listFiles, zipFile)) {

            Date date = new Date();
            SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String dateStr = sf.format(date);

            String productName = "mobileduba___";
            String version =  String.valueOf(PackageUtils.getVersionCode(context));
            // For version code 120 the name is mobileduba___120___ followed by the yyyyMMdd_HHmmss
            // timestamp and .zip.
            String datewithVersion = "___" + dateStr + ".zip";
            String postfix = productName + version + datewithVersion;

            boolean send = com.drarivik.upload.CrashUploader.upload(postfix, type, zipFile);

            if(send) {

                MyCrashHandler.getInstance().onUploaded(true, listFiles);
            }
        }
        zipFile.delete();
    }

    private String getCrashZipPath(String dirPath) {

        String ret = dirPath;

        if (ret != null) {

            ret = FileUtil.ensureTrailingSeparator(ret) + "crash.zip";
        }

        return ret;
    }
}
