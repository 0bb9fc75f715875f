/*
 * One page of cloud records; offset defaults to 0 and limit to -1.
 */
package com.alterel.cleancloud;

import java.util.Collection;

public class RecordPage {
    public int offset = 0;
    public Collection<CloudRecord> records;
    public int limit = -1;
}
