/*
 * Gson fills the dasheng_ fields from the post JSON when Post.fromCursor finds the dasheng type.
 */
package com.renmerel.types;

/**
 * A "dasheng" post: a quote, who said it, and the editor's comment.
 */
public class Dasheng extends Post {

	private String dasheng_author;
	private String dasheng_comment;
	private String dasheng_original;

	public String getDasheng_author() {
		return dasheng_author;
	}
}
