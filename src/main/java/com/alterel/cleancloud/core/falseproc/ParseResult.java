/*
 * Holds parsePacket's result: a status starting at -1, the parsed section data and a message.
 */
package com.alterel.cleancloud.core.falseproc;

import com.alterel.cleancloud.core.state.ResidualSection;

public class ParseResult {
	public int status;
	
	public ResidualSection data;
	
	public String message;
	
	public ParseResult() {
		status = -1;
	}
}
