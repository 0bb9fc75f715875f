/*
 * Collects fields about one package and sends them once, as a query-style string, through the
 * reporting client's reportData under the cm_gpkinfo key.
 */
package com.alterel.model;

import com.drarivik.common.kinfoc.KInfocClient;

public class GpkInfoReport {
    
    public String packageName;
    public String appName;
    public boolean hasLogo;
    public long gpkSize;
    public int errorCode;
    public String errorMessage;
    
    private boolean reported = false;
    
    public void report(){
        // The flag is set only after reportData returns, and later calls are skipped. hasLogo is
        // sent as 1 or 0, and null fields appear as the text "null".
        if(!reported){
            String info = new StringBuilder().append("pkgname=").append(packageName)
                    .append("&appname=").append(appName)
                    .append("&logo=").append(hasLogo?1:0)
                    .append("&gpksize=").append(gpkSize)
                    .append("&error=").append(errorCode)
                    .append("&errmsg=").append(errorMessage)
                    .toString();
            
            KInfocClient.getInstance().reportData("cm_gpkinfo", info);
            
            reported = true;
        }
    }
}
