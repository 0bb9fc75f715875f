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
     * Writes content as UTF-8 to path under the external storage root, appending when append is true
     * and overwriting otherwise. Returns one of the RESULT_ codes. If storage is not mounted it
     * returns RESULT_NO_STORAGE and touches no files.
     */
    public static int writeFile(String path, String content, boolean append)
    {
        int result = RESULT_SUCCESS;
        if (Environment.getExternalStorageState().equals("mounted"))
        {
            File file = new File((new StringBuilder()).append(Environment.getExternalStorageDirectory()).append("/").append(path).toString());
            // Parent directories are created first because FileOutputStream throws
            // FileNotFoundException when the directory is missing, which would surface as
            // RESULT_FILE_NOT_FOUND.
            File parentDir = new File(file.getParent());
            if (!parentDir.exists())
                parentDir.mkdirs();
            BufferedWriter bufferedwriter = null;
            try
            {
                bufferedwriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, append), ENCODING));
                bufferedwriter.write(content);
            }
            catch (FileNotFoundException e)
            {
                result = RESULT_FILE_NOT_FOUND;
                e.printStackTrace();
            }
            catch (IOException e)
            {
                result = RESULT_IO_ERROR;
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
            result = RESULT_NO_STORAGE;
        }
        return result;
    }

    /**
     * Reads path under the external storage root as UTF-8. Returns null when storage is not
     * mounted, the file cannot be opened, or the file has no lines, so an empty file gives null
     * rather than "".
     */
    public static String readFile(String path)
    {
        String content = null;
        if ("mounted".equals(Environment.getExternalStorageState()))
        {
            BufferedReader reader = null;
            try
            {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream((new StringBuilder()).append(Environment.getExternalStorageDirectory()).append("/").append(path).toString()), ENCODING));
                StringBuilder stringbuilder = null;
                String line;
                // lines are joined without separators
                while ((line = reader.readLine()) != null)
                {
                    // The builder is created only on the first line, which is what keeps content null
                    // for a file with no lines.
                    if (stringbuilder == null)
                        stringbuilder = new StringBuilder();
                    stringbuilder.append(line);
                }
                if (stringbuilder != null)
                    content = stringbuilder.toString();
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
        return content;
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
