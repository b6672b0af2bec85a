// Stand-in for Matisse's Filter (the library is not served): refuses a picked item with a cause, or accepts it with null.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

/**
 * Lacks the library's constraintTypes method.
 */
public abstract class Filter {
    public abstract IncapableCause filter(Context context, Item item);
}
