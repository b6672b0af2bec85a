/*
 * JUnit rule that registers Hook as ARouter's PretreatmentService before each test by writing a
 * provider RouteMeta straight into the providersIndex and routes maps of Warehouse. After the test
 * it removes those entries and the instance ARouter cached in providers. ARouter asks the
 * pretreatment service about each navigation, and Hook records and stops every /app/ path. seen is
 * one static list shared by Hook and the rule, and it is cleared in before(), so it holds only the
 * current test's navigations.
 */
package com.renmerel.activitys.core.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.PretreatmentService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.rules.ExternalResource;

/**
 * Records each navigation to an app screen ("/app/...") that ARouter is asked for and stops it there, through ARouter's own hook (its
 * PretreatmentService), so a test sees the path and arguments of routes whose screens are not built.
 */
public final class RouteRecorder extends ExternalResource {

    public static final class Hook implements PretreatmentService {
        /**
         * Static because ARouter builds Hook itself from its class; the rule reaches the same list
         * through its seen field.
         */
        static final List<Postcard> seen = new ArrayList<>();

        @Override
        public boolean onPretreatment(Context context, Postcard postcard) {
            if (!postcard.getPath().startsWith("/app/")) {
                return true; // ARouter's own services go on
            }
            seen.add(postcard);
            // Returning false makes ARouter drop the navigation, so no screen for the route is
            // started.
            return false;
        }

        @Override
        public void init(Context context) {
        }
    }

    private static final String PATH = "/test/route_recorder";

    public final List<Postcard> seen = Hook.seen;

    /** One of ARouter's route tables (its Warehouse is package-private). */
    @SuppressWarnings("unchecked")
    private static Map<Object, Object> table(String name) throws Exception {
        Field field = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField(name);
        field.setAccessible(true);
        return (Map<Object, Object>) field.get(null);
    }

    @Override
    protected void before() throws Exception {
        // A provider meta for Hook. It is stored in providersIndex under the interface's name, so
        // a lookup of PretreatmentService finds this entry.
        RouteMeta meta = RouteMeta.build(RouteType.PROVIDER, Hook.class, PATH, "test", null, -1, Integer.MIN_VALUE);
        table("providersIndex").put(PretreatmentService.class.getName(), meta);
        table("routes").put(PATH, meta);
        // Cleared at the start, so navigations left over from an earlier test never count.
        seen.clear();
    }

    @Override
    protected void after() {
        try {
            table("providersIndex").remove(PretreatmentService.class.getName());
            table("routes").remove(PATH);
            // Also drops the Hook instance ARouter cached, so the lookup finds neither the index
            // entry nor a leftover instance once the rule is done.
            table("providers").remove(Hook.class);
        } catch (Exception e) {
            // Wrapped because after() cannot throw checked exceptions.
            throw new IllegalStateException(e);
        }
    }
}
