/*
 * Maps the running device to a small integer id by testing Build.MODEL against a fixed list of
 * strings, and for one branch the ro.build.version.incremental property. Ids are grouped by tens,
 * and 0 means no match. Only MODEL_ID_MI3 and MODEL_ID_JHACNAH are public, so callers can compare
 * a result only against those two.
 */
package ks.cm.antivirus.utils;

import android.os.Build;
import android.os.SystemProperties;

public class DeviceModel {
	private static final int MODEL_ID_UNKNOWN   = 0;
	private static final int MODEL_ID_MI_ONE_PLUS = 10;
	private static final int MODEL_ID_MI_1SC = 11;
    private static final int MODEL_ID_MI2 = 12;
    public static final int MODEL_ID_MI3 = 13;
    public static final int MODEL_ID_JHACNAH = 14;
	
	// Samsung
	private static final int MODEL_ID_GT_I9300	= 21;
	private static final int MODEL_ID_GT_I9500	= 22;
    private static final int MODEL_ID_GT_N7100  = 23;
    private static final int MODEL_ID_GT_S7562  = 24;
    private static final int MODEL_ID_GT_S7562I  = 25;
    private static final int MODEL_ID_GT_S7568  = 26;
    private static final int MODEL_ID_GT_S7572  = 27;
	// HTC
    private static final int MODEL_ID_HTC_606W    = 30;
	
	/**
	 * Branches are tested in order and the first match wins: two exact model matches, then prefix
	 * matches for "MI 2" and "MI 3", then the build-incremental prefix, then the remaining exact
	 * matches. So a model "MI 2S" yields 12 even if its incremental string also starts with
	 * JHACNAH. Every test on the model is case-sensitive, so "GT-S7562" gives 24 while "GT-S7562i"
	 * gives 25.
	 */
	public static final int getDeviceModelId() {
		int deviceModelId = MODEL_ID_UNKNOWN;
		
		String model = Build.MODEL;
		// The fallback is read only by the JHACNAH prefix test below. A missing property therefore
		// never matches that branch.
		String verIncremental = SystemProperties.get("ro.build.version.incremental", "unkonw");
		if( "MI 1SC".equals( model) ) {
			deviceModelId = MODEL_ID_MI_1SC;
		} else if( "MI-ONE Plus".equals( model) ) {
			deviceModelId = MODEL_ID_MI_ONE_PLUS;
        } else if( model != null && model.startsWith("MI 2")) {
            deviceModelId = MODEL_ID_MI2;
        } else if( model != null && model.startsWith("MI 3")) {
            deviceModelId = MODEL_ID_MI3;
        } else if( verIncremental != null && verIncremental.startsWith("JHACNAH") ) {
            deviceModelId = MODEL_ID_JHACNAH;
		} else if( "GT-I9300".equals( model) ) {
			deviceModelId = MODEL_ID_GT_I9300;
		} else if( "GT-I9500".equals( model) ) {
			deviceModelId = MODEL_ID_GT_I9500;
        } else if( "GT-N7100".equals( model) ) {
            deviceModelId = MODEL_ID_GT_N7100;
        } else if( "GT-S7562".equals( model) ) {
            deviceModelId = MODEL_ID_GT_S7562;
        } else if( "GT-S7572".equals( model) ) {
            deviceModelId = MODEL_ID_GT_S7572;
        } else if( "GT-S7568".equals( model) ) {
            deviceModelId = MODEL_ID_GT_S7568;
        } else if( "GT-S7562i".equals( model) ) {
            deviceModelId = MODEL_ID_GT_S7562I;
		} else if( "HTC 606w".equals( model) ) {
			deviceModelId = MODEL_ID_HTC_606W;
		} else {
			deviceModelId = MODEL_ID_UNKNOWN;
		}
		
		return deviceModelId;
	}
}
