package com.alterel.func.process;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads a process's out-of-memory adjustment from /proc.
 */
public class ProcessOOMInfo {
    /** Given when the value can't be read: above the kernel's largest oom_adj (15). */
    public static final int OOM_UNKNOWN = 16;

    /**
     * The oom_adj of the process (-17..15; lower means the system keeps it longer), or
     * OOM_UNKNOWN when /proc/pid/oom_adj can't be read.
     */
    public static int GetProcessOOM(int pid) {
        if (pid <= 0) {
            return OOM_UNKNOWN;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/oom_adj"));
            String line = reader.readLine();
            if (line != null) {
                return Integer.parseInt(line.trim());
            }
        } catch (IOException e) {
        } catch (NumberFormatException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return OOM_UNKNOWN;
    }
}
