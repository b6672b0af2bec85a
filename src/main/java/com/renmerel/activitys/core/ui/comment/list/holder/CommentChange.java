/*
 * Describes changes to the comments in a list as small immutable values implementing UiAction: a
 * comment deleted, a comment added, a vote change for a comment id, or a sub list expanded at an
 * index. As with CommentAction, the private constructor leaves the nested classes as the only
 * subtypes. Each subclass compares and hashes by its fields, so changes with equal fields compare
 * equal. Unlike the actions, the Comment fields here carry no @NonNull, and equals, hashCode and
 * toString all accept null.
 */
package com.renmerel.activitys.core.ui.comment.list.holder;

import android.support.annotation.NonNull;

import com.renmerel.activitys.core.arch.UiAction;
import com.renmerel.activitys.core.model.Comment;

import java.util.Objects;

/**
 * @description 评论列表中{@link Comment}的数据变化.
 */
public abstract class CommentChange implements UiAction {

    /**
     * Holds the removed comment; equality is by Comment.equals.
     */
    public static final class DeleteChange extends CommentChange {

        private final Comment deleted;

        public DeleteChange(Comment deleted) {
            this.deleted = deleted;
        }

        public final Comment getDeleted() {
            return deleted;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof DeleteChange) {
                    DeleteChange other = (DeleteChange) o;
                    return Objects.equals(this.deleted, other.deleted);
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return (this.deleted != null ? this.deleted.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "DeleteChange(deleted=" + this.deleted + ")";
        }
    }

    /**
     * Holds the new comment. A null comment hashes to 0.
     */
    public static final class AddChange extends CommentChange {
        private final Comment add;

        public AddChange(Comment add) {
            this.add = add;
        }

        public final Comment getAdd() {
            return add;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof AddChange) {
                    AddChange other = (AddChange) o;
                    return Objects.equals(this.add, other.add);
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return (this.add != null ? this.add.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "AddChange(add=" + this.add + ")";
        }
    }

    /**
     * Identifies the comment by id only. up and add are two independent flags, so the four
     * combinations are four distinct changes.
     */
    public final static class UpAndDownChange extends CommentChange {
        private final long id;

        private final boolean up;

        private final boolean add;

        public UpAndDownChange(long id, boolean up, boolean add) {
            this.id = id;
            this.up = up;
            this.add = add;
        }

        public final long getId() {
            return id;
        }

        public final boolean isUp() {
            return up;
        }

        public final boolean isAdd() {
            return add;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof UpAndDownChange) {
                    UpAndDownChange other = (UpAndDownChange) o;
                    return this.id == other.id && this.up == other.up && this.add == other.add;
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // For example, id 3, up true and add false give ((3 * 31) + 1) * 31 + 0 = 2914, since
            // Long.hashCode of 3 is 3.
            return ((((Long.valueOf(this.id).hashCode() * 31) + (this.up ? 1 : 0)) * 31) + (this.add ? 1 : 0));
        }

        @Override
        public String toString() {
            return "UpAndDownChange(id=" + this.id + ", up=" + this.up + ", add=" + this.add + ")";
        }
    }

    /**
     * Carries only an index, matching ExpandSubAction; hashCode is the index itself.
     */
    public static final class ExpandSubChange extends CommentChange {
        private final int index;

        public ExpandSubChange(int idx) {
            index = idx;
        }

        public final int getIndex() {
            return index;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof ExpandSubChange) {
                    ExpandSubChange other = (ExpandSubChange) o;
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
            return "ExpandSubChange(index=" + index + ")";
        }
    }

    /**
     * Private so only the nested classes can extend CommentChange.
     */
    private CommentChange() {

    }
}
