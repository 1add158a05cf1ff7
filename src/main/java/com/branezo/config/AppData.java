/*
 * Loads data bundled in the app's assets on first use and keeps it in a static field for the rest
 * of the process.
 */
package com.branezo.config;

import com.alibaba.fastjson.JSON;
import com.branezo.IYaoApplication;
import com.branezo.bean.Indication;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

/**
 * 随应用发布的数据
 */
public class AppData {

	private static List<Indication> indications;

	/**
	 * 适应症大类及其小类，读自assets/indications.json，只解析一次
	 */
	public static synchronized List<Indication> getIndications() {
		// synchronized so that two first calls cannot both parse the file. A read failure becomes
		// IllegalStateException and leaves indications null, so the next call tries again.
		if (indications == null) {
			try {
				InputStream is = IYaoApplication.getInstance().getAssets().open("indications.json");
				// The \A delimiter matches only at the start of the input, so next() returns the
				// whole file as one token.
				String json = new Scanner(is, "UTF-8").useDelimiter("\\A").next();
				is.close();
				indications = JSON.parseArray(json, Indication.class);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return indications;
	}
}
