/*
 * Registers two UriRouters whose every route appends "authority:path:last segment" to opened, then
 * checks which opens succeed and which action each reached.
 */
package app.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    /**
     * An instance field, so each test starts with an empty record.
     */
    private final List<String> opened = new ArrayList<>();

    private UriRouter router(String authority, String... paths) {
        return new UriRouter() {
            @Override
            protected void registerRoutes() {
                for (String path : paths) {
                    addRoute(path, (uri, params, context) -> opened.add(authority + ":" + path + ":" + uri.getLastPathSegment()));
                }
            }

            @Override
            public String getAuthority() {
                return authority;
            }
        };
    }

    @Test
    public void renmerelUrisReachTheActionOfTheirAuthorityAndPath() {
        Router.register(router("column", "#", "list"));
        Router.register(router("comment", "#"));
        android.content.Context context = RuntimeEnvironment.getApplication();

        assertTrue(Router.open(Uri.parse("renmerel://column/12"), context));
        assertTrue(Router.open("comment", "7", context));
        // A column URI with two path segments matches neither route and an https URI is refused,
        // so neither adds to opened.
        assertFalse(Router.open(Uri.parse("renmerel://column/a/b"), context));
        assertFalse(Router.open(Uri.parse("https://column/12"), context));
        // Only the two successful opens were recorded, in call order, with "12" and "7" reaching
        // the "#" routes.
        assertEquals(java.util.Arrays.asList("column:#:12", "comment:#:7"), opened);
    }
}
