package com.weldenia.autosms.Utils;

/**
 * The outcome of a background load: code 1 when it ran, 0 with the error's description.
 */
public class BasicResponse {
	private int code;
	private String description;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
