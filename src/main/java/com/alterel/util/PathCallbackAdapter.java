/*
 * Forwards each ProgressCallback report unchanged to the wrapped IPathCallback, with all five
 * arguments.
 */
package com.alterel.util;

final class PathCallbackAdapter implements ProgressCallback {
	final IPathCallback callback;

	PathCallbackAdapter(IPathCallback callback) {
		this.callback = callback;
	}

	@Override
	public void report(String path, long size, int action, int pathType, int hr) {
		callback.report(path, size, action, pathType, hr);
	}
}
