/*
 * Holds a name, a residual detail and an integer status.
 */
package com.alterel.cleancloud.core.falseproc;

import com.alterel.cleancloud.core.state.ResidualDetail;

public class FalseProcRecord {
	public String name;
	public ResidualDetail info;
	public int status;
}
