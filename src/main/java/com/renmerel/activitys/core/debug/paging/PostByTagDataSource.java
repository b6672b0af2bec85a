package com.renmerel.activitys.core.debug.paging;

import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.api.ApiService;
import com.renmerel.activitys.core.repository.service.IKtCoreService;
import com.renmerel.android.common.model.PagedList;

import i.b0.d.k_2;

/**
 * Keys are offsets into the tag's post list.
 */
public final class PostByTagDataSource extends c.a.b.f_2<Long, Post> {

    private final String tag;
    private final ApiService ssoApi;

    public PostByTagDataSource(String tag) {
        super();
        k_2.b(tag, "tag");
        this.tag = tag;
        Object f = d.b.a.a.c.a_2.b().a(IKtCoreService.class);
        k_2.a(f, "ARouter.getInstance().na\u2026tCoreService::class.java)");
        ApiService ssoApi = ((IKtCoreService)f).getSSOApi();
        k_2.a((Object)ssoApi, "ARouter.getInstance().na\u2026rvice::class.java).ssoApi");
        this.ssoApi = ssoApi;
    }

    @Override
    public void a(final e_2<Long> params, final c_2<Long, Post> callback) {
        k_2.b(params, "params");
        k_2.b(callback, "callback");
        ssoApi
                .getPostsByTag(tag, 0, params.a)
                .b(f.a.q0.b.b())
                .a(new f.a.k0.f_2<PagedList<Post>>() {
                    @Override
                    public final void a(PagedList<Post> it) {
                        k_2.a((Object)it, "it");
                        // The next key is the count just loaded, for example 15 posts loaded gives
                        // 15 as the next offset.
                        callback.a(it.getObjects(), null, Long.valueOf(it.getObjects().size()));
                    }
                }, new f.a.k0.f_2<Throwable>() {
                    @Override
                    public final void a(Throwable e) {

                    }
                });
    }

    @Override
    public void a(final f_3<Long> params, final a_2<Long, Post> callback) {
        k_2.b(params, "params");
        k_2.b(callback, "callback");
        ssoApi
                .getPostsByTag(tag, (int)((long)params.a), (int)params.b)
                .b(f.a.q0.b.b())
                .d(new f.a.k0.f_2<PagedList<Post>>() {
                    @Override
                    public final void a(PagedList<Post> it) {
                        k_2.a((Object)it, "it");
                        // An empty page ends the list; otherwise the next key is the offset plus
                        // the page size, for example 15 + 15 = 30.
                        callback.a(it.getObjects(), it.getObjects().isEmpty() ? null : (params.a + it.getObjects().size()));
                    }
                });
    }

    @Override
    public void b(f_3<Long> params, a_2<Long, Post> callback) {
        k_2.b(params, "params");
        k_2.b(callback, "callback");
    }
}
