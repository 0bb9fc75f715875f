/*
 * Mutable tallies of xxx, financial and medical URLs. total adds the three tallies, and toString
 * prints each of them.
 */
package com.drarivik.duba.urlSafe;

public class UrlCount {

    public int xxxCount       = 0;
    public int financialCount = 0;
    public int medicalCount   = 0;

    @Override
    public String toString() {
        return String.format("xxxCount:%d, financialCount:%d, medicalCount:%d",
            xxxCount, financialCount, medicalCount
        );
    }

    public int total() {
        return xxxCount + financialCount + medicalCount;
    }
}
