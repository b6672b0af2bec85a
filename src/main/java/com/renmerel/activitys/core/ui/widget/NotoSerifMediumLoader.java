/*
 * Singleton no-argument function that loads the Noto Serif medium font from the assets, using the
 * application context from TypefaceCache. TypefaceCache wraps it in a lazy, so it is invoked at
 * most once.
 */
package com.renmerel.activitys.core.ui.widget;

import android.graphics.Typeface;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NotoSerifMediumLoader extends Lambda<Typeface> implements Function0<Typeface> {

    public static final NotoSerifMediumLoader INSTANCE;

    @Override
    public final Typeface invoke() {
        // createFromAsset throws a RuntimeException if this asset path is missing.
        return Typeface.createFromAsset(TypefaceCache.INSTANCE.getContext()
                        .getAssets(),
                "fonts/noto_serif_sc_medium.otf");
    }

    NotoSerifMediumLoader() {
        super(0);
    }

    static {
        NotoSerifMediumLoader loader = new NotoSerifMediumLoader();
        INSTANCE = loader;
    }
}
