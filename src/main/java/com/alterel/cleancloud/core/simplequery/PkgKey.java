/*
 * Holds one public string key; wrapItems stores one in each query item's tag.
 */
package com.alterel.cleancloud.core.simplequery;

public class PkgKey implements Cloneable {
	public String key;
}
