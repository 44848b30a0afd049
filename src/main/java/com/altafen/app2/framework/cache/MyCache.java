/*
 * Key-based cache contract that stores, tests, reads and removes values, plus a get that takes a
 * default.
 */
package com.altafen.app2.framework.cache;

public interface MyCache {
	boolean exists(String key);

	<T> void put(String key, T value);

	<T> T get(String key);

	void remove(String key);

	<T> T get(String subKey, T defaultValue);
}
