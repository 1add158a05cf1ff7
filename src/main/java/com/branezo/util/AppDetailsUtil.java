/*
 * Returns the installed package's version name; if the package is not found it prints the stack
 * trace and returns "" instead of throwing.
 */
package com.branezo.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppDetailsUtil {

	/**
	 * 当前安装包的版本名
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
