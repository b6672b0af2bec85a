/*
 * Holds two comment lists, all and hots, plus the CommentResponse passed in at construction; that
 * reference is final, and both lists stay null until set.
 */
package com.renmerel.activitys.model;

import com.renmerel.activitys.core.model.Comment;

import java.util.List;

public class CommentResponse$Data {
	private List<Comment> all;
	private List<Comment> hots;
	final CommentResponse response;

	public CommentResponse$Data(final CommentResponse response) {
		this.response = response;
	}

	public List<Comment> getAll() {
		return all;
	}

	public List<Comment> getHots() {
		return hots;
	}

	public void setAll(final List<Comment> all) {
		this.all = all;
	}

	public void setHots(final List<Comment> hots) {
		this.hots = hots;
	}
}
