package ks.cm.antivirus.main;

import android.content.Context;
import android.util.Log;

import com.drarivik.common.kinfoc.KInfocClient;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Catches uncaught exceptions of the process and writes each one to a dump file in the crash
 * folder before handing it on to the previous handler. CrashUploadThread later zips the dump and
 * ANR files and uploads them; onUploaded then deletes them. Caught exceptions that the code
 * reports go to the error report table with their code.
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "MyCrashHandler";
    private static final String CRASH_DIR = "crash";
    static final String DUMP_PREFIX = "dump_";
    static final String ANR_PREFIX = "anr_";
    private static final String ERROR_TABLE = "cmsecurity_error";
    /** Keeps the crash folder from growing without end when nothing is uploaded. */
    private static final int MAX_FILES = 20;

    private static MyCrashHandler sInstance;

    private Context context;
    private Thread.UncaughtExceptionHandler previousHandler;
    private String crashDir;

    public static synchronized MyCrashHandler getInstance() {
        if (sInstance == null) {
            sInstance = new MyCrashHandler();
        }
        return sInstance;
    }

    private MyCrashHandler() {
    }

    public synchronized void init(Context context) {
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        File dir = new File(this.context.getFilesDir(), CRASH_DIR);
        dir.mkdirs();
        crashDir = dir.getAbsolutePath();
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public String getCrashDir() {
        return crashDir;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        writeFile(DUMP_PREFIX, "thread: " + (thread == null ? "" : thread.getName()) + "\n" + stackTrace(ex));
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        }
    }

    /** Writes an ANR trace so that it is uploaded with the dumps. */
    public void writeAnr(String trace) {
        writeFile(ANR_PREFIX, trace);
    }

    private synchronized void writeFile(String prefix, String text) {
        if (crashDir == null) {
            return;
        }
        File[] existing = listFiles(prefix);
        if (existing != null && existing.length >= MAX_FILES) {
            return;
        }
        String name = prefix + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".txt";
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(crashDir, name));
            out.write(text.getBytes("UTF-8"));
        } catch (Exception e) {
            Log.w(TAG, "cannot write " + name, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private File[] listFiles(final String prefix) {
        if (crashDir == null) {
            return null;
        }
        return new File(crashDir).listFiles(new FileFilter() {
            @Override
            public boolean accept(File f) {
                return f.isFile() && f.getName().startsWith(prefix);
            }
        });
    }

    public File[] getDumpFiles() {
        return listFiles(DUMP_PREFIX);
    }

    public File[] getAnrFiles() {
        return listFiles(ANR_PREFIX);
    }

    /** After a successful upload the sent files are deleted. */
    public void onUploaded(boolean success, File[] files) {
        if (!success || files == null) {
            return;
        }
        for (File f : files) {
            if (f != null) {
                f.delete();
            }
        }
    }

    static String stackTrace(Throwable ex) {
        if (ex == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    // ---------------------------------------------------------------- caught exceptions

    /** Sends the exception, with the code of the place it was caught, to the error table. */
    public void report(Throwable ex, String code) {
        if (ex == null) {
            return;
        }
        Log.w(TAG, "error " + code, ex);
        if (context == null || !KInfocClient.isReady()) {
            return;
        }
        String name = ex.getClass().getName();
        String message = ex.getMessage() == null ? "" : ex.getMessage().replace('&', ' ').replace('=', ' ');
        KInfocClient.getInstance(context).reportData(ERROR_TABLE,
                "code=" + (code == null ? "" : code) + "&name=" + name + "&message=" + message);
    }

    public void reportException(Throwable ex) {
        report(ex, "");
    }

    public void reportException(Throwable ex, String code) {
        report(ex, code);
    }

    public void logError(Throwable ex) {
        Log.e(TAG, "error", ex);
    }
}
