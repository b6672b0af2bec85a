/*
 * Offset paging on top of BaseRvFragment, using one shared mapping object, mOffsetPipeline, for
 * every page, whether it came from a refresh or a next-page request. The mapping reads the
 * fragment's current status to decide whether to reset or advance mOffset. It sets mOffset to -1
 * once the server's offset plus limit reaches the total count, which moreElement reads as the end.
 * Subclasses supply nextPage and may wrap each request in doAfterOffsetPipeline, which receives
 * the offset the request was made with.
 */
package app.ui.base;

import android.view.View;

import com.renmerel.android.common.model.PagedList;

import app.log.Logger;

import io.reactivex.Single;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class OffsetPipelineFragment<T> extends BaseRvFragment<T> {

    private static String TAG = "OffsetRvFragment";

    public static final Companion Companion = new Companion(null);
    /**
     * Built once in the constructor and reused for every request. It updates mOffset while
     * mapping, so the offset changes only when a page actually arrives.
     */
    private final Function1<PagedList<T>, List<T>> mOffsetPipeline;
    private int mOffset;

    public OffsetPipelineFragment() {

        final class OffsetPipeline extends Lambda<List<? extends T>>
                implements Function1<PagedList<T>, List<? extends T>> {
            OffsetPipeline() {
                super(1);
            }

            @Override
            public final List<T> invoke(PagedList<T> resp) {
                // checkParameterIsNotNull throws when resp is null, so a null page fails the
                // request instead of being treated as empty.
                Intrinsics.checkParameterIsNotNull(resp, "resp");
                List<T> objects = resp.getObjects();
                if (objects == null) {
                    objects = new ArrayList<>();
                }

                PagedList.Meta meta = resp.getMeta();
                if (meta == null) {
                    // A missing meta is replaced by a new Meta, whose offset, limit and total
                    // count then decide the end test below.
                    meta = new PagedList.Meta();
                }

                final OffsetPipelineFragment<T> fragment = OffsetPipelineFragment.this;
                // During a refresh the offset becomes the page size; otherwise it advances, so an
                // offset of 40 plus a 20-item page gives 60.
                fragment.mOffset = fragment.getMStatua() == BaseRvFragment.Companion.getStatusRefresh()
                        ? objects.size()
                        : fragment.mOffset + objects.size();
                Logger.debug(OffsetPipelineFragment.Companion.getTag(), fragment.mOffset + ", " + objects.size());
                // The end is detected from the server's numbers, not from the page size: offset
                // 40, limit 20 and total 60 give 60 >= 60, so mOffset becomes -1.
                if (objects.isEmpty() || meta.getOffset() + meta.getLimit() >= meta.getTotalCount()) {
                    fragment.mOffset = -1;
                }
                return objects;
            }
        }

        this.mOffsetPipeline = (Function1<PagedList<T>, List<T>>) (Function1) new OffsetPipeline();
    }

    /**
     * Receives the already mapped request and the offset it was made with; the default returns the
     * request unchanged.
     */
    protected Single<List<T>> doAfterOffsetPipeline(int offset, Single<List<T>> single) {
        Intrinsics.checkParameterIsNotNull(single, "single");
        return single;
    }

    protected boolean moreElement() {
        boolean more;
        if (this.mOffset >= 0) {
            more = true;
        } else {
            more = false;
        }

        return more;
    }

    protected abstract Single<PagedList<T>> nextPage(int offset);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }

    protected Single<List<T>> onNextPage() {
        // The offset is captured before the request, so doAfterOffsetPipeline sees the value
        // actually used even though the mapping later changes mOffset.
        final int offset = this.mOffset;
        Single single = this.nextPage(offset).map(new Function() {
            @Override
            public Object apply(Object o) {
                return apply((PagedList) o);
            }

            public final List apply(PagedList it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                return (List) OffsetPipelineFragment.this.mOffsetPipeline.invoke(it);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(single, "nextPage(offset).map { m\u2026fsetPipeline.invoke(it) }");
        return this.doAfterOffsetPipeline(offset, single);
    }

    protected Single<List<T>> onRefreshPage() {
        Single single = this.nextPage(0).map(new Function() {
            @Override
            public Object apply(Object o) {
                return apply((PagedList) o);
            }

            public final List apply(PagedList it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                return (List) OffsetPipelineFragment.this.mOffsetPipeline.invoke(it);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(single, "nextPage(0).map { mOffsetPipeline.invoke(it) }");
        return this.doAfterOffsetPipeline(0, single);
    }

    @Override
    public abstract void _$_clearFindViewByIdCache();

    @Override
    public abstract View _$_findCachedViewById(int id);

    private HashMap _$_findViewCache;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getTag() {
            return OffsetPipelineFragment.TAG;
        }
    }
}
