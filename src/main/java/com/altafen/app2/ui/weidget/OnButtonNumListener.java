/*
 * Callback that ButtonNum runs after a cart quantity save finishes.
 */
package com.altafen.app2.ui.weidget;

public interface OnButtonNumListener {
	void onCallback ();
}
