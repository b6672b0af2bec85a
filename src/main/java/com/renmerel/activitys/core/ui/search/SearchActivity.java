/*
 * Search screen whose one content container holds either the search history or a results list,
 * switched as the user submits or clears a query. onCreate gets a SearchViewModel and passes it,
 * along with the activity itself, to the data binding. It observes two LiveData on the model: one
 * toggles the clear button, and the other writes a query into the text field and submits it.
 * Submitting reads the query from the model rather than from the text field, and blank input is
 * refused with a toast. The keyboard is shown on entry and hidden on search and on close.
 */
package com.renmerel.activitys.core.ui.search;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmerel.activitys.core.ColorRes;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.analytics.AnalyticsHelper;
import com.renmerel.activitys.core.base.BaseActivity;
import com.renmerel.activitys.core.databinding.SearchActivityBinding;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.ext.StatusBarExt;
import com.renmerel.activitys.core.statusbar.ThemeStyle;
import com.renmerel.activitys.core.theme.ui.views.ThemeEditText;
import com.renmerel.activitys.core.ui.search.algolia.AlgoliaFragment;
import com.renmerel.activitys.core.ui.search.history.SearchHistoryFragment;
import com.renmerel.activitys.core.util.InputMethodHelper;
import com.renmerel.android.common.widget.drawable.RoundRectDrawable;

import app.util.ToastUtils;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.HashMap;

@Route(path = "/app/search")
public final class SearchActivity extends BaseActivity {

    /**
     * Lazily created cache from view id to looked-up view. _$_findCachedViewById fills it and
     * _$_clearFindViewByIdCache empties it.
     */
    private HashMap _$_findViewCache;

    /**
     * Assigned in onCreate before any init method runs. The init methods and onSearchAction
     * dereference it without a null check, so they must not run earlier.
     */
    private SearchViewModel model;

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int i) {
        // A miss, including a stored null, falls through to findViewById and stores the result
        // again, so an id absent from the layout is looked up anew on every call.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    /**
     * Hides the keyboard attached to the search field, finishes, then replaces the exit transition
     * with a fade pair. Back presses are routed here as well.
     */
    public final void close() {
        InputMethodHelper.instance.hideKeyboard((ThemeEditText) _$_findCachedViewById(ViewIds.search_et), this);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_down_out);
    }

    public final SearchViewModel getModel() {
        return this.model;
    }

    public final void initCleanBtn() {
        SearchViewModel searchViewModel = this.model;
        searchViewModel.getShowCleanBtn().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean visible) {
                FrameLayout frameLayout = (FrameLayout) _$_findCachedViewById(ViewIds.clean_fl);
                // True maps to VISIBLE (0); any other value, including null, maps to GONE (8).
                frameLayout.setVisibility(Intrinsics.areEqual(visible, Boolean.valueOf(true)) ? 0 : 8);
            }
        });
        // Hides the button at once. The observer only overrides this after the query LiveData
        // holds a value, so an untouched field keeps the button gone.
        FrameLayout frameLayout = (FrameLayout) _$_findCachedViewById(ViewIds.clean_fl);
        frameLayout.setVisibility(8);
    }

    public final void initSearchAction() {
        ((ThemeEditText) _$_findCachedViewById(ViewIds.search_et)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // 3 is EditorInfo.IME_ACTION_SEARCH
                if (actionId != 3) {
                    // Returning false leaves every other editor action to default handling;
                    // returning true below consumes the search key.
                    return false;
                }
                onSearchAction();
                return true;
            }
        });
        SearchViewModel searchViewModel = this.model;
        // Lets a query be submitted without typing: the text is written into the field, and then
        // onSearchAction runs, which reads the query from the model.
        searchViewModel.getSubmitQueryAction().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String query) {
                ((ThemeEditText) _$_findCachedViewById(ViewIds.search_et)).setText(query);
                ThemeEditText searchEt = (ThemeEditText) _$_findCachedViewById(ViewIds.search_et);
                Editable text = searchEt.getText();
                // Clears IME composing spans carried over with the set text.
                if (text != null) {
                    BaseInputConnection.removeComposingSpans(text);
                }
                onSearchAction();
            }
        });
    }

    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * Empties the text field and puts the history list back in the content container, replacing
     * any results.
     */
    public final void onCleanBtn() {
        ((ThemeEditText) _$_findCachedViewById(ViewIds.search_et)).setText(null);
        searchHistory();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Called before super.onCreate so the fade-up enter animation applies to this activity's
        // opening transition.
        overridePendingTransition(R.anim.fade_up_in, R.anim.fade_out);
        super.onCreate(bundle);
        AnalyticsHelper.logScreen(this, "SearchPage");
        // The model must exist before the binding receives it and before the init methods below
        // observe it.
        this.model = ViewModelProviders.of(this).get(SearchViewModel.class);
        SearchActivityBinding searchActivityBinding = (SearchActivityBinding) DataBindingUtil.setContentView(this, R.layout.activity_search);
        searchActivityBinding.setViewModel(this.model);
        searchActivityBinding.setActivity(this);
        LinearLayout linearLayout = searchActivityBinding.searchBar;
        ThemeStyle themeStyle = AppComponent.get().themeManager().getStyle();
        int backgroundColor;
        // The search bar background follows the theme style. Any style other than LIGHT or DARK
        // throws NoWhenBranchMatchedException, so a new style needs its own case here.
        switch (themeStyle) {
            case LIGHT:
                backgroundColor = ColorRes.blackF4;
                break;
            case DARK:
                backgroundColor = ColorRes.black2C;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        linearLayout.setBackground(new RoundRectDrawable(backgroundColor, this));
        StatusBarExt.setupStatusBar(this);
        // Listeners are attached first, then the history fragment fills the container, and finally
        // the keyboard is shown so typing can start at once.
        initSearchAction();
        initCleanBtn();
        searchHistory();
        InputMethodHelper inputMethodHelper = InputMethodHelper.instance;
        ThemeEditText searchEt = (ThemeEditText) _$_findCachedViewById(ViewIds.search_et);
        inputMethodHelper.showKeyboard(searchEt, this);
    }

    public final void onSearchAction() {
        SearchViewModel searchViewModel = this.model;
        CharSequence charSequence = (CharSequence) searchViewModel.getQuery().getValue();
        // Blank means null, zero-length or whitespace only; for example, a query of three spaces
        // shows the toast and leaves the current content in place.
        if (charSequence == null || StringsKt.isBlank(charSequence)) {
            ToastUtils.showFormattedToast(StringRes.search_empty_toast, this, new Object[0]);
            return;
        }
        // swap the search results into the content container
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A new AlgoliaFragment is created on every search. It copies the current query in its own
        // onCreate, so each search starts from a fresh results pipeline.
        transaction.replace(ViewIds.content_fl, new AlgoliaFragment());
        transaction.commit();
        View divider = _$_findCachedViewById(ViewIds.divider);
        // 4 is INVISIBLE: the divider keeps its space but is not drawn. searchHistory does the
        // same.
        divider.setVisibility(4);
        InputMethodHelper inputMethodHelper = InputMethodHelper.instance;
        ThemeEditText searchEt = (ThemeEditText) _$_findCachedViewById(ViewIds.search_et);
        inputMethodHelper.hideKeyboard(searchEt, this);
    }

    /**
     * Replaces whatever the content container holds, results included, with a new history
     * fragment.
     */
    public final void searchHistory() {
        View divider = _$_findCachedViewById(ViewIds.divider);
        divider.setVisibility(4);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(ViewIds.content_fl, new SearchHistoryFragment());
        transaction.commit();
    }

    public final void setModel(SearchViewModel searchViewModel) {
        this.model = searchViewModel;
    }
}
