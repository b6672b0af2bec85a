// Stand-in for the mapper the data-binding compiler generates (not run here): which binding class each of the app's binding layouts has.
package android.databinding;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

final class DataBinderMapperImpl {

    private static final String PKG = "com.renmerel.activitys.core.databinding.";
    private static final Map<String, String> CLASSES = new HashMap<>();

    static {
        CLASSES.put("activity_about", PKG + "AboutActivityBindingImpl");
        CLASSES.put("activity_browser", PKG + "BrowserActivityBindingImpl");
        CLASSES.put("activity_search", PKG + "SearchActivityBindingImpl");
        CLASSES.put("activity_share", PKG + "ShareBindingImpl");
        CLASSES.put("activity_update_profile", PKG + "UpdateProfileBindingImpl");
        CLASSES.put("adapter_lab_big_picture", PKG + "LabItemBindingImpl");
        CLASSES.put("adapter_lab_little", PKG + "LabCompactBindingImpl");
        CLASSES.put("fragment_profile", PKG + "MineBindingImpl");
        CLASSES.put("post_by_tag_item", PKG + "PostCardBindingImpl");
        CLASSES.put("search_history_item", PKG + "SearchHistoryBindingImpl");
        CLASSES.put("search_result_count", PKG + "TextBindingImpl");
        CLASSES.put("search_result_item", PKG + "PostTitleBindingImpl");
    }

    private DataBinderMapperImpl() {
    }

    /** A new binding of the class for layoutName over root, or null when that layout has none. */
    static ViewDataBinding getDataBinder(DataBindingComponent component, View root, String layoutName) {
        // Bindings are looked up by layout name here. The generated mapper in the library takes
        // the layout id and checks the root's "layout/..._0" tag before choosing a class.
        String className = CLASSES.get(layoutName);
        if (className == null) {
            return null;
        }
        try {
            // Looked up by name: the binding classes belong to the app and are built after this one.
            return (ViewDataBinding) Class.forName(className)
                    .getConstructor(DataBindingComponent.class, View.class)
                    .newInstance(component, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + className, e);
        }
    }
}
