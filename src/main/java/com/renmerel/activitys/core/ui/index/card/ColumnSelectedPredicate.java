/*
 * Keeps only Column objects whose selected flag is set. Anything else is rejected without a cast,
 * including null, because instanceof is false for null.
 */
package com.renmerel.activitys.core.ui.index.card;

import com.renmerel.activitys.core.model.Column;

import io.reactivex.functions.Predicate;

final class ColumnSelectedPredicate<T> implements Predicate<Object> {

    public static final ColumnSelectedPredicate INSTANCE = new ColumnSelectedPredicate();

    ColumnSelectedPredicate() {
    }

    @Override
    public final boolean test(Object obj) {
        boolean result;
        if (!(obj instanceof Column)) {
            result = false;
        } else if (((Column)obj).selected) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }
}
