/*
 * Holds a single public path string with no behaviour of its own.
 */
package com.alterel.cleancloud.core.residual;

class DirInfo {

	public String path;
}
