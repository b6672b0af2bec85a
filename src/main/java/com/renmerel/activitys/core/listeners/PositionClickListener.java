/*
 * Click listener that binds a fixed index to a shared callback. One callback can then serve many
 * views and still learn which index was clicked, along with the view.
 */
package com.renmerel.activitys.core.listeners;

import android.view.View;

/**
 * 复用的点击listener
 */
public final class PositionClickListener implements View.OnClickListener {
    public PositionClickListener(ItemClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    final ItemClickCallback callback;
    final int position;

    @Override
    public void onClick(View view) {
        // Passes the position captured at construction, not any value read from the view at click
        // time.
        callback.onItemClick(position, view);
    }

    public interface ItemClickCallback {
        /**
         * @param position 点击位置
         * @param view     被点击view
         */
        void onItemClick(int position, View view);
    }
}
