// Stand-in for the AR SDK's TypeHolder: an anonymous subclass `new TypeHolder<T>() {}` gives the full type T for JSON parsing.
package com.netease.lib.json.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeHolder<T> {
    private final Type type;

    protected TypeHolder() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
