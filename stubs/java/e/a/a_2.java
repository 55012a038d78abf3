// Stand-in for an unidentified obfuscated library (e.a.a_2): builds a parameterized type such as List<T> at run time.
package e.a;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class a_2 {

    private final Class<?> rawType;
    private Type[] typeArguments = new Type[0];

    private a_2(Class<?> rawType) {
        this.rawType = rawType;
    }

    public static a_2 a(Class<?> rawType) {
        return new a_2(rawType);
    }

    public a_2 a(Class<?>[] typeArguments) {
        this.typeArguments = typeArguments;
        return this;
    }

    public Type a() {
        return TypeToken.getParameterized(rawType, typeArguments).getType();
    }
}
