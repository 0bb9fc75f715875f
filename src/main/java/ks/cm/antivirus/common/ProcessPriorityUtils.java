/*
 * Reads a process's out-of-memory adjustment from the proc file system and returns 0 whenever the
 * value cannot be read.
 */
package ks.cm.antivirus.common;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import com.alterel.util.CursorCloser;

/**
 * Reads the OOM adjustment value of a process.
 *
 */
public class ProcessPriorityUtils {
	
	public static int getOomAdj(int pid)
    {
        DataInputStream dis;
        FileInputStream fis = null;
        File file;
        int oomAdj;

        oomAdj = 0;
        try
        {
            // For pid 1234 this opens /proc/1234/oom_adj; if the process has gone, the open throws
            // and the result stays 0.
            file = new File((new StringBuilder("/proc/")).append(Integer.valueOf(pid)).append("/oom_adj").toString());
            fis = new FileInputStream(file);
            dis = new DataInputStream(fis);
            
            // Only the first line is parsed; an empty file makes readLine return null, and that
            // exception also yields 0.
            String line = dis.readLine().trim();
            
            dis.close();
            
            oomAdj = Integer.valueOf(line).intValue();
        }
        catch(Exception e)
        {
            // unreadable value: keep 0
        }
        finally
        {
            CursorCloser.closeQuietly(fis);
        }

        return oomAdj;
    }
}
