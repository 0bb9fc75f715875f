/*
 * Plain record of one cloud entry with its code, label, description, enabled flag and residual
 * rule.
 */
package com.alterel.cleancloud;

public class CloudRecord {
    public int code;
    public String description;
    public boolean enabled;
    public String label;
    public ResidualItem rule;
}
