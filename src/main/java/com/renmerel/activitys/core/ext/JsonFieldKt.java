/*
 * Reads a JSON member as a string, turning absence and any read failure into null.
 */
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
        Intrinsics.checkParameterIsNotNull(jsonObject, "$this$getString");
        Intrinsics.checkParameterIsNotNull(str, "key");
        try {
            Result.Companion companion = Result.Companion;
            JsonElement jsonElement = jsonObject.get(str);
            // A missing key gives null. Numbers and booleans come back as text, so 5 gives "5".
            // getAsString throws for an object or a JSON null, and that failure becomes null
            // below.
            value = jsonElement != null ? jsonElement.getAsString() : null;
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            element = ResultKt.createFailure(th);
            value = element;
        }
        if ((value instanceof Result.Failure)) {
            value = null;
        }
        return (String) value;
    }
}
