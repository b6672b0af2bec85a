// Stand-in for android.arch.paging's LivePagedListBuilder (the library is not served): LiveData of PagedLists, rebuilt when the source is invalidated.
package android.arch.paging;

import android.arch.core.executor.ArchTaskExecutor;
import android.arch.lifecycle.LiveData;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Only the two constructors and build exist here. The library's builder also has
 * setInitialLoadKey, setBoundaryCallback and setFetchExecutor.
 */
public final class LivePagedListBuilder<Key, Value> {

    private final DataSource.Factory<Key, Value> factory;
    private final PagedList.Config config;

    public LivePagedListBuilder(DataSource.Factory<Key, Value> dataSourceFactory, PagedList.Config config) {
        this.factory = dataSourceFactory;
        this.config = config;
    }

    public LivePagedListBuilder(DataSource.Factory<Key, Value> dataSourceFactory, int pageSize) {
        this(dataSourceFactory, new PagedList.Config.Builder().setPageSize(pageSize).build());
    }

    /**
     * The source is made and its first page loaded on the IO executor once the LiveData becomes
     * active; each invalidation of the current source builds a new source and list.
     */
    public LiveData<PagedList<Value>> build() {
        return new PagedListLiveData<>(factory, config, ArchTaskExecutor.getMainThreadExecutor(),
                ArchTaskExecutor.getIOThreadExecutor());
    }

    private static final class PagedListLiveData<Key, Value> extends LiveData<PagedList<Value>> {
        private final DataSource.Factory<Key, Value> factory;
        private final PagedList.Config config;
        private final Executor mainExecutor;
        private final Executor fetchExecutor;
        private final AtomicBoolean invalid = new AtomicBoolean(true);
        private final AtomicBoolean computing = new AtomicBoolean(false);
        private DataSource<Key, Value> current;

        private final DataSource.InvalidatedCallback onInvalidated = new DataSource.InvalidatedCallback() {
            @Override
            public void onInvalidated() {
                // Every invalidation starts a rebuild on the fetch executor at once, unlike the
                // library, which first checks on the main thread for active observers.
                invalid.set(true);
                fetchExecutor.execute(refresh);
            }
        };

        private final Runnable refresh = new Runnable() {
            @Override
            public void run() {
                boolean computed;
                do {
                    computed = false;
                    if (computing.compareAndSet(false, true)) {
                        try {
                            PagedList<Value> value = null;
                            while (invalid.compareAndSet(true, false)) {
                                computed = true;
                                value = compute();
                            }
                            if (computed) {
                                postValue(value);
                            }
                        } finally {
                            computing.set(false);
                        }
                    }
                } while (computed && invalid.get());
            }
        };

        PagedListLiveData(DataSource.Factory<Key, Value> factory, PagedList.Config config,
                          Executor mainExecutor, Executor fetchExecutor) {
            this.factory = factory;
            this.config = config;
            this.mainExecutor = mainExecutor;
            this.fetchExecutor = fetchExecutor;
        }

        private PagedList<Value> compute() {
            if (current != null) {
                current.removeInvalidatedCallback(onInvalidated);
            }
            current = factory.create();
            current.addInvalidatedCallback(onInvalidated);
            return new PagedList<>(current, config, mainExecutor, fetchExecutor);
        }

        @Override
        protected void onActive() {
            if (invalid.get()) {
                fetchExecutor.execute(refresh);
            }
        }
    }
}
