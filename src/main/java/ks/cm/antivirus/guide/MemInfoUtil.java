/*
 * Turns /proc/meminfo into kB figures and a used-memory percentage. The total is parsed from the
 * first line and cached in a static field after the first success, while free plus cached is read
 * fresh on each call through MemInfoReader.
 */
package ks.cm.antivirus.guide;

import java.io.BufferedReader;
import java.io.FileReader;

public class MemInfoUtil {
    /**
     * A value of -1 means not yet read. Failures are never stored, so a later call tries again.
     */
    private static long cachedTotalKb = -1;
    public static int getFreeAndCachedKb() {
        MemInfoReader reader = new MemInfoReader();
        reader.read();
        return  (int) ((reader.getMemFree() + reader.getCached()) / 1024);     
    }
    public static long getTotalKb(){
        // The fallback return value is 1, so only a parsed total above 1 counts as cached; a
        // failed call does not stop later retries.
        if(cachedTotalKb > 1){
            return cachedTotalKb;
        }
        try
        {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader reader = new BufferedReader(fr, 8192);
            String firstLine = reader.readLine();
            // This takes the text between ':' and "kB"; for example, "MemTotal:  2048000 kB" gives
            // 2048000.
            int totalKb = Integer
                    .valueOf(firstLine.substring(firstLine.indexOf(":") + 1,
                            firstLine.indexOf("kB")).trim());

            reader.close();
            cachedTotalKb = totalKb;
            return totalKb;
        }
        catch (Exception e)
        {

        }
        // Any exception, including a first line without ':' or "kB", ends here and yields 1 kB.
        return 1;      
    }

    /**
     * 获取内存使用百分比
     * 
     * @return 百分比
     */
    public static int getUsedPercent() {
        long totalMemory = getTotalKb();
        if(totalMemory <= 0){
            totalMemory = 1024*1024*1024L;
        }
        // The reader returns bytes; getFreeAndCachedKb divides by 1024 to give kB. For example, total 2,000,000 kB with
        // 512,000,000 bytes free gives 500,000 kB, so 75%.
        int ava_memory = getFreeAndCachedKb();
        return (int) ((totalMemory - ava_memory) * 100 / totalMemory);
    }

}
