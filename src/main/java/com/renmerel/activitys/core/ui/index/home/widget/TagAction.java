/*
 * Defines the events tag views send to the home screen: a single click or a double click, each
 * carrying the tag position, plus a reset action with no data. The private constructor limits the
 * subclasses to the nested ones, so a consumer can check for them exhaustively.
 */
package com.renmerel.activitys.core.ui.index.home.widget;

import com.renmerel.activitys.core.arch.Action;

public abstract class TagAction implements Action {

    private TagAction() {
    }

    public static final class TagClickAction extends TagAction {

        private final int index;

        public TagClickAction(int index) {
            this.index = index;
        }

        public final int getIndex() {
            return this.index;
        }

        /**
         * Two click actions are equal when their indices match, so repeated taps on one tag
         * produce equal values. hashCode returns the index to stay consistent with this.
         */
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof TagClickAction) {
                    TagClickAction action = (TagClickAction) other;
                    if (this.index == action.index) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            return this.index;
        }

        public String toString() {
            return "TagClickAction(index=" + this.index + ")";
        }
    }

    public static final class TagDoubleClickAction extends TagAction {

        private final int index;

        public TagDoubleClickAction(int index) {
            this.index = index;
        }

        /**
         * Uses the same index equality as TagClickAction. A double click at index 3 never equals a
         * single click at index 3, because the types differ.
         */
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof TagDoubleClickAction) {
                    TagDoubleClickAction action = (TagDoubleClickAction) other;
                    if (this.index == action.index) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            return this.index;
        }

        public String toString() {
            return "TagDoubleClickAction(index=" + this.index + ")";
        }
    }

    /**
     * Declares no fields and no equals, so two instances compare by identity.
     */
    public static final class TagResetAction extends TagAction {

    }
}
