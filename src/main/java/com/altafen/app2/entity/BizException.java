/*
 * A checked exception that carries the refusal text. The same string is both the message and
 * getDescription, so either one gives the text.
 */
package com.altafen.app2.entity;

/**
 * A business rule refused by the shop (not a transport or HTTP failure); its description is the
 * text shown to the user.
 */
public class BizException extends Exception {

	private static final long serialVersionUID = 2187041364820417235L;

	private String description;

	public BizException(String description) {
		super(description);
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
}
