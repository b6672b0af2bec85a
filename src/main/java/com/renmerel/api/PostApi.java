/*
 * Builds the request URL by appending each URL-encoded parameter to InternetHandler's common URL,
 * which already holds a query. One shared client runs the GET and gives the response to the
 * AsyncHandler.
 */
package com.renmerel.api;

import com.ning.http.client.AsyncHandler;
import com.ning.http.client.AsyncHttpClient;
import com.renmerel.internet.InternetHandler;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Requests to the old API (InternetHandler's common URL): each parameter is appended as
 * "&name=value" and the GET runs off the main thread, its answer going to the handler.
 */
public class PostApi {

	private static final AsyncHttpClient sClient = new AsyncHttpClient();

	public static <T> void request(Map<String, String> params, AsyncHandler<T> handler) throws IOException {
		StringBuilder url = new StringBuilder(InternetHandler.getCommonUrl());
		for (Map.Entry<String, String> param : params.entrySet()) {
			// Example: {"page":"2"} adds "&page=2"; spaces and reserved characters are
			// percent-encoded. The map's iteration order sets the order of the parameters.
			url.append('&').append(URLEncoder.encode(param.getKey(), "UTF-8"))
					.append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		sClient.prepareGet(url.toString()).execute(handler);
	}
}
