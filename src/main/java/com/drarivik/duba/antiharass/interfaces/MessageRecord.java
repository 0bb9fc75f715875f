/*
 * Mutable holder for one message, or a run of messages, with its sender, content, time range,
 * count and flagged state. It is passed to IMsgManager and reported through IMsgScanCallback.
 */
package com.drarivik.duba.antiharass.interfaces;

public class MessageRecord {
	/**
	 * Three message type codes; no field in this class holds one.
	 */
	public static final int TYPE_SMS_IN = 1;
	public static final int TYPE_SMS_OUT = 2;
	public static final int TYPE_MMS = 3;
	
	public long startTime;
	public long endTime;
	public boolean flagged;
	public int count;
	public String content;
	public long time;
	public String sender;
	
}
