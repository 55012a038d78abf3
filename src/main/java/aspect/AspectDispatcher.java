package aspect;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Around advice for woven click handlers: it proceeds, so the handler behind the join point runs.
 */
public class AspectDispatcher {

    private static class SingletonHolder {
        private static final AspectDispatcher INSTANCE = new AspectDispatcher();
    }

    private AspectDispatcher() {
    }

    public static AspectDispatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * What the handler throws goes on unchanged; a checked throwable is wrapped.
     */
    public Object dispatch(ProceedingJoinPoint joinPoint) {
        try {
            return joinPoint.proceed();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }
}
