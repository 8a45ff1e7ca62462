package com.mz.baseutils;

public final class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Returns -1 for an empty or malformed number.
	 */
	public static long parseLong(String str) {
		try {
			return Long.parseLong(str.trim());
		} catch (Exception e) {
			return -1;
		}
	}
}
