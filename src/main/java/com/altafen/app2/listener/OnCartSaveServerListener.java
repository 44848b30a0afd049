/*
 * Callback interface with one no-argument method, onLoaded.
 */
package com.altafen.app2.listener;

public interface OnCartSaveServerListener {
	void onLoaded();
}
