/*
 * Reads details of a process from the Linux /proc filesystem by pid: its command line as a string,
 * its memory map copied into a caller's writer, and the one-line ls listing of its /proc
 * directory. Each method stands alone and shares no state, and I/O errors are swallowed or printed
 * rather than thrown.
 */
package ks.cm.antivirus.utils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class ProcessUtils
{
    public static String readCmdline(final int pid)
    {
        String result = null;
        FileInputStream ins = null;
        try
        {
            ins = new FileInputStream("/proc/" + String.valueOf(pid) + "/cmdline");
            // A single read of up to 2048 bytes, so a longer command line comes back cut at that
            // length.
            byte[] buf = new byte[2048];
            int len = ins.read(buf);
            if (len > 0)
            {
                result = new String(buf, 0, len);
                // Arguments in cmdline are separated by NUL bytes; trim strips NULs and spaces at
                // both ends and leaves the inner separators in place.
                result = result.trim();
            }
        } catch (IOException e)
        {
            // do nothing here
        } finally
        {
            if (ins != null)
            {
                try
                {
                    ins.close();
                } catch (IOException e2)
                {

                }
            }
        }
        return result;
    }

    public static void dumpMaps(final int pid, final FileWriter writer)
    {
        if (writer == null)
        {
            return;
        }

        FileInputStream ins = null;
        try
        {
            ins = new FileInputStream("/proc/" + String.valueOf(pid) + "/maps");
            byte[] buf = new byte[2048];
            int len;
            // Copies chunk by chunk until read reports end of file; the writer stays open for the
            // caller to close.
            while ((len = ins.read(buf)) > 0)
            {
                final String s = new String(buf, 0, len);
                writer.write(s, 0, s.length());
            }
        } catch (IOException e)
        {
            // do nothing here
        } finally
        {
            if (ins != null)
            {
                try
                {
                    ins.close();
                } catch (IOException e2)
                {

                }
            }
        }
    }

    public static String listProcEntry(final int pid)
    {
        String s = null;
        String command = "ls -ld /proc/" + pid;
        try
        {
            Process process = Runtime.getRuntime().exec(command);
            // Waits for ls to exit before reading its first output line; any failure returns null.
            process.waitFor();

            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    process.getInputStream(), Charset.defaultCharset()));
            s = reader.readLine();
            reader.close();

        } catch (IOException e)
        {
            e.printStackTrace();
            s = null;
        } catch (InterruptedException e)
        {
            e.printStackTrace();
            s = null;
        }
        return s;
    }
}
