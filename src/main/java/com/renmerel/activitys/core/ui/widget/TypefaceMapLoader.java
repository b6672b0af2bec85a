/*
 * Singleton initializer for TypefaceCache's lookup map. Invoking it builds a HashMap from three
 * FontKey pairs to the cached typefaces, and calling those getters loads each font.
 */
package com.renmerel.activitys.core.ui.widget;

import android.graphics.Typeface;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

final class TypefaceMapLoader extends Lambda<HashMap<FontKey, Typeface>> implements Function0<HashMap<FontKey, Typeface>> {

    public static final TypefaceMapLoader INSTANCE;

    @Override
    public final HashMap<FontKey, Typeface> invoke() {
        HashMap<FontKey, Typeface> map = new HashMap<>();
        // These family and weight strings are the only keys getTypeface can resolve. Supporting
        // another font needs a getter in TypefaceCache and a matching entry here.
        map.put(new FontKey("noto_serif", "medium"),
                TypefaceCache.INSTANCE.getNotoMedium());
        map.put(new FontKey("sf_pro_text", "bold"),
                TypefaceCache.INSTANCE.getSfProTextBold());
        map.put(new FontKey("sf_pro_text", "heavy"),
                TypefaceCache.INSTANCE.getSfProTextHeavy());
        return map;
    }

    TypefaceMapLoader() {
        super(0);
    }

    static {
        TypefaceMapLoader loader = new TypefaceMapLoader();
        INSTANCE = loader;
    }
}
