package com.alterel.scanengin.cleantask;

/**
 * Returns one path per call; null ends the reading.
 */
public interface PathCleanTask$ICleanDataSrc {
    public String getPath();
}
