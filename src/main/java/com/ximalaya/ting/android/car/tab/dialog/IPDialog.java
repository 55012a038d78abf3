/*
 * Wraps an Android dialog so it can wait in PopupQueue and be shown in priority order. The
 * constructor inflates the subclass layout through LayoutInflaterAgent, stretches the window over
 * the screen and registers for foreground callbacks when the host is a CommonCarActivity. The
 * queue calls showFromQueue, and the first dismiss reports back through the stored callback so the
 * queue can show its next item. Once onResume has fired, show() stays a no-op for the rest of the
 * dialog's life.
 */
package com.ximalaya.ting.android.car.tab.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ximalaya.ting.android.car.base.CommonCarActivity;
import com.ximalaya.ting.android.car.base.ForegroundCallback;
import com.ximalaya.ting.android.car.data.AppConfig;
import com.ximalaya.ting.android.xmtrace.PluginAgent;

import app.inflate.agent.LayoutInflaterAgent;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * <p>
 * 对 Dialog 功能进行封装，可加入 PopupQueue 按优先级排队显示
 *
 */
public class IPDialog extends Dialog implements PopupQueueItem, ForegroundCallback {

    protected int priority;

    /**
     * Set by PopupQueue.enqueue through setCallback; it is notified at most once, on the first
     * dismiss.
     */
    private PopupQueueItem.Callback listener;

    protected Activity activity;

    /** 是否已经 dismiss 过了*/
    private boolean dismissed = false;

    /** 为 true 时 show() 不再显示弹框*/
    private boolean dismissRequested = false;

    protected View contentView;

    private boolean sticky = false;

    public IPDialog(Activity activity, int theme) {
        super(activity, theme);
        initContent(activity);
    }

    private void dismissInternal() {
        super.dismiss();
    }

    /**
     * Runs from the constructor, so a subclass's getLayoutId runs before that subclass's own
     * fields are initialised and must return a constant; returning 0 ends in
     * IllegalArgumentException.
     */
    protected void initContent(Activity activity) {
        try {
            this.activity = activity;
            int layout = getLayoutId();
            if (layout != 0) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                // 布局加载经由切面 LayoutInflaterAgent 处理
                JoinPoint joinPoint = Factory.makeJP(joinPointInflate, this, inflater, Conversions.intObject(layout), null);
                LayoutInflaterAgent agent = LayoutInflaterAgent.aspectOf();
                Object[] args = {this, inflater, Conversions.intObject(layout), null, joinPoint};
                // The agent receives a closure over the dialog, inflater, boxed layout id, null
                // root and join point; running that closure ends in inflateLayout.
                contentView = (View) agent.aroundInflate(new IPDialogInflateJoinPoint(args).linkClosureAndJoinPoint(4112));
                setContentView(contentView);
                setCanceledOnTouchOutside(true);
                setCancelable(false);
                if (getWindow() != null) {
                    if (isFullScreen()) {
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    } else {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.height = WindowManager.LayoutParams.MATCH_PARENT;
                    getWindow().setAttributes(params);
                }
                if (activity instanceof CommonCarActivity) {
                    ((CommonCarActivity) activity).addForegroundCallback(this);
                }
            } else  {
                throw new IllegalArgumentException("no layout id !");
            }
        } catch (Throwable thrown) {
            // Rethrows any failure unchanged and unwrapped, checked throwables included.
            throw sneakyRethrow(thrown);
        }
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    /**
     * Skips the real dismiss when the activity is finishing (or, on API 17 and later, destroyed),
     * but still notifies the queue and unregisters, so the queue moves on either way.
     */
    @Override public void dismiss() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                super.dismiss();
            }
        } else {
            if (!activity.isFinishing()) {
                super.dismiss();
            }
        }
        // The dismissed flag keeps a second dismiss from advancing the queue twice.
        if (listener != null && !dismissed) {
            listener.dismiss();
        }
        dismissed = true;
        if (activity instanceof CommonCarActivity) {
            ((CommonCarActivity) activity).removeForegroundCallback(this);
        }
    }

    @Override
    public void showFromQueue() {
        // The after-show hook runs in finally, so it fires even when show() displayed nothing or
        // threw.
        JoinPoint joinPoint = Factory.makeJP(joinPointShow, this, this);
        try {
            show();
        } finally {
            PluginAgent.aspectOf().afterDialogShow(joinPoint);
        }
    }

    @Override
    public boolean isSticky() {
        return sticky;
    }

    @Override
    public final <T extends View> T findViewById(int id) {
        // Searches only the inflated content view, not the whole window, and returns null before
        // inflation has set it.
        return contentView == null ? null : contentView.findViewById(id);
    }

    public void enqueueForShow() {
        PopupQueue.getInstance().enqueue(this);
    }

    protected int getLayoutId() {
        return 0;
    }

    protected boolean isFullScreen() {
        return !AppConfig.windowMode;
    }

    @Override
    public void show() {
        // Does nothing once the activity is finishing or onResume has requested dismissal.
        if (!activity.isFinishing() && !dismissRequested) {
            super.show();
        }
    }

    /**
     * Body reached through IPDialogInflateJoinPoint; with a null root, inflate returns the
     * inflated layout's own root view.
     */
    static final View inflateLayout(final IPDialog _this, android.view.LayoutInflater _inflater, int resource, android.view.ViewGroup root, JoinPoint joinPoint) {
        return _inflater.inflate(resource, root);
    }

    @Override
    public PopupQueueItem setCallback(PopupQueueItem.Callback listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int compareTo(PopupQueueItem o) {
        // Same result as Integer.compare(getPriority(), o.getPriority()): priority 1 against 5
        // gives -1, so the lower number heads the PriorityQueue and shows first.
        return Integer.compare(o.getPriority(), getPriority()) * -1;
    }

    @Override
    public void onResume() {
        // The flag is set first so no later show() reopens the dialog; dismissInternal bypasses
        // the overridden dismiss, so the queue callback is not notified and the foreground
        // callback stays registered.
        dismissRequested = true;
        dismissInternal();
    }

    @Override
    public void onPause() {
    }

    private static JoinPoint.StaticPart joinPointShow;
    private static JoinPoint.StaticPart joinPointInflate;
    static {
        // Runs at class load, before any constructor reads joinPointInflate.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory _factory = new Factory("IPDialog.java", IPDialog.class);

        joinPointInflate = _factory.makeSJP(
                "method-call", _factory.makeMethodSig("1",
                        "inflate", "android.view.LayoutInflater",
                        "int:android.view.ViewGroup", "resource:root", "",
                        "android.view.View"), 49);


        joinPointShow = _factory.makeSJP("method-call",
                _factory.makeMethodSig(
                        "1", "show",
                        "com.ximalaya.ting.android.car.business.module.pop.IPDialog",
                        "", "", "", "void"), 92);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
