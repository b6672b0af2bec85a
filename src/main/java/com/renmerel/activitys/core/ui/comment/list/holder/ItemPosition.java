/*
 * Where a sub-comment row sits in its group, which sets its corners, divider and gap.
 */
package com.renmerel.activitys.core.ui.comment.list.holder;

public enum ItemPosition {
    TOP,
    MIDDLE,
    BOTTOM,
    SINGLE
}
