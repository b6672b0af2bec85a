/*
 * Placeholder values put into a list's items so that BaseListAdapter shows header and footer rows;
 * each one carries the ViewType code reported for it.
 */
package com.renmerel.android.common.widget.rv;

/**
 * Placeholder items for the header and footer rows of a list, each with its view type.
 */
public enum FooterType {
    HEADER(ViewType.HEADER),
    EMPTY(ViewType.EMPTY),
    LOADING(ViewType.LOAD),
    END(ViewType.END),
    ERROR(ViewType.ERROR);

    public final int viewType;

    FooterType(int viewType) {
        this.viewType = viewType;
    }
}
