/*
 * Holds a residual entry's name and path as public strings.
 */
package com.alterel.cleancloud.core.residual;

public class ResidualInfo {

	public String name;
	public String path;
}
