package com.alterel.common;

import java.util.HashSet;

/**
 * How a home screen's items are laid out: the cell bounds they span, the area they cover and the
 * screens they sit on. The min bounds start high and the max bounds low, so the first item sets
 * both.
 */
public class LayoutInfo {
    public int minCellX = Integer.MAX_VALUE;
    public int maxCellX = Integer.MIN_VALUE;
    public int minCellY = Integer.MAX_VALUE;
    public int maxCellY = Integer.MIN_VALUE;
    public int minScreen = Integer.MAX_VALUE;
    /** Sum of every item's spanX * spanY. */
    public int cellArea = 0;
    public int itemCount = 0;
    public int screenCount = 0;
    public HashSet<Integer> screens = null;
}
