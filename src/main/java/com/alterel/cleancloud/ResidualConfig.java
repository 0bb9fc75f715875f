package com.alterel.cleancloud;

/**
 * The settings a residual query runs with: its language, where its data lies and the data
 * version.
 */
public class ResidualConfig {
    public String language;
    public String dataPath;
    public String version;
}
