package com.alterel.junkcleandata;

/**
 * Junk entry whose lock state is stored.
 */
class JunkTarget {
	/**
	 * Path of the junk to lock.
	 */
	public String path = "";
	/**
	 * Id of the junk to lock.
	 */
	public int id = -1;
	/**
	 * If so, use id, otherwise use path.
	 */
	public boolean useId = false;
	/** Is locked? */
	public boolean selected = false;

	/**
	 * The key is "id:<id>" or "path:<path>", depending on useId. For example, id 7 gives "id:7".
	 */
	public String getKey() {
		return useId ? "id:" + id : "path:" + path;
	}
}
