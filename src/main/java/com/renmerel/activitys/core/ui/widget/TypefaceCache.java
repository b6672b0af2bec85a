/*
 * Process-wide singleton that loads three bundled typefaces on first use and serves them by getter
 * or by a family and weight lookup. Each typeface and the lookup map sit behind a kotlin Lazy
 * whose initializer is a loader singleton. The map loader calls all three getters, so the first
 * getTypeface call loads every font. The loaders read assets through getContext, so
 * ApplicationHolder's application must be set before any font is requested.
 */
package com.renmerel.activitys.core.ui.widget;

import android.content.Context;
import android.graphics.Typeface;

import com.renmerel.activitys.core.di.ApplicationHolder;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.Map;

public final class TypefaceCache {

    /**
     * The getters index this array as 0 Noto medium, 1 SF heavy, 2 SF bold and 3 map. Reordering
     * it means changing those indices.
     */
    static final KProperty[] PROPERTY_DELEGATES;
    public static final TypefaceCache INSTANCE;

    private static final Lazy notoMediumDelegate;
    private static final Lazy sfProTextHeavyDelegate;
    private static final Lazy sfProTextBoldDelegate;
    private static final Lazy mapDelegate;

    private TypefaceCache() { }

    private final Map<FontKey, Typeface> map() {
        Lazy delegate = mapDelegate;
        KProperty property = PROPERTY_DELEGATES[3];
        // LazyKt.lazy defaults to synchronized initialisation, so concurrent first calls still
        // build the map only once.
        return (Map) delegate.getValue();
    }

    public final Context getContext() {
        return ApplicationHolder.INSTANCE.getApplication();
    }

    public final Typeface getTypeface(String fontFamily, String fontWeight) {
        // Keys must match exactly and case-sensitively. A pair absent from the map, such as
        // ("sf_pro_text", "Bold"), returns null.
        return (Typeface) this.map().get(new FontKey(fontFamily, fontWeight));
    }

    public final Typeface getNotoMedium() {
        Lazy delegate = notoMediumDelegate;
        KProperty property = PROPERTY_DELEGATES[0];
        return (Typeface) delegate.getValue();
    }

    public final Typeface getSfProTextBold() {
        Lazy delegate = sfProTextBoldDelegate;
        KProperty property = PROPERTY_DELEGATES[2];
        return (Typeface) delegate.getValue();
    }

    public final Typeface getSfProTextHeavy() {
        Lazy delegate = sfProTextHeavyDelegate;
        KProperty property = PROPERTY_DELEGATES[1];
        return (Typeface) delegate.getValue();
    }

    static {
        PropertyReference1Impl notoMediumProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TypefaceCache.class), "NOTO_MEDIUM", "getNOTO_MEDIUM()Landroid/graphics/Typeface;");
        Reflection.property1(notoMediumProperty);
        PropertyReference1Impl sfProTextHeavyProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TypefaceCache.class), "SF_PRO_TEXT_HEAVY", "getSF_PRO_TEXT_HEAVY()Landroid/graphics/Typeface;");
        Reflection.property1(sfProTextHeavyProperty);
        PropertyReference1Impl sfProTextBoldProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TypefaceCache.class), "SF_PRO_TEXT_BOLD", "getSF_PRO_TEXT_BOLD()Landroid/graphics/Typeface;");
        Reflection.property1(sfProTextBoldProperty);
        PropertyReference1Impl mapProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TypefaceCache.class), "MAP", "getMAP()Ljava/util/Map;");
        Reflection.property1(mapProperty);
        PROPERTY_DELEGATES = new KProperty[]{notoMediumProperty, sfProTextHeavyProperty, sfProTextBoldProperty, mapProperty};
        // INSTANCE is set before the delegates, but the loaders only read INSTANCE when a getter
        // first runs, and by then this static block has finished.
        INSTANCE = new TypefaceCache();
        notoMediumDelegate = LazyKt.lazy(NotoSerifMediumLoader.INSTANCE);
        sfProTextHeavyDelegate = LazyKt.lazy(SfProTextHeavyLoader.INSTANCE);
        sfProTextBoldDelegate = LazyKt.lazy(SfProTextBoldLoader.INSTANCE);
        mapDelegate = LazyKt.lazy(TypefaceMapLoader.INSTANCE);
    }
}
