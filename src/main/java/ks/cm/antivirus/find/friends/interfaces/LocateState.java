package ks.cm.antivirus.find.friends.interfaces;

/**
 * Reordering entries shifts their ordinal values.
 */
public enum LocateState {
	None,//无位置
	UpToDate,//位置是最新的
	Locating//正在定位中
}
