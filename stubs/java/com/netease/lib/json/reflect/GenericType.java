// Stand-in for the AR SDK's GenericType: an anonymous subclass `new GenericType<T>() {}` gives the full type T for JSON parsing.
package com.netease.lib.json.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class GenericType<T> {
    private final Type type;

    protected GenericType() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
