/*
 * Wraps Gson for JSON conversion. A lazily built shared instance maps field names to snake_case,
 * skips transient, static and final fields, and writes nulls. The helpers return null instead of
 * throwing when conversion fails.
 */
package app.util;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import app.log.Logger;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

public class JsonUtil {

    /**
     * Created once by getGson and reused by every helper.
     */
    private static Gson gson;

    private JsonUtil() {
    }

    public static Gson getGson() {
        if (null == gson) {
            synchronized (JsonUtil.class) {
                if (null == gson) {
                    GsonBuilder builder = new GsonBuilder();
                    // For example, a field userName is read and written as user_name.
                    builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
                    // Final fields are excluded as well, so a value held only in a final field is
                    // neither written nor restored.
                    builder.excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.STATIC, Modifier.FINAL);
                    builder.serializeNulls();
                    gson = builder.create();
                }
            }
        }
        return gson;
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        return JsonUtil.fromJson(json, typeToken.getType());
    }

    public static <T> T fromJson(String json, Class<T> T) {
        return fromJson(json, (Type) T);
    }

    /**
     * A parse failure is logged with the target type and the raw json, and null is returned.
     */
    public static <T> T fromJson(String json, Type type) {
        T obj = null;
        try {
            obj = getGson().fromJson(json, type);
        } catch (Exception e) {
            Logger.error("JsonUtil", e, "%s\n%s", type, json);
        }
        return obj;
    }

    public static String toJson(Object object) {
        return toJson(object, null);
    }

    public static String toJson(Object object, Type type) {
        try {
            if (null != object) {
                // A null type falls back to the object's runtime class; a null object, or any
                // failure, returns null without logging.
                return getGson().toJson(object, type == null ? object.getClass() : type);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Builds a separate Gson with only the snake_case naming, so unlike getGson it keeps final
     * fields and omits nulls.
     */
    public static Gson newGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        return builder.create();
    }
}
