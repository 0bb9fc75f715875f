/*
 * Five drawable-named int constants written in hex, 0x7f060000 to 0x7f060004; alarm holds the
 * lowest.
 */
package com.alterel.resources;

public final class DrawableRes
{
	public static final int channel						= 0x7f060001;
	public static final int kwatchdog					= 0x7f060002;
	public static final int kwatchdog_x86				= 0x7f060003;
	public static final int alarm						= 0x7f060000;
	public static final int pub							= 0x7f060004;
}
