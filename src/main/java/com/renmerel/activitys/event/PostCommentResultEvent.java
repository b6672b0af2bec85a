/*
 * Immutable event carrying a comment post outcome, POST_SUCCESS (1) or POST_FAILED (0), together
 * with a long id.
 */
package com.renmerel.activitys.event;

public class PostCommentResultEvent {

    public static final int POST_SUCCESS = 1;
    public static final int POST_FAILED = 0;

    public final int result;
    public final long id;

    public PostCommentResultEvent(final int result, final long id) {
        this.result = result;
        this.id = id;
    }

}
