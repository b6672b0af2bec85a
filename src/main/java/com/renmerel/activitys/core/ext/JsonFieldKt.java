package com.renmerel.activitys.core.ext;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class JsonFieldKt {
    public static final String getStringValue(JsonObject jsonObject, String str) {
        Object element;
        Object value;
        Intrinsics.b(jsonObject, "$this$getString");
        Intrinsics.b(str, "key");
        try {
            Result.Companion companion = Result.Companion;
            JsonElement jsonElement = jsonObject.a(str);
            // A null element gives a null value.
            value = jsonElement != null ? jsonElement.d() : null;
            Result.a(value);
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            element = ResultKt.createFailure(th);
            Result.a(element);
            value = element;
        }
        if (Result.c(value)) {
            value = null;
        }
        return (String) value;
    }
}
