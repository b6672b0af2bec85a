// Stand-in for android.arch.paging's PagedList (the library is not served): a list that loads its pages on demand from a DataSource.
package android.arch.paging;

import java.lang.ref.WeakReference;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Holds the loaded items contiguously (no placeholders). Pages are fetched on the fetch executor and
 * applied on the main executor; loadAround(index) asks for the next or previous page once the index
 * comes within prefetchDistance of an end.
 */
public class PagedList<T> extends AbstractList<T> {

    public static class Config {
        public final int pageSize;
        public final int prefetchDistance;
        public final boolean enablePlaceholders;
        public final int initialLoadSizeHint;

        Config(int pageSize, int prefetchDistance, boolean enablePlaceholders, int initialLoadSizeHint) {
            this.pageSize = pageSize;
            this.prefetchDistance = prefetchDistance;
            this.enablePlaceholders = enablePlaceholders;
            this.initialLoadSizeHint = initialLoadSizeHint;
        }

        public static final class Builder {
            private int pageSize = -1;
            private int prefetchDistance = -1;
            private int initialLoadSizeHint = -1;
            private boolean enablePlaceholders = true;

            public Builder setPageSize(int pageSize) {
                this.pageSize = pageSize;
                return this;
            }

            public Builder setPrefetchDistance(int prefetchDistance) {
                this.prefetchDistance = prefetchDistance;
                return this;
            }

            public Builder setEnablePlaceholders(boolean enablePlaceholders) {
                this.enablePlaceholders = enablePlaceholders;
                return this;
            }

            public Builder setInitialLoadSizeHint(int initialLoadSizeHint) {
                this.initialLoadSizeHint = initialLoadSizeHint;
                return this;
            }

            /**
             * This Config.Builder only checks pageSize. The library's also throws when
             * placeholders are disabled and the prefetch distance is 0, since nothing could then
             * trigger further loads.
             */
            public Config build() {
                if (pageSize < 1) {
                    throw new IllegalArgumentException("Page size must be a positive number");
                }
                int prefetch = prefetchDistance < 0 ? pageSize : prefetchDistance;
                int initial = initialLoadSizeHint < 0 ? pageSize * 3 : initialLoadSizeHint;
                return new Config(pageSize, prefetch, enablePlaceholders, initial);
            }
        }
    }

    /** Told of items inserted into a list, on the main thread. */
    abstract static class Callback {
        /**
         * Only insertions are reported here. The library's Callback also has onChanged and
         * onRemoved, and its addWeakCallback takes a previous snapshot whose differences it
         * reports.
         */
        abstract void onInserted(int position, int count);
    }

    private final DataSource<Object, T> dataSource;
    private final Config config;
    private final Executor mainExecutor;
    private final Executor fetchExecutor;
    private final ArrayList<T> items = new ArrayList<>();
    private final ArrayList<WeakReference<Callback>> callbacks = new ArrayList<>();
    private Object previousKey;
    private Object nextKey;
    private boolean loadingBefore;
    private boolean loadingAfter;
    private int lastIndex;
    private boolean constructed;

    private final DataSource.Receiver<Object, T> receiver = new DataSource.Receiver<Object, T>() {
        @Override
        public void onInitial(final List<T> data, final Object prev, final Object next) {
            synchronized (PagedList.this) {
                if (!constructed) {
                    // Delivered during the initial load itself: the list is not published yet.
                    applyInitial(data, prev, next);
                    return;
                }
            }
            mainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (!isDetached()) {
                        int position = items.size();
                        applyInitial(data, prev, next);
                        notifyInserted(position, items.size() - position);
                    }
                }
            });
        }

        @Override
        public void onPage(final List<T> data, final Object adjacentKey, final boolean after) {
            mainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (after) {
                        loadingAfter = false;
                    } else {
                        loadingBefore = false;
                    }
                    if (isDetached()) {
                        return;
                    }
                    int count = data == null ? 0 : data.size();
                    if (after) {
                        nextKey = adjacentKey;
                        int position = items.size();
                        if (count > 0) {
                            items.addAll(data);
                            notifyInserted(position, count);
                        }
                    } else {
                        previousKey = adjacentKey;
                        if (count > 0) {
                            items.addAll(0, data);
                            lastIndex += count;
                            notifyInserted(0, count);
                        }
                    }
                    // The page may not have reached the prefetch window yet.
                    loadAround(lastIndex);
                }
            });
        }
    };

    @SuppressWarnings("unchecked")
    PagedList(DataSource<?, T> dataSource, Config config, Executor mainExecutor, Executor fetchExecutor) {
        this.dataSource = (DataSource<Object, T>) dataSource;
        this.config = config;
        this.mainExecutor = mainExecutor;
        this.fetchExecutor = fetchExecutor;
        this.dataSource.dispatchInitial(config.initialLoadSizeHint, config.enablePlaceholders, receiver);
        synchronized (this) {
            constructed = true;
        }
    }

    private void applyInitial(List<T> data, Object prev, Object next) {
        if (data != null) {
            items.addAll(data);
        }
        previousKey = prev;
        nextKey = next;
    }

    @Override
    public T get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    public DataSource<?, T> getDataSource() {
        return dataSource;
    }

    public Config getConfig() {
        return config;
    }

    /** The list stops loading once its source is invalidated. */
    public boolean isDetached() {
        // Here detachment only follows the source's invalid flag. The library's PagedList keeps
        // its own detached flag and has a public detach() that sets it.
        return dataSource.isInvalid();
    }

    /** Called (on the main thread) with the index being shown; fetches the neighbouring page when near an end. */
    public void loadAround(int index) {
        lastIndex = index;
        if (isDetached()) {
            return;
        }
        if (!loadingAfter && nextKey != null && index + config.prefetchDistance >= items.size()) {
            loadingAfter = true;
            final Object key = nextKey;
            fetchExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    dataSource.dispatchAfter(key, config.pageSize, receiver);
                }
            });
        }
        if (!loadingBefore && previousKey != null && index < config.prefetchDistance) {
            loadingBefore = true;
            final Object key = previousKey;
            fetchExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    dataSource.dispatchBefore(key, config.pageSize, receiver);
                }
            });
        }
    }

    /** An unchanging copy of the items loaded so far. */
    public List<T> snapshot() {
        return new ArrayList<>(items);
    }

    void addWeakCallback(Callback callback) {
        callbacks.add(new WeakReference<>(callback));
    }

    void removeWeakCallback(Callback callback) {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            Callback c = callbacks.get(i).get();
            if (c == null || c == callback) {
                callbacks.remove(i);
            }
        }
    }

    private void notifyInserted(int position, int count) {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            Callback c = callbacks.get(i).get();
            if (c == null) {
                callbacks.remove(i);
            } else {
                c.onInserted(position, count);
            }
        }
    }
}
