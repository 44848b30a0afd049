/*
 * Two no-argument callbacks, onLoading and onLoaded, for observers of a loading state.
 */
package com.altafen.app2.framework.content;

public interface StateObserver {
	void onLoading();

	void onLoaded();
}
