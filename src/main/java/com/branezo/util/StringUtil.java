/*
 * Treats null, the empty string and an empty JSON object {} as empty.
 */
package com.branezo.util;

public class StringUtil {
	public static boolean isEmpty(String str) {
		return str == null || "".equals(str) || str.equals("{}");
	}
}
