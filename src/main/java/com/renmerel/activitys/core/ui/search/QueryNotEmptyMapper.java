/*
 * Turns a query string into true when it has at least one character, and into false when it is
 * null or zero-length; the shared INSTANCE is used as a LiveData map function.
 */
package com.renmerel.activitys.core.ui.search;

import android.arch.core.util.Function;

final class QueryNotEmptyMapper<I, O> implements Function {

    public static final QueryNotEmptyMapper INSTANCE = new QueryNotEmptyMapper();

    QueryNotEmptyMapper() {
    }

    @Override
    public Object apply(Object o) {
        return isNotEmpty((String) o);
    }

    public final boolean isNotEmpty(String str) {
        boolean z;
        if (str == null || str.length() == 0) {
            z = true;
        } else {
            z = false;
        }
        return !z;
    }
}
