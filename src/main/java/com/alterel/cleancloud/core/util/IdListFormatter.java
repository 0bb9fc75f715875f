package com.alterel.cleancloud.core.util;

/**
 * Formats ids for SQL "in" clauses, a chunk at a time.
 */
public final class IdListFormatter {

    private IdListFormatter() {
    }

    /**
     * The chunkIndex-th run of at most chunkSize ids as "(1,2,3)", or null when there is no such
     * run. Only numbers go into the text.
     */
    public static String formatChunk(int[] ids, int chunkSize, int chunkIndex) {
        if (ids == null || chunkSize <= 0 || chunkIndex < 0) {
            return null;
        }
        int start = chunkIndex * chunkSize;
        if (start >= ids.length) {
            return null;
        }
        int end = Math.min(ids.length, start + chunkSize);
        StringBuilder sb = new StringBuilder((end - start) * 8 + 2);
        sb.append('(');
        for (int i = start; i < end; i++) {
            if (i > start) {
                sb.append(',');
            }
            sb.append(ids[i]);
        }
        sb.append(')');
        return sb.toString();
    }
}
