// Stand-in for the obfuscated Gson TypeToken com.f.b.b.c_2: a() is getType(), the type argument
// of the anonymous or named subclass.
package com.f.b.b;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class c_2<T> {
    private final Type type;

    protected c_2() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("missing type parameter");
        }
        type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public final Type a() {
        return type;
    }
}
