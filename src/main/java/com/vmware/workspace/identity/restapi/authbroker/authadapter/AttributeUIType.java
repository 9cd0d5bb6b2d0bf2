package com.vmware.workspace.identity.restapi.authbroker.authadapter;

/**
 * Enum to represent the attribute type response from AuthAdapter.
 */
public enum AttributeUIType {
	/**
	 * Jackson writes enum constants by name, so renaming or removing one changes or breaks the
	 * value that clients see.
	 */
	TEXTBOX,
	PASSWORD,
	CONFIRM_PASSWORD,
	CHECKBOX,
	MULTI_FILETYPE,
	FILENAMES,
	FILETYPE,
	BUTTON,
	RESET_BUTTON,
	RESET_BUTTON_WITH_RESTART,
	HEADING,
	MESSAGE,
	ERROR,
	HIDDEN,
	LINK,
	TEXTAREA,
	TEXT,
	DROP_DOWN,
	MULTI_TEXTBOX;
}
