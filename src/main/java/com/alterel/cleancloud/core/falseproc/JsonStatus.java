/*
 * Holds parseStatusJson's result: a status code, the "s" count and the "e" error text.
 */
package com.alterel.cleancloud.core.falseproc;

public class JsonStatus {
	public int status;
	public int count;
	public String error;
}
