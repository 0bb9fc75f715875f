/*
 * Mutable request that carries a junk type and a scan callback. A new request starts as UNKNOWN
 * with no callback until the setters run.
 */
package com.alterel.junk.engine;

public class JunkRequest implements IJunkRequest {
	public JunkRequest() {
	    type = JunkType.UNKNOWN;
	    callback = null;
	}

	@Override
	public JunkType getType() {
	    return type;
	}

	@Override
	public IRequestCallback getCallback() {
	    return callback;
	}

	private JunkType type;
	private RequestCallbackAdapter callback;

	public void setType(JunkType t) {
	    type = t;
	}

	public void setCallback(RequestCallbackAdapter cb) {
	    callback = cb;
	}
}
