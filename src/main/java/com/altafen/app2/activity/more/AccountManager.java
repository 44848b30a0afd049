/*
 * Keeps a list of SNSAccountInfo entries in one SharedPreferences string. The list is turned into
 * an array, Java-serialized, Base64-encoded and written under SNS_ACCOUNT_KEY, which also names
 * the preferences file. Every public method reads the whole list through GetList and works on that
 * copy; the write methods then save the copy back through SetList. Nothing is cached between
 * calls, so an instance needs only a Context.
 */
package com.altafen.app2.activity.more;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.altafen.app2.entity.product.SNSAccountInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

public class AccountManager {
	/**
	 * Used both as the preferences file name and as the key inside that file.
	 */
	private final String SNS_ACCOUNT_KEY = "SNS_Account_key";

	private Context mContext;

	public AccountManager(Context context){
		mContext = context;
	}

	public void Add(SNSAccountInfo entity) {
		// Entries are kept unique by channel only on this path; a null entity, or one with a null
		// channel, is ignored.
		if (entity != null && entity.getChannel() != null && !IsExists(entity.getChannel())) {
			List<SNSAccountInfo> list = GetList();
			list.add(entity);
			SetList(list);
		}
	}

	public void Delete(String channel) {
		List<SNSAccountInfo> list = GetList();
		for (int i = 0; i < list.size(); i++) {
			// The match is case-sensitive, unlike the equalsIgnoreCase check that
			// AccountBindingActivity uses when reading.
			if (list.get(i).getChannel().equals(channel)) {
				list.remove(i);
			}
		}
		SetList(list);
	}

	public void Update(SNSAccountInfo entity) {
		List<SNSAccountInfo> list = GetList();
		for (int i = 0; i < list.size(); i++) {
			// Replaces matching entries in place; nothing is added when no entry matches, and the
			// list is rewritten either way.
			if (list.get(i).getChannel().equals(entity.getChannel())) {
				list.set(i, entity);
			}
		}
		SetList(list);
	}

	public boolean IsExists(String curWeibo) {
		List<SNSAccountInfo> list = GetList();
		boolean flag = false;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getChannel().equals(curWeibo)) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	public SNSAccountInfo getAccountInfo(String curWeibo) {
		List<SNSAccountInfo> list = GetList();
		SNSAccountInfo accountInfo = null;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getChannel().equals(curWeibo)) {
				accountInfo = list.get(i);
				break;
			}
		}
		return accountInfo;
	}

	public List<SNSAccountInfo> GetList() {
		List<SNSAccountInfo> list = null;

		String historyBase64 = stringFromPreferences(mContext,SNS_ACCOUNT_KEY);
		// Any exception while decoding or reading, including when nothing has been saved yet, is
		// swallowed and leaves list null, so callers always get a list.
		byte[] base64Bytes = Base64.decodeBase64(historyBase64.getBytes());
		ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
		try {
			ObjectInputStream ois = new ObjectInputStream(bais);
			SNSAccountInfo[] arrys = (SNSAccountInfo[]) ois.readObject();
			// Copied into an ArrayList because Arrays.asList is fixed-size, and Add and Delete
			// change the returned list.
			list = new ArrayList<SNSAccountInfo>(Arrays.asList(arrys));
		} catch (Exception e) {
		}
		if (list == null) {
			list = new ArrayList<SNSAccountInfo>();
		}

		return list;
	}

	private void SetList(List<SNSAccountInfo> list) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			// Written as a typed array so that GetList can cast the object it reads back to
			// SNSAccountInfo[].
			oos.writeObject(list.toArray(new SNSAccountInfo[list.size()]));
			SharedPreferences mysherPreferences = mContext.getSharedPreferences(SNS_ACCOUNT_KEY, Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = mysherPreferences.edit();
			editor.putString(SNS_ACCOUNT_KEY, new String(Base64.encodeBase64(baos.toByteArray())));
			// commit writes synchronously; an exception anywhere above is swallowed and leaves the
			// previous stored value in place.
			editor.commit();

		} catch (Exception e) {
		}
	}

	private String stringFromPreferences(Context context,String key) {
		SharedPreferences prefName = context.getSharedPreferences(key, Activity.MODE_PRIVATE);
		return prefName.getString(key, "");
	}

}
