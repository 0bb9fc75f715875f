/*
 * Holds one scan category: its name, level, count, names and path filters. name starts as null,
 * and level and count start at zero.
 */
package com.alterel.scanengin;

import com.alterel.util.PathScanFilter;

import java.util.List;

class ScanCategory
{
    public String name;
    public int level;
    public List<String> names;
    public int count;
    public List<PathScanFilter> items;
    final PathScanTask owner;

	ScanCategory(PathScanTask scanimpl)
	{
	    super();
	    owner = scanimpl;
	    name = null;
	    level = 0;
	    count = 0;
    }
}
