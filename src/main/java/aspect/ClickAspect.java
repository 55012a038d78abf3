package aspect;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Around advice for woven item clicks: it proceeds, so the click handler runs.
 */
public class ClickAspect {

    private static class SingletonHolder {
        private static final ClickAspect INSTANCE = new ClickAspect();
    }

    private ClickAspect() {
    }

    public static ClickAspect aspectOf() {
        return SingletonHolder.INSTANCE;
    }

    public Object aroundClick(ProceedingJoinPoint joinPoint) {
        return AspectDispatcher.getInstance().dispatch(joinPoint);
    }
}
