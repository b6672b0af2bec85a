/*
 * Key-value store contract: get parses a stored value back as the type a Gson TypeToken names, and
 * put stores any object, optionally under an explicit type.
 */
package com.renmerel.activitys.core.cache;

import com.google.gson.reflect.TypeToken;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;

public interface Cache {
    public <T> T get(@NotNull String key, @NotNull TypeToken<T> typeToken);

    public <T> void put(@NotNull String key, @NotNull Object any, @Nullable TypeToken<T> typeToken) throws IOException;
}
