/*
 * Host activity for the test screen. onCreate initializes modules, records usage and starts the
 * upload. It also broadcasts the open action, shows TestMainFragment as root, handles the launch
 * intent and registers a receiver for finish and show-player actions. Later intents reach the same
 * handleIntent through onNewIntent. Once stopped, the activity finishes itself after three seconds
 * unless it starts again first. exitApp pauses playback, broadcasts the exit action, resets dialog
 * and cache state and marks exiting, so onDestroy also clears caches asynchronously.
 */
package com.ximalaya.ting.android.car.test;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.bumptech.glide.Glide;
import com.ximalaya.ting.android.car.base.CommonCarActivity;
import com.ximalaya.ting.android.car.base.GcScheduler;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.base.util.ThreadUtils;
import com.ximalaya.ting.android.car.business.module.home.category.cache.CategoryCache;
import com.ximalaya.ting.android.car.business.module.home.radio.cache.RadioCache;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.carbusiness.settings.SettingsStore;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayerModule;
import com.ximalaya.ting.android.car.carbusiness.module.upload.UploadModule;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.data.AppConfig;
import com.ximalaya.ting.android.car.dialog.control.DialogStaticConst;
import com.ximalaya.ting.android.car.helper.AppFlags;
import com.ximalaya.ting.android.car.util.AppInitializer;
import com.ximalaya.ting.android.car.util.DateUtils;
import com.ximalaya.ting.android.car.util.ExitDialogHelper;
import com.ximalaya.ting.android.car.tab.dialog.PopupQueue;
import com.ximalaya.ting.android.car.tools.DialogFactory;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.car.ui.stack.ActivityStack;
import com.ximalaya.ting.android.car.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.lang.ref.WeakReference;

public class TestMainActivity extends CommonCarActivity {

    /**
     * Activity退出的广播
     */
    public static String ACTION_EXIT = "com.ximalaya.ting.android.car.exit";

    /**
     * Activity成功打开的广播
     */
    public static String ACTION_OPEN = "com.ximalaya.ting.android.car.open";

    /**
     * Fetched in the constructor, before onCreate, so its uid and token are ready when onCreate
     * records usage.
     */
    private LoginManager userModule;

    private XmPlayerManager playerManager;
    /**
     * Created in onCreate; scheduleFinish and cancelFinish skip the call while it is still null.
     */
    private FinishActivityTask finishTask;
    private MainActionReceiver receiver;
    /**
     * Set only by exitApp. Finishing through the delayed task or by the system leaves it false, so
     * onDestroy skips the async cache clear.
     */
    private boolean exiting;
    /**
     * Starts undefined and is replaced by the real orientation in onCreate. onConfigurationChanged
     * compares against it, so memory is cleared only when the orientation actually changes.
     */
    private int orientation;

    public TestMainActivity() {
        userModule = ServiceLocator.get(LoginManager.class);
        orientation = Configuration.ORIENTATION_UNDEFINED;
    }

    /**
     * Starts playback only when the data URI has msg_type equal to continue_play, ignoring case,
     * and nothing is playing. It then also marks a pending play on PlayerModule. For example,
     * msg_type=CONTINUE_PLAY while paused plays, and the same link while playing does nothing.
     */
    private void handleContinuePlay(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            // return immediately
            return;
        }

        // 判断是否是免登录的续播
        String msgType = uri.getQueryParameter("msg_type");
        if (msgType != null && msgType.equalsIgnoreCase("continue_play")) {
            if (!XmPlayerManager.getInstance(AppContext.getContext()).isPlaying()) {
                // 当前不在播放才会起播
                XmPlayerManager.getInstance(AppContext.getContext()).play();
                PlayerModule.getInstance().setPendingPlay(true);
            }
        }
    }

    /**
     * Holds the activity only weakly, so a pending delayed run does not keep a destroyed activity
     * alive. It finishes the activity if it still exists, ignores any exception, and always asks
     * GcScheduler for a possible GC in finally.
     */
    private static class FinishActivityTask implements Runnable {

        private WeakReference<Activity> activityRef;

        public FinishActivityTask(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            try {
                Activity activity = activityRef.get();
                if (activity != null) {
                    activity.finish();
                }
            } catch (Exception e){
            } finally {
                GcScheduler.getInstance().maybeGc();
            }
        }
    }

    /**
     * Pops the top back-stack entry, then shows TestMainFragment as root in fl_container. An
     * existing instance is reused, and a new one is made only when none is found.
     */
    protected void showMainFragment() {
        // 清栈操作
        getSupportFragmentManager().popBackStack();

        if (findFragment(TestMainFragment.class) == null) {
            showRootFragment(R.id.fl_container,
                    TestMainFragment.newInstance());
        } else {
            showRootFragment(R.id.fl_container,
                    findFragment(TestMainFragment.class));
        }
    }

    /**
     * exiting is set first, so the onDestroy triggered by finish() sees it. Playback is paused and
     * the exit broadcast sent before the caches, dialog constants and popup queue are reset.
     */
    private void exitApp() {
        exiting = true;
        playerManager.pause();
        Intent intent = new Intent();
        intent.setAction(TestMainActivity.ACTION_EXIT);
        sendBroadcast(intent);

        AppConfig.appActive = false;
        DialogStaticConst.reset();
        CategoryCache.getInstance().clear();
        RadioCache.getInstance().clear();
        // 退出弹窗逻辑退出
        PopupQueue.getInstance().clearQueue();
        finish();
    }

    private void sendOpenBroadcast() {
        Intent intent = new Intent();
        intent.setAction(TestMainActivity.ACTION_OPEN);
        sendBroadcast(intent);
    }

    /**
     * Finishes the activity 3000 ms after this call unless cancelFinish runs first. For example, a
     * stop at t=0 followed by a start at t=2 s removes the task, and with no start it finishes at
     * t=3 s.
     */
    private void scheduleFinish() {
        if (finishTask != null) {
            ThreadUtils.postDelayed(finishTask, 3000);
        }
    }

    private void cancelFinish() {
        if (finishTask != null) {
            ThreadUtils.removeCallbacks(finishTask);
        }
    }

    private void startUploadTask() {
        // 断点上传数据
        UploadModule.getInstance().startUpload();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes D-pad arrows, D-pad center and both Alt keys, so neither views
        // nor onKeyDown receive them.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT ||
                event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP ||
                event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT ||
                event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN ||
                event.getKeyCode() == KeyEvent.KEYCODE_ALT_RIGHT ||
                event.getKeyCode() == KeyEvent.KEYCODE_ALT_LEFT ||
                event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressedSupport() {
        // Checks from the inside out. If the route fragment's own stack has more than one entry,
        // it pops that. If only the activity stack does, it pops the root. With both at one entry
        // or fewer, back shows the exit dialog instead of finishing.
        if (FragmentUtils.getRouteFragment(this).getFragmentManager().getBackStackEntryCount() > 1) {
            FragmentUtils.getRouteFragment(this).pop();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            popRootFragment();
        } else {
            // 用户点击返回键退出弹窗
            ExitDialogHelper.showExitDialog();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On a real orientation change, it clears Glide's memory cache, stores the new orientation
        // and asks for a possible GC three seconds later.
        if (orientation != newConfig.orientation) {
            // 横竖屏切换，清理下内存
            Glide.get(this).clearMemory();
            orientation = newConfig.orientation;
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GcScheduler.getInstance().maybeGc();
                }
            }, 3 * 1000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orientation = getResources().getConfiguration().orientation;
        finishTask = new FinishActivityTask(this);
        AppInitializer.initModules(AppContext.getContext(), AppFlags.isEnabled());
        setContentView(R.layout.activity_main);
        playerManager = XmPlayerManager.getInstance(getApplicationContext());

        // Usage is recorded twice, first with the uid and then with the token.
        DateUtils.getInstance().recordUsage(userModule.getUid());
        DateUtils.getInstance().recordUsage(userModule.getToken());

        startUploadTask();
        sendOpenBroadcast();
        Log.w("setting", "setting : " + SettingsStore.getSettings());
        showMainFragment();
        // Runs after showMainFragment, so any player page opened here comes after the root
        // fragment is in place.
        handleIntent(getIntent());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ximalaya.ting.android.car.finish");
        intentFilter.addAction("com.ximalaya.ting.android.ACTION_SHOW_PLAY_FRAGMENT");
        receiver = new MainActionReceiver();
        // Registered as the last step of onCreate and unregistered in onDestroy.
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            return true;// 屏蔽掉
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // The caches are cleared asynchronously only after an explicit exitApp; CategoryCache is
        // cleared on every destroy.
        if (exiting) {
            AppInitializer.clearCacheAsync(AppFlags.isEnabled());
        }
        CategoryCache.getInstance().clear();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cancels a finish scheduled by onStop, so returning within three seconds keeps the
        // activity.
        cancelFinish();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Schedules finish on every stop; the matching onStart cancels it.
        scheduleFinish();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // When the UI is hidden, the whole Glide memory cache is dropped; every level is also
        // passed on to Glide's trimMemory.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }

    private void handleIntent(Intent intent) {
        // 通过通知进入时，若有当前声音则打开播放页
        if (intent != null) {
            // The player opens only when the extra is true and playerManager.getCurrSound() returns non-null.
            if (intent.getBooleanExtra(AppConfig.EXTRA_OPEN_PLAYER, false) && playerManager.getCurrSound() != null) {
                FragmentUtils.openPlayerForCurrentKind();
            }
        }
        // 处理免登录续播的逻辑, 如果当前有在播放则不起播任何内容。
        handleContinuePlay(intent);
    }

    /**
     * Static, so it holds no activity. For the finish action it looks up the top activity
     * through ActivityStack.
     */
    private static class MainActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                switch (action) {
                    // Casts the top activity to TestMainActivity, which requires this activity to
                    // be on top when the finish broadcast arrives.
                    case "com.ximalaya.ting.android.car.finish":
                        ((TestMainActivity) ActivityStack.getInstance()
                                .getTopActivity())
                                .exitApp();
                        break;
                    case "com.ximalaya.ting.android.ACTION_SHOW_PLAY_FRAGMENT":
                        FragmentUtils.openPlayerForCurrentKind();
                        break;
                    case "com.ximalaya.ting.android.car.login.expire":
                        // Shows a re-login confirm dialog on the top activity, and its OK button
                        // switches to the mine tab.
                        DialogFactory.createAlertDialog(ActivityStack.getInstance().getTopActivity())
                                .setTitle("重新登录")
                                .setMessage("您的登录已过期，请重新登录")
                                .setCancelBtn("取消")
                                .setOkBtn("确定", new DialogBuilder.DialogCallback() {
                                    @Override
                                    public void onExecute() {
                                        FragmentUtils.showMineTab();
                                    }
                                })
                                .showConfirm();
                        break;
                }
            }
        }
    }
}
