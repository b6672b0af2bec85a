package com.renmerel.activitys.core;

import com.renmerel.activitys.core.model.Post;

/**
 * Values shared across the core code.
 */
public final class Constants {

    /** Header items put into a lab question list before the answered and the unanswered questions. */
    public static final Post ANSWERED_HEADER = new Post();
    public static final Post UNANSWERED_HEADER = new Post();

    private Constants() {
    }
}
