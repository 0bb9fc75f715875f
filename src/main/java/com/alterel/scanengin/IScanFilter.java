package com.alterel.scanengin;

/**
 * A scan task's white list: true when the named item or path must not be reported.
 */
public interface IScanFilter {

    boolean isFiltered(String name);
}
