/*
 * Abstract holder for a single text view and the CharSequence that the subclass's setText() stores
 * for binding.
 */
package com.renmerel.activitys.core.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

public abstract class TextBinding extends ViewDataBinding {

	public final TextView textView;
	protected CharSequence text;

	protected TextBinding(Object binding, View root, int localFieldCount, TextView textView) {
		super(binding, root, localFieldCount);
		this.textView = textView;
	}

	public abstract void setText(CharSequence text);
}
