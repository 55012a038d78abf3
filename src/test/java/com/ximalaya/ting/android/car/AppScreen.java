package com.ximalaya.ting.android.car;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.ximalaya.ting.android.car.tab.dialog.PopupQueue;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;

import contentserver.ContentServer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.Dispatcher;

/** The app as it starts: the content server on loopback, the real Application and an activity on a 1280x720 car screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land")
public abstract class AppScreen {

    protected ActivityController<? extends Activity> controller;

    @BeforeClass
    public static void startServer() throws IOException {
        System.setProperty("xm.host", ContentServer.start());
    }

    @After
    public void closeApp() {
        if (controller != null) {
            controller.close();
        }
        PopupQueue.getInstance().clearQueue();
        // The login is a process singleton too: each test starts logged out.
        com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager.getInstance().logout();
    }

    protected <T extends Activity> T launch(Class<T> activityClass) {
        ActivityController<T> c = Robolectric.buildActivity(activityClass).setup();
        controller = c;
        settle();
        return c.get();
    }

    /** Runs the main looper until no request is in flight and a second of virtual time has passed quietly. */
    protected static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        Dispatcher http = BaseCall.getInstance().getClient().dispatcher();
        for (int round = 0, quiet = 0; round < 300 && quiet < 10; round++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            boolean busy = !looper.isIdle() || http.runningCallsCount() + http.queuedCallsCount() > 0;
            quiet = busy ? 0 : quiet + 1;
            looper.idleFor(Duration.ofMillis(100));
        }
    }

    /** The window views, the activity's first and dialogs above it. */
    protected static List<View> windows() {
        List<View> views = new ArrayList<>();
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view.isShown()) {
                views.add(view);
            }
        }
        return views;
    }

    /** The texts shown on screen, window by window, in layout order. */
    protected static List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View window : windows()) {
            for (TextView view : shownTexts(window, new ArrayList<>())) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    /** Clicks the shown view with this text in the topmost window that has one. */
    protected static void click(String text) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            for (TextView view : shownTexts(windows.get(i), new ArrayList<>())) {
                if (text.equals(view.getText().toString())) {
                    view.performClick();
                    settle();
                    return;
                }
            }
        }
        throw new AssertionError("no \"" + text + "\" on screen: " + texts());
    }

    private static List<TextView> shownTexts(View view, List<TextView> found) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add((TextView) view);
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** Draws every window where it stands, dimming below dialogs, into a PNG. */
    protected static void screenshot(String file) throws IOException {
        List<View> windows = windows();
        View base = windows.get(0);
        Bitmap bitmap = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : windows) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            Rect at = new Rect();
            Gravity.apply(lp.gravity, window.getWidth(), window.getHeight(),
                    new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), lp.x, lp.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            window.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Clicks the shown view with this id in the topmost window that has one. */
    protected static void clickId(int id) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = windows.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                view.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no view " + id + " on screen: " + texts());
    }

    /** Taps the row or button that holds this text: its nearest clickable parent, in the topmost window that has it. */
    protected static void tap(String text) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            for (TextView view : shownTexts(windows.get(i), new ArrayList<>())) {
                if (text.equals(view.getText().toString())) {
                    View target = view;
                    while (!target.isClickable() && target.getParent() instanceof View) {
                        target = (View) target.getParent();
                    }
                    target.performClick();
                    settle();
                    return;
                }
            }
        }
        throw new AssertionError("no \"" + text + "\" on screen: " + texts());
    }

    /** Starts the modules again, as the app does on a car whose vendor flags the test has just set. */
    protected static void restartModules() {
        com.ximalaya.ting.android.car.util.AppInitializer.clearCacheAsync(false);
        com.ximalaya.ting.android.car.util.AppInitializer.initModules(org.robolectric.RuntimeEnvironment.getApplication(),
                com.ximalaya.ting.android.car.helper.AppFlags.isEnabled());
    }

    /** Starts the home screen and closes the start-up popups (agreement, VIP gift, coupons) that show. */
    protected void launchHome() {
        launch(com.ximalaya.ting.android.car.business.module.home.MainActivity.class);
        closePopups();
    }

    /** Closes the start-up popups that are on top of the home page: the home page's own ✕ quits. */
    protected static void closePopups() {
        for (String close : new String[]{"我已同意", "不再提醒", "✕"}) {
            List<View> windows = windows();
            if (windows.size() > 1 && shownTexts(windows.get(windows.size() - 1), new ArrayList<>()).stream()
                    .anyMatch(view -> close.equals(view.getText().toString()))) {
                click(close);
            }
        }
    }

    /** The shown view with this id in the topmost window that has one. */
    protected static View view(int id) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = windows.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        throw new AssertionError("no view " + id + " on screen: " + texts());
    }

    /** In the open login dialog: shows the QR code, confirms it as the phone does, and waits for the app's poll. */
    protected static void loginByQr() {
        if (texts().contains("扫码登录")) {
            click("扫码登录");
        }
        ContentServer.confirmQrLogin();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        settle();
    }
}
