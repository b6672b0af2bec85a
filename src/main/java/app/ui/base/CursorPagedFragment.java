/*
 * Adapts cursor paging to RecyclerViewFragment. fetchPage returns a page paired with the next
 * cursor, and that cursor is stored for the following request; a null cursor makes moreElement
 * false. A refresh passes null to fetchPage and starts again from the first page.
 */
package app.ui.base;

import android.support.v4.util.Pair;

import io.reactivex.Single;

import io.reactivex.functions.Function;

import java.util.List;

public abstract class CursorPagedFragment<T> extends RecyclerViewFragment<T> {

    private String nextCursor;

    @Override
    protected boolean moreElement() {
        return nextCursor != null;
    }

    protected abstract Single<Pair<List<T>, String>> fetchPage(String cursor);

    @Override
    protected Single<List<T>> onNextPage() {
        return fetchPage(nextCursor).map((Function<Pair<List<T>, String>, List<T>>) pair -> {
            nextCursor = pair.second;
            return pair.first;
        });
    }

    @Override
    protected Single<List<T>> onRefreshPage() {
        return fetchPage(null).map((Function<Pair<List<T>, String>, List<T>>) pair -> {
            nextCursor = pair.second;
            return pair.first;
        });
    }

}
