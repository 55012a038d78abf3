package com.ximalaya.ting.android.car.business.module.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.car.AppScreen;
import com.ximalaya.ting.android.car.dialog.control.DialogStaticConst;
import com.ximalaya.ting.android.car.manager.CarModeModule;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.time.Duration;
import java.util.List;

/** The home screen as a user reaches it, each test from an idle player in normal mode; pages are waited for until loaded. */
public abstract class HomeScreen extends AppScreen {

    protected MainActivity openHome() {
        // The player and the car mode are process singletons that outlive a test.
        XmPlayerManager.getInstance(null).stop();
        XmPlayerManager.getInstance(null).playList((CommonTrackList) null, -1);
        if (CarModeModule.getInstance().isKidMode()) {
            CarModeModule.getInstance().switchMode();
        }
        // So are the start-up popup flags: each test starts as a new run does.
        DialogStaticConst.reset();
        MainActivity activity = launch(MainActivity.class);
        closePopups();
        settleSlow();
        return activity;
    }

    /** Taps the last item (or clickable view) showing this text in the top window and waits for what it opens to load. */
    protected static void choose(String text) {
        List<View> windows = windows();
        View view = find(windows.get(windows.size() - 1), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on screen: " + texts());
        }
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        settleSlow();
    }

    /** Settles past the delay (enter animation + 200 ms) after which a new page's presenter loads. */
    protected static void settleSlow() {
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
    }

    private static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
