/*
 * Holds the fixed view-type codes that BaseListAdapter and HeaderWrapperAdapter compare against,
 * plus one shared placeholder object for each footer code; the private constructor means no other
 * instances exist.
 */
package com.renmerel.android.common.widget.rv;

/**
 * View types of the rows a list adds around its data: the header sits at 2147482647 and above,
 * the footers are negative. The OBJ_ items are the placeholders put into a list for them.
 */
public final class ViewType {
    public static final int HEADER = 2147482647;
    public static final int ERROR = -2147483648;
    public static final int LOAD = -2147483647;
    public static final int EMPTY = -2147483646;
    public static final int END = -2147483645;
    public static final int PAGE_LOAD = -2147483642;

    /**
     * The adapter finds these with instanceof and reads their type, so each object stands for its
     * row wherever it sits in the list.
     */
    public static final ViewType OBJ_ERROR = new ViewType(ERROR);
    public static final ViewType OBJ_LOAD = new ViewType(LOAD);
    public static final ViewType OBJ_EMPTY = new ViewType(EMPTY);
    public static final ViewType OBJ_END = new ViewType(END);
    public static final ViewType OBJ_PAGE_LOAD_NATIVE = new ViewType(PAGE_LOAD);

    public final int type;

    private ViewType(int type) {
        this.type = type;
    }
}
