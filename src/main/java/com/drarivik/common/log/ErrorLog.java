package com.drarivik.common.log;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * Appends diagnostic lines to text files in the app's private "logs" folder. A file that grows
 * past MAX_FILE_SIZE is started again from empty.
 */
public class ErrorLog {
    private static final String DEFAULT_FILE = "error.log";
    private static final long MAX_FILE_SIZE = 512 * 1024;

    private static ErrorLog sInstance;

    private final SimpleDateFormat mTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    private ErrorLog() {
    }

    public static synchronized ErrorLog getInstance() {
        if (sInstance == null) {
            sInstance = new ErrorLog();
        }
        return sInstance;
    }

    /** Writes one time-stamped line to error.log. */
    public void log(String msg) {
        logToFile(DEFAULT_FILE, msg);
    }

    /** Appends the text as given to error.log. */
    public void write(String text) {
        append(DEFAULT_FILE, text);
    }

    /** Writes one time-stamped line to the named file. */
    public void write(String fileName, String msg) {
        logToFile(fileName, msg);
    }

    /** Writes one time-stamped line to the named file. */
    public void logToFile(String fileName, String msg) {
        String stamp;
        synchronized (mTimeFormat) {
            stamp = mTimeFormat.format(new Date());
        }
        append(fileName, stamp + " " + msg + "\n");
    }

    private synchronized void append(String fileName, String text) {
        MobileDubaApplication app = MobileDubaApplication.getInstance();
        if (app == null || text == null) {
            return;
        }
        Context context = app.getApplicationContext();
        if (context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "logs");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        File file = new File(dir, fileName);
        boolean append = !(file.exists() && file.length() > MAX_FILE_SIZE);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            // a log line that can't be written is dropped
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
