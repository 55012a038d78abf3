package app.inflate.agent;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Around advice for woven LayoutInflater.inflate calls: it proceeds and returns the inflated view.
 */
public class LayoutInflaterAgent {

    private static class SingletonHolder {
        private static final LayoutInflaterAgent INSTANCE = new LayoutInflaterAgent();
    }

    private LayoutInflaterAgent() {
    }

    public static LayoutInflaterAgent aspectOf() {
        return SingletonHolder.INSTANCE;
    }

    public Object aroundInflate(ProceedingJoinPoint joinPoint) throws Throwable {
        return joinPoint.proceed();
    }
}
