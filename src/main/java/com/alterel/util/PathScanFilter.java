/*
 * Public holder for path-scan settings: a path, a time value, five string lists, a regex and a
 * callback. They stay null or 0 until a caller sets them.
 */
package com.alterel.util;

import java.util.List;

public class PathScanFilter {
    public String mStrPath = null;
    public long mTimeLine = 0;
    public List<String> mContainsArr = null;
    public List<String> mNotContainsArr = null;
    public List<String> mStartsWithArr = null;
    public List<String> mEndsWithArr = null;
    public List<String> mFullsMatchArr = null;
    public String mStrRegex = null;
    public IPathScanCallback mCallback = null;

}
