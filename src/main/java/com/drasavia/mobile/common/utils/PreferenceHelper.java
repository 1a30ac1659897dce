/*
 * Stores and reads booleans, strings and arbitrary Serializable objects in one private
 * SharedPreferences file, whose name comes from the key_share_file_name property. Objects are
 * turned into Java serialization bytes, Base64-encoded and stored as strings under the given key,
 * so putObject and getObject share keys with putString and getString. Errors on the object path
 * are swallowed: a failed write stores nothing and a failed read returns null.
 */
package com.drasavia.mobile.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class PreferenceHelper {

	/**
	 * 保存简单类型数据
	 * 
	 * @param key
	 * @param attr
	 */
	public static void putBoolean(Context context,String key,boolean attr) {
		SharedPreferences.Editor edt = context.getSharedPreferences(
				getShareFileName(), Context.MODE_PRIVATE).edit();
		edt.putBoolean(key, attr);
		// commit() writes synchronously on the calling thread, and its success flag is ignored.
		edt.commit();
	}
	/**
	 * 保存简单类型数据
	 * 
	 * @param key
	 * @param attr
	 */
	public static void putString(Context context,String key,String attr) {
		SharedPreferences.Editor edt = context.getSharedPreferences(
				getShareFileName(), Context.MODE_PRIVATE).edit();
		edt.putString(key, attr);
		edt.commit();
	}
	
	/**
	 * 获取简单类型数据
	 * 
	 * @param key
	 */
	public static boolean getBoolean(Context context,String key) {
		SharedPreferences sp = context.getSharedPreferences(
				getShareFileName(), Context.MODE_PRIVATE);
		// Returns false when the key is missing.
		return sp.getBoolean(key, false);
	}
	/**
	 * 获取简单类型数据
	 * 
	 * @param key
	 */
	public static String getString(Context context,String key) {
		SharedPreferences sp = context.getSharedPreferences(
				getShareFileName(), Context.MODE_PRIVATE);
		// Returns null when the key is missing.
		return sp.getString(key, null);
	}

	/**
	 * 获取保存数据的文件名
	 */
	private static String getShareFileName() {
		// Read again on every call, so each method uses whatever file name the property holds at
		// that moment.
		return PropertyUtils.getProperty("key_share_file_name");
	}

	/**
	 * 保存内存对象
	 * 
	 * @param key
	 * @param object
	 */
	public static void putObject(Context context,String key, Object object) {
		try {
			// A null object serializes to null, and putString with null removes the key from
			// SharedPreferences.
			putString(context,key, serialize(object));
		} catch (Exception ex) {

		}
	}

	/**
	 * 获取内存对象
	 * 
	 * @param key
	 */
	public static Object getObject(Context context,String key) {
		SharedPreferences sp = context.getSharedPreferences(
				getShareFileName(), Context.MODE_PRIVATE);
		Object obj = null;
		try {
			// A missing key gives null, which deserialize passes straight through; a plain string
			// written by putString fails to decode and also yields null.
			obj = deserialize(sp.getString(key, null));
		} catch (Exception ex) {

		}
		return obj;
	}

	// 序列化
	@SuppressLint("NewApi")
    private static String serialize(Object o) throws Exception {
		String str = null;
		if (o != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = null;
			try {
				oos = new ObjectOutputStream(baos);
				oos.writeObject(o);
				byte[] bytes = baos.toByteArray();
				// DEFAULT flags add line breaks and padding, and deserialize decodes with the same
				// flags.
				str = new String(android.util.Base64.encode(bytes, android.util.Base64.DEFAULT));
			} catch (Exception e) {
				throw e;
			} finally {
				if (oos != null) {
					try {
						oos.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
		return str;
	}

	// 反序列化
	@SuppressLint("NewApi")
    private static Object deserialize(String str) throws Exception {
		Object o = null;

		if (str != null) {
			ObjectInputStream oin = null;
			try {
				// Example round trip: putObject(ctx, "k", list) stores Base64 text, and
				// getObject(ctx, "k") returns a newly built object, not the original instance.
				byte[] bytes = android.util.Base64.decode(str.getBytes(), android.util.Base64.DEFAULT);
				ByteArrayInputStream bin = new ByteArrayInputStream(bytes);
				oin = new ObjectInputStream(bin);
				o = oin.readObject();
			} catch (Exception e) {
				throw e;
			} finally {
				if (oin != null) {
					try {
						oin.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return o;
	}
}
