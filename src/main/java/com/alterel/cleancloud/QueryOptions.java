package com.alterel.cleancloud;

/**
 * The key of one app query: the package and the version installed.
 */
public class QueryOptions {
    public String packageName;
    public int versionCode;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof QueryOptions)) {
            return false;
        }
        QueryOptions other = (QueryOptions) o;
        return versionCode == other.versionCode
                && (packageName == null ? other.packageName == null : packageName.equals(other.packageName));
    }

    @Override
    public int hashCode() {
        return (packageName == null ? 0 : packageName.hashCode()) * 31 + versionCode;
    }
}
