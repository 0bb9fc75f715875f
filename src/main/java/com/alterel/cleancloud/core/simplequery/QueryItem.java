/*
 * Carries one query's key, tag, phase, stage, pending flag and result.
 */
package com.alterel.cleancloud.core.simplequery;

public class QueryItem<Param, Result> implements Cloneable {
	public int phase;
	public boolean pending;
	public Param key;
	public int stage = 0;
	public Object tag;
	public QueryResult<Result> result;

	/**
	 * The copy is shallow and shares key, tag and result with its source.
	 */
	public QueryItem<Param, Result> copy() throws CloneNotSupportedException {
		return (QueryItem) super.clone();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}
}
