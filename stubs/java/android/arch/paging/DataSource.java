// Stand-in for android.arch.paging's DataSource (the library is not served): a source of pages that can be invalidated.
package android.arch.paging;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DataSource<Key, Value> {

    /**
     * Factory has only create here, while the library's DataSource.Factory also offers map and
     * mapByPage.
     */
    public abstract static class Factory<Key, Value> {
        public abstract DataSource<Key, Value> create();
    }

    public interface InvalidatedCallback {
        void onInvalidated();
    }

    /** Where a source hands its pages; PagedList implements it. */
    interface Receiver<Key, Value> {
        void onInitial(List<Value> data, Key previousKey, Key nextKey);

        void onPage(List<Value> data, Key adjacentKey, boolean after);
    }

    private final AtomicBoolean invalid = new AtomicBoolean(false);
    private final CopyOnWriteArrayList<InvalidatedCallback> callbacks = new CopyOnWriteArrayList<>();

    // Package-private: only the source kinds of this package extend it.
    DataSource() {
    }

    abstract void dispatchInitial(int loadSize, boolean placeholdersEnabled, Receiver<Key, Value> receiver);

    abstract void dispatchAfter(Key key, int loadSize, Receiver<Key, Value> receiver);

    abstract void dispatchBefore(Key key, int loadSize, Receiver<Key, Value> receiver);

    public void addInvalidatedCallback(InvalidatedCallback callback) {
        callbacks.add(callback);
    }

    public void removeInvalidatedCallback(InvalidatedCallback callback) {
        callbacks.remove(callback);
    }

    /** Marks this source stale (once); the list built on it stops loading and a new source is made. */
    public void invalidate() {
        if (invalid.compareAndSet(false, true)) {
            for (InvalidatedCallback callback : callbacks) {
                callback.onInvalidated();
            }
        }
    }

    public boolean isInvalid() {
        return invalid.get();
    }
}
