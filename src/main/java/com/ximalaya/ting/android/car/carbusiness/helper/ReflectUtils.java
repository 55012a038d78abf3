package com.ximalaya.ting.android.car.carbusiness.helper;

import java.lang.reflect.Method;

/**
 * Calls a static method by class and method name.
 */
public class ReflectUtils {

    /**
     * The method is the public static one of that name taking as many parameters as args holds.
     */
    public static Object invokeStaticMethod(String className, String methodName, Object[] args) throws Exception {
        Class<?> clazz = Class.forName(className);
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterTypes().length == args.length) {
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(className + "." + methodName);
    }
}
