/*
 * Singleton no-argument function that loads the SF Pro Text bold font from the assets through
 * TypefaceCache's context. It is run at most once, behind TypefaceCache's lazy.
 */
package com.renmerel.activitys.core.ui.widget;

import android.graphics.Typeface;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SfProTextBoldLoader extends Lambda<Typeface> implements Function0<Typeface> {

    public static final SfProTextBoldLoader INSTANCE;

    @Override
    public final Typeface invoke() {
        // A missing asset makes createFromAsset throw a RuntimeException.
        return Typeface.createFromAsset(TypefaceCache.INSTANCE.getContext()
                        .getAssets(),
                "fonts/sf_pro_text_bold.otf");
    }

    SfProTextBoldLoader() {
        super(0);
    }

    static {
        SfProTextBoldLoader loader = new SfProTextBoldLoader();
        INSTANCE = loader;
    }
}
