/*
 * Adapts a Kotlin Function1 post-processor into an RxJava Consumer so it can be passed to
 * doOnSuccess, forwarding each emitted page list to the function.
 */
package com.renmerel.activitys.core.ui.index.home.renmerel.data;

import com.renmerel.activitys.core.model.CategoryPost;
import com.renmerel.android.common.model.PagedList;

import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class PostProcessConsumer<T> implements Consumer<PagedList<CategoryPost>> {
    final Function1<PagedList<CategoryPost>, Unit> postProcess;

    PostProcessConsumer(Function1<PagedList<CategoryPost>, Unit> postProcess) {
        this.postProcess = postProcess;
    }

    @Override
    public final void accept(PagedList<CategoryPost> pagedList) {
        Function1<PagedList<CategoryPost>, Unit> postProcess = this.postProcess;
        // The function's Unit result, which may be null, is discarded.
        postProcess.invoke(pagedList);
    }
}
