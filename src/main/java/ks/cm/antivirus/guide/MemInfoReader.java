/*
 * Reads /proc/meminfo once into a fixed buffer and pulls out the total, free and cached sizes,
 * converted from kB to bytes. The read method scans line starts for three labels and stops after
 * finding three, parsing the first digit run after each label. The getters only return what the
 * last read stored, so read must be called first, and they return zero if it failed.
 */
package ks.cm.antivirus.guide;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 获取系统内存基本信息
 */
public class MemInfoReader {
    private long memTotal;   //系统总内存
    private long memFree;    //空闲系统内存
    private long cached;     //缓存内存
    /**
     * Reused by each read on this instance; only the bytes returned by a single read call into
     * these 1024 bytes are scanned.
     */
    byte[] buffer = new byte[1024];

    
    private boolean startsWithAt(byte[] array, int offset, String s) {
        final int N = s.length();
        final int lenth = array.length;
        // The strict < also needs at least one byte after the label, so a label that ends exactly
        // at the end of the buffer does not match.
        if (offset + N < lenth) {
            for (int i = 0; i < N; i++) {
                if (array[offset + i] != s.charAt(i)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    private long parseKb(byte[] array, int offset) {
        final int N = array.length;
        // Skips to the first digit on the current line, reads the digit run and multiplies by 1024
        // to turn kB into bytes. For example, "MemTotal:  2048000 kB" gives 2,097,152,000. A line
        // with no digit returns 0.
        for ( ; offset < N && array[offset] != '\n'; offset++) {
            if (array[offset] < '0' || array[offset] > '9') continue;
            int i = offset + 1;
            for ( ; i < N && array[i] >= '0' && array[i] <= '9'; i++) ;
            return Integer.parseInt(new String(array, 0, offset, i - offset)) * 1024L;
        }
        return 0;
    }

    public void read() {
        FileInputStream is = null;
        try {
            // Resetting first means a missing file or failed read leaves all three values at zero
            // instead of values from an earlier read.
            memTotal = memFree = cached = 0;
            is = new FileInputStream("/proc/meminfo");
            final int len = is.read(buffer);
            is.close();
            final int BUFLEN = buffer.length;
            int count = 0;
            // After each test, the inner loop moves i to the newline and the outer i++ steps past
            // it, so labels are tested only at line starts. Because of that, a line such as
            // "SwapCached" is never taken for "Cached". A read that returns -1 skips the loop.
            for (int i = 0; i < len && count < 3; i++) {
                if (startsWithAt(buffer, i, "MemTotal")) {
                    // Skipping the label length puts parseKb after the label, where it finds the
                    // first digit on that line.
                    i += 8;
                    memTotal = parseKb(buffer, i);
                    count++;
                } else if (startsWithAt(buffer, i, "MemFree")) {
                    i += 7;
                    memFree = parseKb(buffer, i);
                    count++;
                } else if (startsWithAt(buffer, i, "Cached")) {
                    i += 6;
                    cached = parseKb(buffer, i);
                    count++;
                }

                //将“指针”移到第一个换行符处
                for ( ; i < BUFLEN && buffer[i] != '\n'; i++) ;
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
    }

    /**
     * 系统总内存
     */
    public long getMemTotal() {
        return memTotal;
    }

    /**
     * 空闲内存
     */
    public long getMemFree() {
        return memFree;
    }

    /**
     * 缓存内存
     */
    public long getCached() {
        return cached;
    }

}
