/*
 * Keeps the common API address in a static field shared by the whole process and fetches URLs
 * synchronously with HttpURLConnection. Because the fetch blocks, calls have to be made off the
 * main thread.
 */
package com.renmerel.internet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET requests to the old API: every call is the common URL followed by "&action=..." parameters.
 */
public class InternetHandler {

	private static String sCommonUrl = "http://127.0.0.1/api/?json=1";

	/**
	 * The API address that the "&name=value" parameters are appended to.
	 */
	public static void setCommonUrl(String commonUrl) {
		// The field is static, so a change affects every later request, PostApi's included.
		sCommonUrl = commonUrl;
	}

	public static String getCommonUrl() {
		return sCommonUrl;
	}

	/**
	 * The response body, or "" when the request fails.
	 */
	public String getDataByHttpWithCommonURL(String params) {
		return getDataByHttp(sCommonUrl + params);
	}

	public String getDataByHttp(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// 15 s to connect and 15 s per read. A timeout is an IOException and ends as "".
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			// Any status other than 200 returns "" without reading the body, so an error status
			// and an empty body look the same to the caller.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			// The whole body is buffered before it is decoded as UTF-8, so multi-byte characters
			// split across reads stay whole.
			return out.toString("UTF-8");
		} catch (IOException e) {
			return "";
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
