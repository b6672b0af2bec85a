/*
 * Base screen lifecycle: onCreate registers the activity with SwipeBackHelper, sets the layout
 * from getLayoutId() and then calls initViews(). onPostCreate and onDestroy pass the later
 * lifecycle steps to the same helper. The remaining methods look up views by id and act only on
 * views of the right type, so an id that is missing or of another type is skipped silently.
 */
package com.renmerel.android.common.base.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jude.swipebackhelper.SwipeBackHelper;
import com.jude.swipebackhelper.SwipeBackPage;

import app.activity.DisposableActivity;
import com.renmerel.android.common.widget.OnMultiClickListener;

/**
 * Base of the common library's screens: the content comes from getLayoutId(), initViews() sets it
 * up, and the page can be swiped back from the edge unless a subclass turns that off.
 */
public abstract class BaseActivity extends DisposableActivity {

    /**
     * Layout resource id passed to setContentView in onCreate; every subclass must supply it.
     */
    protected abstract int getLayoutId();

    /**
     * Runs once, right after setContentView, so findViewById already sees the layout's views here.
     */
    protected void initViews() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity's swipe-back page before the content is set; onPostCreate and
        // onDestroy keep the helper in step with the same activity.
        SwipeBackHelper.onCreate(this);
        setContentView(getLayoutId());
        initViews();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SwipeBackHelper.onDestroy(this);
    }

    public void setSwipeBackEnabled(boolean enabled) {
        // The helper can return no page for this activity, in which case the call has no effect.
        SwipeBackPage page = SwipeBackHelper.getCurrentPage(this);
        if (page != null) {
            page.setSwipeBackEnable(enabled);
        }
    }

    public View findView(int viewId) {
        return findViewById(viewId);
    }

    /** Sets one listener on each of the views; ids with no view are skipped. */
    public void setOnClickListeners(View.OnClickListener listener, int... viewIds) {
        // An empty id list sets nothing.
        for (int viewId : viewIds) {
            View view = findViewById(viewId);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    /** Hides (GONE) each of the views; ids with no view are skipped. */
    public void hideViews(int[] viewIds) {
        for (int viewId : viewIds) {
            View view = findViewById(viewId);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    public void setText(int viewId, CharSequence text) {
        View view = findViewById(viewId);
        // instanceof is also false for a missing view, so a wrong id is ignored rather than
        // throwing.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    /** Sets one multi-click listener on each of the views; ids with no view are skipped. */
    public void setMultiClickListeners(OnMultiClickListener listener, int... viewIds) {
        // OnMultiClickListener is itself a View.OnClickListener, so the same loop serves both
        // kinds.
        setOnClickListeners(listener, viewIds);
    }

    public void setTextById(int viewId, int stringId) {
        View view = findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(stringId);
        }
    }

    /** Takes the check listeners off the switches, so setting their state sends nothing. */
    public void resetSwitches(int... viewIds) {
        // Call this before setSwitchesChecked when the state change should not reach any listener,
        // since setChecked notifies whatever listener is attached.
        setCheckedListeners(null, viewIds);
    }

    /**
     * Only CompoundButton views (switches, check boxes) are changed; other ids are skipped.
     */
    public void setSwitchesChecked(boolean checked, int[] viewIds) {
        for (int viewId : viewIds) {
            View view = findViewById(viewId);
            if (view instanceof CompoundButton) {
                ((CompoundButton) view).setChecked(checked);
            }
        }
    }

    /**
     * A null listener clears the current one.
     */
    public void setCheckedListeners(CompoundButton.OnCheckedChangeListener listener, int[] viewIds) {
        for (int viewId : viewIds) {
            View view = findViewById(viewId);
            if (view instanceof CompoundButton) {
                ((CompoundButton) view).setOnCheckedChangeListener(listener);
            }
        }
    }
}
