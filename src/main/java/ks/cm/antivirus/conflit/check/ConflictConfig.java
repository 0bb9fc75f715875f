/*
 * Holds fixed build flags and a mode constant from which a package name and name suffixes are
 * derived. Every flag method returns a constant, so each derived result is fixed for a build.
 */
package ks.cm.antivirus.conflit.check;

public class ConflictConfig {
	public final static int DEFAULT_MODE = 2;

	public final static int MODE_CN = 1;
	public final static int MODE_INTL = 2;
	public final static int MODE_CN_PAD = 3;
	public final static int MODE_INTL_PAD = 4;

	public static boolean isCnBuild() {
		return false;
	}

	public static boolean isPadBuild() {
		return false;
	}

	public static boolean isDebugBuild() {
		return false;
	}

	public static boolean isReleaseBuild() {
		return true;
	}
	
	public static boolean isOverseasBuild() {
		return false;
	}

	public static boolean isDevBuild() {
		return false;
	}

	public static String getModePackageName() {
		String ret = null;
		// DEFAULT_MODE is 2, which equals MODE_INTL, so the second case is taken. A mode matching
		// no case would return null.
		switch (DEFAULT_MODE) {
		case MODE_CN: {
			ret = "com.alterel.security_cn";
			break;
		}
		case MODE_INTL: {
			ret = "com.alterel.security";
			break;
		}
		case MODE_CN_PAD: {
			ret = "com.alterel.security_cn.pad.hd";
			break;
		}
		case MODE_INTL_PAD: {
			ret = "com.alterel.security.pad.hd";
			break;
		}
		}

		return ret;
	}
	
	public static String getFlavorSuffix() {
		return (isPadBuild() ? "_pad" : "") + (isCnBuild() ? "_cn" : "");
	}
	
	public static String getCnPadSuffix() {
		return (isCnBuild() ? "_cn" : "") + (isPadBuild() ? ".pad.hd" : "");
	}
	
	/**
	 * With the current flags, getFlavorSuffix and getCnPadSuffix both yield "", while this method
	 * yields "_cn".
	 */
	public static String getNonCnSuffix() {
		return (!isCnBuild() ? "_cn" : "") + (isPadBuild() ? ".pad.hd" : "");
	}
}
