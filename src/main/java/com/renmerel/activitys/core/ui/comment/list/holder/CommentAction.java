/*
 * Defines the closed set of signals a comment row sends when one of its views is tapped: reply, up
 * vote, down vote, options, content, a gallery image, or expanding a sub list. The private
 * constructor leaves the nested classes as the only subclasses, so a consumer can treat them as
 * every possible case. Each subclass is an immutable value whose final fields alone drive equals,
 * hashCode and toString. Actions carrying a Comment compare equal when their comments are equal by
 * Comment.equals.
 */
package com.renmerel.activitys.core.ui.comment.list.holder;

import android.support.annotation.NonNull;

import com.renmerel.activitys.core.arch.Action;
import com.renmerel.activitys.core.model.Comment;

import java.util.List;
import java.util.Objects;

/**
 * @description Holder内部点击View时, 向外界发出的信号.
 */
public abstract class CommentAction implements Action {

    /**
     * Carries only the id and author name of the comment being replied to, not the Comment itself.
     */
    public final static class ReplyAction extends CommentAction {

        private final long id;

        @NonNull
        private final String name;

        public ReplyAction(long id, @NonNull String name) {
            this.id = id;
            this.name = name;
        }

        public final long getId() {
            return id;
        }

        @NonNull
        public final String getName() {
            return name;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof ReplyAction) {
                    ReplyAction other = (ReplyAction) o;
                    return id == other.id && Objects.equals(name, other.name);
                } else {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Combines the two fields as 31 times the id hash plus the name hash. For id 5,
            // Long.hashCode gives 5, so the result is 155 plus the name's hash.
            return (Long.valueOf(id).hashCode() * 31) + (name != null ? name.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "ReplyAction(id=" + id + ", name=" + name + ")";
        }
    }

    /**
     * Wraps the comment whose down-vote control was tapped.
     */
    public final static class DownAction extends CommentAction {

        @NonNull
        private final Comment data;

        public DownAction(@NonNull Comment data) {
            this.data = data;
        }

        @NonNull
        public final Comment getData() {
            return data;
        }

        /**
         * Equality delegates to Comment.equals, so two DownActions for equal comments compare
         * equal even when they are different objects; UpAction, OptionAction and ContentAction
         * follow the same rule.
         */
        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof DownAction) {
                    DownAction other = (DownAction) o;
                    return Objects.equals(data, other.data);
                } else {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            return data != null ? data.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "DownAction(data=" + data + ")";
        }
    }

    public final static class UpAction extends CommentAction {

        @NonNull
        private final Comment data;

        public UpAction(@NonNull Comment data) {
            this.data = data;
        }

        @NonNull
        public final Comment getData() {
            return data;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof UpAction) {
                    UpAction other = (UpAction) o;
                    return Objects.equals(data, other.data);
                } else {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            return data != null ? data.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "UpAction(data=" + data + ")";
        }
    }

    /**
     * Wraps the comment whose options control was tapped.
     */
    public final static class OptionAction extends CommentAction {

        @NonNull
        private final Comment data;

        public OptionAction(@NonNull Comment data) {
            this.data = data;
        }

        @NonNull
        public final Comment getData() {
            return data;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof OptionAction) {
                    OptionAction other = (OptionAction) o;
                    return Objects.equals(data, other.data);
                } else {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            return data != null ? data.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "OptionAction(data=" + data + ")";
        }
    }

    /**
     * Private so that no class outside CommentAction can subclass it; the nested classes still
     * can, since they share the enclosing scope.
     */
    private CommentAction() {
    }

    /**
     * Holds the comment's image list and the tapped position within it. The index is taken as
     * given from the image table and is not checked against the list size.
     */
    public final static class GalleryAction extends CommentAction {

        @NonNull
        private final List<String> list;

        private final int index;

        public GalleryAction(@NonNull List<String> list, int index) {
            this.list = list;
            this.index = index;
        }

        @NonNull
        public final List<String> getList() {
            return list;
        }

        public final int getIndex() {
            return index;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof GalleryAction) {
                    GalleryAction other = (GalleryAction) o;
                    return Objects.equals(this.list, other.list) && index == other.index;
                } else {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            // For example, an empty list hashes to 1 by the List contract, and index 2 hashes to
            // 2, giving 1 * 31 + 2 = 33.
            return (((this.list != null ? this.list.hashCode() : 0) * 31) + Integer.valueOf(this.index).hashCode());
        }

        @Override
        public String toString() {
            return "GalleryAction(list=" + this.list + ", index=" + this.index + ")";
        }
    }

    /**
     * Wraps the comment whose text was tapped; ProfileCommentHolder emits it.
     */
    public final static class ContentAction extends CommentAction {

        @NonNull
        private final Comment data;

        public ContentAction(@NonNull Comment data) {
            this.data = data;
        }

        @NonNull
        public final Comment getData() {
            return this.data;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof ContentAction) {
                    ContentAction other = (ContentAction) o;
                    return Objects.equals(this.data, other.data);
                } else {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            return data != null ? data.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "ContentAction(data=" + data + ")";
        }
    }

    /**
     * Carries a bare int index and no comment. Equality and hashCode use that index alone, so the
     * hashCode of ExpandSubAction(4) is 4.
     */
    public static final class ExpandSubAction extends CommentAction {

        private final int index;

        public ExpandSubAction(int idx) {
            index = idx;
        }

        public final int getIndex() {
            return index;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof ExpandSubAction) {
                    ExpandSubAction other = (ExpandSubAction) o;
                    return index == other.index;
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return index;
        }

        @NonNull
        @Override
        public String toString() {
            return "ExpandSubAction(index=" + index + ")";
        }
    }
}
