/*
 * Pairs a name with an array of size values, storing both references.
 */
package com.alterel.scanengin;

public class ScanItemInfo2{
    public String  name;
    public long[] sizes;
    
    public ScanItemInfo2(String name, long[] sizes){
        this.name = name;
        this.sizes = sizes;
    }
}
