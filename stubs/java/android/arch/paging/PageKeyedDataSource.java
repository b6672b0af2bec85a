// Stand-in for android.arch.paging's PageKeyedDataSource (the library is not served): pages linked by previous/next keys.
package android.arch.paging;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PageKeyedDataSource<Key, Value> extends DataSource<Key, Value> {

    public static class LoadInitialParams<Key> {
        public final int requestedLoadSize;
        public final boolean placeholdersEnabled;

        public LoadInitialParams(int requestedLoadSize, boolean placeholdersEnabled) {
            this.requestedLoadSize = requestedLoadSize;
            this.placeholdersEnabled = placeholdersEnabled;
        }
    }

    public static class LoadParams<Key> {
        public final Key key;
        public final int requestedLoadSize;

        public LoadParams(Key key, int requestedLoadSize) {
            this.key = key;
            this.requestedLoadSize = requestedLoadSize;
        }
    }

    public abstract static class LoadInitialCallback<Key, Value> {
        /** position and totalCount place the page in a list of known size; this list keeps no placeholders. */
        public abstract void onResult(List<Value> data, int position, int totalCount, Key previousPageKey, Key nextPageKey);

        public abstract void onResult(List<Value> data, Key previousPageKey, Key nextPageKey);
    }

    public abstract static class LoadCallback<Key, Value> {
        /** adjacentPageKey is the key of the page after (loadAfter) or before (loadBefore) this one; null ends that side. */
        public abstract void onResult(List<Value> data, Key adjacentPageKey);
    }

    public abstract void loadInitial(LoadInitialParams<Key> params, LoadInitialCallback<Key, Value> callback);

    public abstract void loadBefore(LoadParams<Key> params, LoadCallback<Key, Value> callback);

    public abstract void loadAfter(LoadParams<Key> params, LoadCallback<Key, Value> callback);

    @Override
    final void dispatchInitial(int loadSize, boolean placeholdersEnabled, final Receiver<Key, Value> receiver) {
        final AtomicBoolean done = new AtomicBoolean(false);
        loadInitial(new LoadInitialParams<Key>(loadSize, placeholdersEnabled), new LoadInitialCallback<Key, Value>() {
            @Override
            public void onResult(List<Value> data, int position, int totalCount, Key previousPageKey, Key nextPageKey) {
                // position and totalCount are dropped here. The library uses them for placeholders
                // and rejects a page that does not fit inside totalCount.
                onResult(data, previousPageKey, nextPageKey);
            }

            @Override
            public void onResult(List<Value> data, Key previousPageKey, Key nextPageKey) {
                if (!done.compareAndSet(false, true)) {
                    throw new IllegalStateException("callback.onResult already called, cannot call again.");
                }
                // Results are passed on even if the source was invalidated meanwhile. The library
                // delivers an empty invalid result instead.
                receiver.onInitial(data, previousPageKey, nextPageKey);
            }
        });
    }

    @Override
    final void dispatchAfter(Key key, int loadSize, Receiver<Key, Value> receiver) {
        loadAfter(new LoadParams<Key>(key, loadSize), pageCallback(receiver, true));
    }

    @Override
    final void dispatchBefore(Key key, int loadSize, Receiver<Key, Value> receiver) {
        loadBefore(new LoadParams<Key>(key, loadSize), pageCallback(receiver, false));
    }

    private LoadCallback<Key, Value> pageCallback(final Receiver<Key, Value> receiver, final boolean after) {
        final AtomicBoolean done = new AtomicBoolean(false);
        return new LoadCallback<Key, Value>() {
            @Override
            public void onResult(List<Value> data, Key adjacentPageKey) {
                if (!done.compareAndSet(false, true)) {
                    throw new IllegalStateException("callback.onResult already called, cannot call again.");
                }
                // As with the first load, a page is handed on even from an invalidated source,
                // unlike the library.
                receiver.onPage(data, adjacentPageKey, after);
            }
        };
    }
}
