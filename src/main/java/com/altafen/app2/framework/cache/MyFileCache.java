/*
 * Keeps serialized objects on disk, one file per key in a "filecache" folder under the app's cache
 * directory. Every operation finds its file through file(). put and get are synchronized on the
 * instance, so a write and a read through it never overlap.
 */
package com.altafen.app2.framework.cache;

import com.altafen.app2.activity.base.BaseApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;

/**
 * 磁盘缓存：每个 key 一个文件，放在 cacheDir/filecache 下（设置页清除图片缓存时一起删除），值须可序列化。
 */
public class MyFileCache implements MyCache {

	private static MyFileCache sInstance;

	/**
	 * Creates the one instance on first use; synchronized so two threads can't each create one.
	 */
	public static synchronized MyFileCache getInstance() {
		if (sInstance == null) {
			sInstance = new MyFileCache();
		}
		return sInstance;
	}

	private File file(String key) {
		File dir = new File(BaseApp.instance().getCacheDir(), "filecache");
		// Called on every access, so the cache keeps working after the folder has been deleted.
		dir.mkdirs();
		try {
			// URL-encoding turns any key into a single file name, e.g. "a/b c" becomes "a%2Fb+c",
			// so a slash never makes a subfolder.
			return new File(dir, URLEncoder.encode(key, "UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean exists(String key) {
		return file(key).exists();
	}

	@Override
	public synchronized <T> void put(String key, T value) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)));
			try {
				out.writeObject(value);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// Failures, such as a value that is not Serializable, are only logged; nothing reaches
			// the caller.
			e.printStackTrace();
		}
	}

	/**
	 * @return 缓存的值，没有或读不出时为 null
	 */
	@Override
	@SuppressWarnings("unchecked")
	public synchronized <T> T get(String key) {
		File file = file(key);
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				// The cast is unchecked, so a wrong T fails in the caller, not here.
				return (T) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void remove(String key) {
		file(key).delete();
	}

	@Override
	public <T> T get(String subKey, T defaultValue) {
		T value = get(subKey);
		return value != null ? value : defaultValue;
	}
}
