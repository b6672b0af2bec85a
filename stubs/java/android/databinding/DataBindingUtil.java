// Stand-in for the data-binding runtime's DataBindingUtil (the runtime is not served): inflates or binds a layout and attaches its binding.
package android.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A layout's binding class comes from DataBinderMapperImpl, keyed by the layout's resource name:
 * from the layout id when one is given, else from the root's "layout/NAME_0" tag.
 */
public class DataBindingUtil {

    private DataBindingUtil() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent) {
        if (attachToParent && parent != null) {
            int before = parent.getChildCount();
            inflater.inflate(layoutId, parent, true);
            // A layout that adds more than one root throws here. The library binds such a layout
            // over all of the newly added views instead.
            if (parent.getChildCount() != before + 1) {
                throw new IllegalStateException("layout " + layoutId + " must have a single root");
            }
            return (T) bind(parent.getChildAt(before), layoutId);
        }
        return (T) bind(inflater.inflate(layoutId, parent, false), layoutId);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return (T) bind(content.getChildAt(content.getChildCount() - 1), layoutId);
    }

    /** The binding already attached to root, else a new one for the layout named by root's tag. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root) {
        ViewDataBinding binding = ViewDataBinding.getBinding(root);
        if (binding != null) {
            return (T) binding;
        }
        Object tag = root.getTag();
        if (!(tag instanceof String) || !((String) tag).startsWith("layout/")) {
            throw new IllegalArgumentException("View is not a binding layout");
        }
        String name = (String) tag;
        name = name.substring("layout/".length(), name.lastIndexOf('_'));
        return (T) create(root, name);
    }

    /** The binding attached to view, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T getBinding(View view) {
        return (T) ViewDataBinding.getBinding(view);
    }

    private static ViewDataBinding bind(View root, int layoutId) {
        ViewDataBinding binding = ViewDataBinding.getBinding(root);
        if (binding != null) {
            return binding;
        }
        return create(root, root.getResources().getResourceEntryName(layoutId));
    }

    private static ViewDataBinding create(View root, String layoutName) {
        ViewDataBinding binding = DataBinderMapperImpl.getDataBinder(null, root, layoutName);
        if (binding == null) {
            throw new IllegalArgumentException("no binding class for layout " + layoutName);
        }
        return binding;
    }
}
