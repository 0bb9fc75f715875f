package com.drarivik.duba.antiharass.file;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public final class FileUtils
{
    public FileUtils()
    {
    }

    /**
     * Writes s1 as UTF-8 to path s under the external storage root, appending when flag is true
     * and overwriting otherwise. Returns one of the RESULT_ codes. If storage is not mounted it
     * returns RESULT_NO_STORAGE and touches no files.
     */
    public static int writeFile(String s, String s1, boolean flag)
    {
        int i = RESULT_SUCCESS;
        if (Environment.getExternalStorageState().equals("mounted"))
        {
            File file = new File((new StringBuilder()).append(Environment.getExternalStorageDirectory()).append("/").append(s).toString());
            // Parent directories are created first because FileOutputStream throws
            // FileNotFoundException when the directory is missing, which would surface as
            // RESULT_FILE_NOT_FOUND.
            File file1 = new File(file.getParent());
            if (!file1.exists())
                file1.mkdirs();
            BufferedWriter bufferedwriter = null;
            try
            {
                bufferedwriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, flag), ENCODING));
                bufferedwriter.write(s1);
            }
            catch (FileNotFoundException e)
            {
                i = RESULT_FILE_NOT_FOUND;
                e.printStackTrace();
            }
            catch (IOException e)
            {
                i = RESULT_IO_ERROR;
                e.printStackTrace();
            }
            finally
            {
                // Closing flushes the buffered text. A failure here is only logged and leaves the
                // returned code unchanged.
                if (bufferedwriter != null)
                    try
                    {
                        bufferedwriter.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
            }
        }
        else
        {
            i = RESULT_NO_STORAGE;
        }
        return i;
    }

    /**
     * Reads path s under the external storage root as UTF-8. Returns null when storage is not
     * mounted, the file cannot be opened, or the file has no lines, so an empty file gives null
     * rather than "".
     */
    public static String readFile(String s)
    {
        String s1 = null;
        if ("mounted".equals(Environment.getExternalStorageState()))
        {
            BufferedReader reader = null;
            try
            {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream((new StringBuilder()).append(Environment.getExternalStorageDirectory()).append("/").append(s).toString()), ENCODING));
                StringBuilder stringbuilder = null;
                String s3;
                // lines are joined without separators
                while ((s3 = reader.readLine()) != null)
                {
                    // The builder is created only on the first line, which is what keeps s1 null
                    // for a file with no lines.
                    if (stringbuilder == null)
                        stringbuilder = new StringBuilder();
                    stringbuilder.append(s3);
                }
                if (stringbuilder != null)
                    s1 = stringbuilder.toString();
            }
            catch (Exception e)
            {
                // a missing or unreadable file yields null
            }
            finally
            {
                if (reader != null)
                    try
                    {
                        reader.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
            }
        }
        return s1;
    }

    private static final String ENCODING = "UTF-8";
    private static final String TAG;
    /**
     * Return codes of writeFile: 0 is success and any other value is a failure.
     */
    public static final int RESULT_FILE_NOT_FOUND = 1;
    public static final int RESULT_IO_ERROR = 2;
    public static final int RESULT_NO_STORAGE = 3;
    public static final int RESULT_SUCCESS = 0;

    static 
    {
        TAG = FileUtils.class.getSimpleName();
    }
}
