/*
 * A callback that BaseListAdapter invokes when its ERROR row is tapped.
 */
package com.renmerel.android.common.widget.rv;

/**
 * Told when the user taps the error row at the end of a list.
 */
public interface OnRetryClickListener {

    void onClickRetry();
}
