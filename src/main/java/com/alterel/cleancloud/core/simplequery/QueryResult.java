/*
 * Holds a result code, message and data. A new instance has code 0 and an empty message.
 */
package com.alterel.cleancloud.core.simplequery;

public class QueryResult<Result> implements Cloneable {
	public int code = 0;
	public String message = "";
	public Result data = null;

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
