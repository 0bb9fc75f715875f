package com.alterel.cleancloud.core.util;

import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * SQL text helpers. Values are quoted with SQLite's escaping.
 */
public final class SqlUtils {

    private SqlUtils() {
    }

    /**
     * The chunkIndex-th run of at most chunkSize values as "('a','b')", or null when there is no
     * such run.
     */
    public static String buildInClause(Collection<String> values, int chunkSize, int chunkIndex) {
        if (values == null || chunkSize <= 0 || chunkIndex < 0) {
            return null;
        }
        List<String> list = new ArrayList<String>(values);
        int start = chunkIndex * chunkSize;
        if (start >= list.size()) {
            return null;
        }
        int end = Math.min(list.size(), start + chunkSize);
        StringBuilder sb = new StringBuilder();
        sb.append('(');
        for (int i = start; i < end; i++) {
            if (i > start) {
                sb.append(',');
            }
            sb.append(DatabaseUtils.sqlEscapeString(list.get(i) == null ? "" : list.get(i)));
        }
        sb.append(')');
        return sb.toString();
    }
}
