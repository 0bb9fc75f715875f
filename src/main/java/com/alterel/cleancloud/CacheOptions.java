/*
 * Label and value pair with enabled and hidden flags; a new one has empty strings and is disabled.
 */
package com.alterel.cleancloud;

public class CacheOptions implements Cloneable {
    public boolean enabled;
    public boolean hidden;
    public String label;
    public String value;
    
    public CacheOptions() {
        this.label = "";
        this.value = "";
        this.enabled = false;
    }
}
