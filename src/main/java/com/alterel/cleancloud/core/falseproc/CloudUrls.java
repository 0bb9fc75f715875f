/*
 * Groups the endpoint paths and URL lists used by the query tasks. Each list starts with a named
 * host and then has two fallback hosts. The FCL lists serve the residual query and the CFCL lists
 * serve the package query, with separate primary and CDN variants of each.
 */
package com.alterel.cleancloud.core.falseproc;

public class CloudUrls {
    public static final String FCL_PATH = "/fcl";
    public static final String FLL_PATH = "/fll";
    public static final String CFCL_PATH = "/cfcl";
    public static final String BEHA_FCL_URL = "http://query.example/fcl";
    public static final String BEHA_FLL_URL = "http://query.example/fll";
    public static final String BEHA_CFCL_URL = "http://query.example/cfcl";
    public static final String CDN_FCL_URL = "http://cdn.example/fcl";
    public static final String CDN_FLL_URL = "http://cdn.example/fll";
    public static final String CDN_CFCL_URL = "http://cdn.example/cfcl";
    /**
     * The first element of each list also names the on-disk cache file, through its last path
     * segment.
     */
    public static final String[] FCL_URLS = new String[]{BEHA_FCL_URL, "http://203.0.113.1/fcl", "http://203.0.113.2/fcl"};
    public static final String[] CDN_FCL_URLS = new String[]{CDN_FCL_URL, "http://203.0.113.3/fcl", "http://203.0.113.4/fcl"};
    public static final String[] CFCL_URLS = new String[]{BEHA_CFCL_URL, "http://203.0.113.1/cfcl", "http://203.0.113.2/cfcl"};
    public static final String[] CDN_CFCL_URLS = new String[]{CDN_CFCL_URL, "http://203.0.113.3/cfcl", "http://203.0.113.4/cfcl"};

    public CloudUrls() {

    }
}
