package com.drarivik.duba.antiharass.firewall.core;

/**
 * What FirewallController found in one message: the text that the keyword rules run on, and
 * whether the text carries an area-code or a mobile number. flagged is never set by the lookup.
 */
public class NumberInfo {
    public boolean flagged;
    public String searchText = "";
    public boolean hasAreaCode;
    public boolean isMobile;
}
