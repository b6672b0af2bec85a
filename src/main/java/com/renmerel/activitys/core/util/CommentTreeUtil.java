/*
 * Applies an action to a comment and then to each of its direct children, one level deep and not
 * recursively.
 */
package com.renmerel.activitys.core.util;

import com.renmerel.activitys.core.model.Comment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CommentTreeUtil {

    public static final void treeTraveler(Comment treeTraveler,
                                          Comment root,
                                          Function1<? super Comment, Unit> action) {
        action.invoke(root);

        Iterable<Comment> iterable = root.getChildren();

        if (iterable != null) {
            for (Comment comment : iterable) {
                action.invoke(comment);
            }
        }
    }

    /**
     * When the lowest bit of i is set, root is replaced by the first argument before delegating.
     */
    public static void treeTraveler(Comment treeTraveler, Comment root, Function1 action, int i, Object obj) {
        if ((i & 1) != 0) {
            root = treeTraveler;
        }
        treeTraveler(treeTraveler, root, action);
    }
}
