/*
 * Holds the app-wide theme style, loads it from preferences under theme_style, and publishes
 * changes through a subject that replays the latest value. Setting a style updates the field and
 * then emits it. A subscription made in the constructor writes each distinct emission back to
 * preferences, so the stored and current style stay in step.
 */
package com.renmerel.activitys.core.statusbar;

import android.content.SharedPreferences;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ThemeManager {

    private static final ThemeStyle DEFAULT_STYLE = ThemeStyle.DARK;

    private final SharedPreferences preferences;

    private final Subject<ThemeStyle> styleSubject;

    private final Observable<ThemeStyle> styleChanges;

    private ThemeStyle style;

    public ThemeManager(SharedPreferences sp) {
        Intrinsics.checkParameterIsNotNull(sp, "sp");
        this.preferences = sp;
        Object savedStyle;
        try {
            String string = this.preferences.getString("theme_style", DEFAULT_STYLE.name());
            // A missing key yields the default. An unknown stored name such as LIGHTER makes
            // valueOf throw, which is caught and also falls back to DARK.
            savedStyle = ThemeStyle.valueOf(string == null ? DEFAULT_STYLE.name() : string);
        } catch (Throwable e) {
            savedStyle = ResultKt.createFailure(e);
        }
        if (savedStyle instanceof Result.Failure) {
            savedStyle = DEFAULT_STYLE;
        }
        this.style = (ThemeStyle) savedStyle;
        // toSerialized lets setStyle be called from several threads.
        this.styleSubject = BehaviorSubject.createDefault(this.style).toSerialized();
        this.styleChanges = this.styleSubject.distinctUntilChanged();
        // The subject's initial value is emitted at once, so the loaded or default style is
        // written back during construction.
        this.styleChanges.subscribe(new Consumer<ThemeStyle>() {
            @Override
            public final void accept(ThemeStyle it) {
                preferences.edit().putString("theme_style", it.name()).apply();
            }
        });
    }

    public final ThemeStyle getStyle() {
        return this.style;
    }

    public final void setStyle(ThemeStyle value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.style = value;
        this.styleSubject.onNext(this.style);
    }

    public final Observable<ThemeStyle> getStyleChanges() {
        return this.styleChanges;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        new Companion(null);
    }
}
