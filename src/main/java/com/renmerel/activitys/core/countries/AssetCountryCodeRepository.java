/*
 * Reads the phone_code.json asset once and turns it into a list of string pairs. getCountryCodes
 * keeps that list in a field, checking it once without a lock and again while holding a private
 * lock. The JSON is read as an object whose values are arrays of objects, and each such object
 * contributes its first entry's key and string value as one pair. Malformed pieces at any level
 * are dropped rather than failing the load. A read or parse exception is logged and leaves the
 * field null, so a later call tries again and callers get an empty list in the meantime.
 */
package com.renmerel.activitys.core.countries;

import android.content.Context;

import app.log.Logger;
import app.util.JsonUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import kotlin.Result;
import kotlin.collections.CollectionsKt;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * countryCode 仓库的实现
 */
public final class AssetCountryCodeRepository implements CountryCodeRepository {

    /**
     * Used only to open the asset.
     */
    private final Context context;
    /**
     * Private monitor, so the load does not synchronize on this instance; the second null check
     * and the parse both run while holding it.
     */
    private final Object lock;
    /**
     * Null until a load yields a list; after that it is never reassigned, so the first list
     * produced is kept for the object's lifetime.
     */
    private List<Pair<String, String>> countryCodes;

    public AssetCountryCodeRepository(Context ctx){
        Intrinsics.checkParameterIsNotNull(ctx,"ctx");
        this.context = ctx;
        this.lock = new Object();
    }

    @Override
    public List<Pair<String, String>> getCountryCodes() {
        // The first check skips locking once a list is cached; the second check inside the lock
        // stops two threads from both parsing the file.
        if (countryCodes == null) {
        synchronized (lock) {
            if (countryCodes == null) {
                try {
                    // A missing asset makes open throw, and the outer catch logs it.
                    InputStream stream = context.getAssets().open("phone_code.json");
                    byte[] bytes;
                    try {
                        Intrinsics.checkExpressionValueIsNotNull(stream, "it");
                        bytes = ByteStreamsKt.readBytes(stream);
                    } catch (Throwable cause) {
                        try {
                            throw cause;
                        } catch (Throwable rethrown) {
                            CloseableKt.closeFinally(stream, cause);
                            throw rethrown;
                        }
                    }
                    List<Pair<String, String>> list = null;
                    // The stream is closed before parsing starts, so the file handle is released
                    // even if parsing later fails.
                    CloseableKt.closeFinally(stream, null);
                    Charset charset = Charset.forName("utf-8");
                    Intrinsics.checkExpressionValueIsNotNull(charset, "Charset.forName(\"utf-8\")");
                    // The whole asset is decoded as UTF-8 and parsed as one object; if the parser
                    // returns null, list stays null, nothing is cached and the next call retries.
                    JsonObject countries = (JsonObject) JsonUtil.fromJson(new String(bytes, charset), (Type) JsonObject.class);
                    if (countries != null) {
                        Set<Map.Entry<String, JsonElement>> entries = countries.entrySet();
                        if (entries != null) {
                            // each top-level value is expected to be an array; others are skipped
                            ArrayList<JsonArray> arrays = new ArrayList<>();
                            // For {"A":[{"x":"1"}],"B":5}, only the array under A is kept;
                            // getAsJsonArray throws on 5, the failure is turned into null and
                            // skipped.
                            for (Map.Entry<String, JsonElement> entry : entries) {
                                Object result;
                                try {
                                    Result.Companion companion = Result.Companion;
                                    JsonElement value = entry.getValue();
                                    Intrinsics.checkExpressionValueIsNotNull(value, "it.value");
                                    result = value.getAsJsonArray();
                                } catch (Throwable e) {
                                    Result.Companion companion = Result.Companion;
                                    result = ResultKt.createFailure(e);
                                }

                                if ((result instanceof Result.Failure)) {
                                    result = null;
                                }

                                JsonArray array = (JsonArray) result;
                                if (array != null) {
                                    arrays.add(array);
                                }
                            }

                            // All arrays are flattened into one element list, in the object's key
                            // order and then each array's order.
                            ArrayList<JsonElement> elements = new ArrayList<>();
                            Iterator<JsonArray> iterator = arrays.iterator();
                            while (iterator.hasNext()) {
                                CollectionsKt.addAll(elements, iterator.next());
                            }

                            ArrayList<JsonObject> objects = new ArrayList<>();
                            // Elements that are not objects, such as bare strings or numbers, fail
                            // getAsJsonObject and are dropped.
                            for (JsonElement element : elements) {
                                Object result;
                                try {
                                    Result.Companion companion = Result.Companion;
                                    Intrinsics.checkExpressionValueIsNotNull(element, "it");
                                    result = element.getAsJsonObject();
                                } catch (Throwable e) {
                                    Result.Companion companion = Result.Companion;
                                    result = ResultKt.createFailure(e);
                                }

                                if ((result instanceof Result.Failure)) {
                                    result = null;
                                }

                                JsonObject object = (JsonObject) result;
                                if (object != null) {
                                    objects.add(object);
                                }
                            }

                            // the first entry of each object becomes a (key, value) pair
                            Collection<Pair<String, String>> pairs = new ArrayList<>();
                            for (JsonObject object : objects) {
                                Object result;
                                try {
                                    Result.Companion companion = Result.Companion;
                                    Set<Map.Entry<String, JsonElement>> objectEntries = object.entrySet();
                                    Intrinsics.checkExpressionValueIsNotNull(objectEntries, "it.entrySet()");
                                    // first throws on an empty object, so {} is skipped, and
                                    // entries after the first are ignored; {"x":"1","y":"2"} gives
                                    // the pair (x, 1).
                                    Map.Entry<String, JsonElement> first = CollectionsKt.first(objectEntries);
                                    String key = first.getKey();
                                    JsonElement value = first.getValue();
                                    Intrinsics.checkExpressionValueIsNotNull(value, "it.value");
                                    // A nested array or object here makes getAsJsonPrimitive throw
                                    // and drops the element; numbers and booleans become their
                                    // string form.
                                    JsonPrimitive primitive = value.getAsJsonPrimitive();
                                    Intrinsics.checkExpressionValueIsNotNull(primitive, "it.value.asJsonPrimitive");
                                    result = TuplesKt.to(key, primitive.getAsString());
                                } catch (Throwable e) {
                                    Result.Companion companion = Result.Companion;
                                    result = ResultKt.createFailure(e);
                                }

                                if ((result instanceof Result.Failure)) {
                                    result = null;
                                }

                                Pair<String, String> pair = (Pair<String, String>) result;
                                if (pair != null) {
                                    pairs.add(pair);
                                }
                            }

                            // The list can be empty; an empty list is cached like any other and
                            // stops later reloads, whereas a null list does not.
                            list = CollectionsKt.toList(pairs);
                        }
                    }

                    countryCodes = list;
                } catch (Exception e) {
                    Logger.error("renmerel.core", e.getMessage(), e);
                }
            }
            Unit unit = Unit.INSTANCE;
        }
        }
        List<Pair<String, String>> countryCodes = this.countryCodes;
        // A new empty list is returned while nothing is cached, so this method never returns null.
        return countryCodes == null ? new ArrayList<>() : countryCodes;
    }
}
