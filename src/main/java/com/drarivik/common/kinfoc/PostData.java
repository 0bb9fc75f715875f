package com.drarivik.common.kinfoc;

/**
 * One record ready to post: the event (table) name it belongs to and the bytes sent as the body.
 */
public class PostData {
	private final String name;
	private final byte[] body;

	public PostData(String name, byte[] body) {
		this.name = name;
		this.body = body;
	}

	public String getName() {
		return name;
	}

	public byte[] getBody() {
		return body;
	}
}
