/*
 * Sends one multipart/form-data POST over HttpURLConnection: every text field first, then every
 * file as a raw octet stream, each part opened by the boundary line, and finally the closing
 * boundary. It returns the response status code as a string without reading the body, and
 * IOExceptions propagate to the caller.
 */
package com.branezo.util;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 以multipart/form-data上传文本参数和文件
 */
public class UploadUtil {

	private static final String LINE_END = "\r\n";

	/**
	 * @return 服务器返回的HTTP状态码
	 */
	public static String post(String url, Map<String, String> params, Map<String, File> files) throws IOException {
		// A random UUID serves as the boundary, so it is unlikely to appear inside the file bytes.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Each text part is the boundary line, the header, a blank line, then the value and
			// CRLF. For name "a" and value "1" the part is "--B\r\nContent-Disposition: form-data;
			// name=\"a\"\r\n\r\n1\r\n". Keys and values are written in UTF-8 without escaping.
			out.write(("--" + boundary + LINE_END
					+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END + LINE_END
					+ entry.getValue() + LINE_END).getBytes("UTF-8"));
		}
		for (Map.Entry<String, File> entry : files.entrySet()) {
			out.write(("--" + boundary + LINE_END
					+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + entry.getValue().getName() + "\"" + LINE_END
					+ "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
			InputStream is = new FileInputStream(entry.getValue());
			// File contents are copied in 1 KB chunks.
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			is.close();
			// The CRLF after the file bytes ends the part before the next boundary line.
			out.write(LINE_END.getBytes("UTF-8"));
		}
		// The closing delimiter is the boundary followed by "--".
		out.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
		out.flush();
		out.close();
		// Blocks until the server answers.
		int code = conn.getResponseCode();
		conn.disconnect();
		return String.valueOf(code);
	}
}
