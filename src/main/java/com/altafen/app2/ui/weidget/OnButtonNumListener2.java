/*
 * Receives ButtonNum2 clicks with the source view and "+" or "-".
 */
package com.altafen.app2.ui.weidget;

public interface OnButtonNumListener2 {
	void onCallback2 (ButtonNum2 buttonNum2, String operation);
}
