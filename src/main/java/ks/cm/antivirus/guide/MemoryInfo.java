/*
 * Snapshot of memory sizes in bytes with a used percentage, built through create, which reads free
 * plus cached from MemInfoUtil, or createWithFree, which takes free bytes from the caller.
 * Cleaning is tracked separately: applyClean moves bytes from used to free and recomputes the
 * percentage, while addCleaned and incrementCleanCount only accumulate totals until resetCleaned.
 */
package ks.cm.antivirus.guide;

public class MemoryInfo {
    public long totalSize;
    public long usedSize;
    public long freeSize;
    public long cleanedSize;
    public long cacheSize;
    public int displayPercent;
    public int cleanCount;
    private int percentage;

    private MemoryInfo() {
    }

    public void refresh() {
        // The kB value from MemInfoUtil is multiplied back into bytes to match the units of
        // totalSize.
        refreshWithFree(MemInfoUtil.getFreeAndCachedKb() * 1024L);
    }

    public void refreshWithFree(long free) {
        // kB times 1024 gives bytes. If the total could not be read, getTotalKb returns 1, so the
        // total becomes 1024 bytes.
        totalSize = MemInfoUtil.getTotalKb() * 1024;
        freeSize = free;
        usedSize = totalSize - freeSize;
        if (totalSize == 0){
            percentage = 0;
        }else{
            // For example, a total of 2,048,000,000 bytes with 512,000,000 free leaves
            // 1,536,000,000 used, which is 75 after truncation. A negative result has its sign
            // dropped.
            percentage = (int) ( usedSize / (float)totalSize * 100 );
            if(percentage < 0){
                percentage = -percentage;
            }
        }
        // displayPercent is set only here; applyClean changes percentage but leaves this value
        // alone.
        displayPercent = percentage;
    }

    public static MemoryInfo create() {
        final MemoryInfo info = new MemoryInfo();
        info.refresh();
        return info;
    }

    public static MemoryInfo createWithFree(long free) {
        final MemoryInfo info = new MemoryInfo();
        info.refreshWithFree(free);
        return info;
    }

    public int getPercentage() {
        return percentage;
    }
    
    public float getUsedRatio() {
        // This is cleanedSize over totalSize, not used over total, and it is 0 when the total is
        // 0.
        return (totalSize == 0) ? 0f : (float)cleanedSize / (float)totalSize;
    }

    /**
     * A clean of 512,000,000 bytes from 1,536,000,000 used, on a total of 2,048,000,000, leaves
     * 1,024,000,000 used, which gives 50.
     */
    public void applyClean(long cleaned) {
        usedSize -= cleaned;
        freeSize += cleaned;
        percentage = (int) ( usedSize / (float)totalSize * 100 );
        if(percentage < 0){
            percentage = -percentage;
        }
    }

    public void resetCleaned() {
        cleanedSize = 0;
        cleanCount = 0;
    }

    public void addCleaned(long cleaned) {
        cleanedSize += cleaned;
    }
    
    public void incrementCleanCount() {
        cleanCount++;
    }
    
    @Override
    public String toString() {
        return "MemoryInfo [totalSize=" + totalSize + ", usedSize=" + usedSize + ", freeSize="
                + freeSize + ", percentage=" + percentage + "]";
    }

}
