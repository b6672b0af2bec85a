/*
 * The background step rejects non-200 answers and answers whose status is 0. It then passes the
 * data array, serialised again as a JSON string, to the subclass's parseData. Subclasses call
 * processingPosts on what they parse, so each post carries the type and category given to the
 * constructor.
 */
package com.renmerel.http;

import com.ning.http.client.AndroidAsyncHandler;
import com.ning.http.client.Response;
import com.renmerel.error.RenmeRelException;
import com.renmerel.types.Post;

import org.json.JSONObject;

import java.util.List;

/**
 * Handler of an old API list answer ({"status":..,"data":[..]}) for one post type and category:
 * the "data" part goes to parseData, and processingPosts marks the parsed posts with that type and
 * category, as the post store keeps them.
 */
public abstract class RenmeRelArticalAsyncHandler<T> extends AndroidAsyncHandler<T> {

	private final Post.PostType mPostType;
	private final Post.Category mCategory;

	public RenmeRelArticalAsyncHandler(Post.PostType postType, Post.Category category) {
		mPostType = postType;
		mCategory = category;
	}

	/**
	 * Throws RenmeRelException when the server answers an error code or status 0.
	 */
	@Override
	public T doInBackground(Response response) throws Exception {
		if (response.getStatusCode() != 200) {
			throw new RenmeRelException(response.getStatusText(), response.getStatusCode());
		}
		// The body is decoded as UTF-8. getInt throws a JSONException when "status" is missing,
		// and getJSONArray does the same when "data" is missing.
		JSONObject answer = new JSONObject(response.getResponseBody("UTF-8"));
		if (answer.getInt("status") == 0) {
			// optString gives the server's message, or an empty string when there is none; the
			// error code is 0.
			throw new RenmeRelException(answer.optString("message"), 0);
		}
		return parseData(answer.getJSONArray("data").toString());
	}

	public abstract T parseData(String data);

	protected void processingPosts(List<Post> posts) {
		for (Post post : posts) {
			post.setPostType(mPostType);
			post.setCategory(mCategory);
		}
	}
}
