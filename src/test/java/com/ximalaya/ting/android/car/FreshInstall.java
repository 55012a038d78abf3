package com.ximalaya.ting.android.car;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.dialog.control.DialogControl;
import com.ximalaya.ting.android.car.dialog.control.DialogStaticConst;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;

/** The app as a new process on a fresh install finds it: no popup shown yet, the agreement not yet read, nobody signed in. */
public abstract class FreshInstall extends AppScreen {

    @Before
    public void freshProcess() throws ReflectiveOperationException {
        DialogStaticConst.reset();
        Field signed = DialogControl.class.getDeclaredField("userAgreementSigned");
        signed.setAccessible(true);
        signed.set(null, null);
    }

    /** Signs out and leaves no popup state behind for the next test. */
    @After
    public void signOut() throws ReflectiveOperationException {
        settle();
        if (LoginManager.getInstance().isLogin()) {
            LoginManager.getInstance().logout();
        }
        freshProcess();
    }

    /** Lets this many seconds pass, on the main looper's clock and on the wall clock that RxJava timers use. */
    protected static void pass(int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        settle();
    }
}
