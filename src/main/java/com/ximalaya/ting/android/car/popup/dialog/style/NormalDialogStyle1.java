/*
 * A confirm-and-cancel dialog with a title and content text, for the popup queue. initContent
 * clones the two orientation layouts, looks up the views and wires both buttons. A click goes from
 * onClick through the aspect dispatcher and NormalDialogStyle1ClickWrapper to handleClick, which
 * routes to handleConfirm or handleCancel. Each of these tells the listener, if there is one, and
 * then dismisses. The chained setters fill in the views, so they need initContent to have run.
 * onPause reapplies the constraints for the current orientation.
 */
package com.ximalaya.ting.android.car.popup.dialog.style;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.tab.dialog.IPDialog;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmtrace.PluginAgent;

import aspect.AspectDispatcher;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 普通弹框：有content文字
 */
public class NormalDialogStyle1 extends IPDialog implements View.OnClickListener {

    /**
     * Both callbacks run before the dialog dismisses. Touching outside or pressing back does not
     * go through them.
     */
    public interface NormalDialogListener {
        void onCancel();
        void onConfirm();
    }

    /**
     * Built once in the static block and used by onClick to make the join point passed to
     * PluginAgent.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;

    static {
        initStaticParts();
    }

    private TextView titleView;
    private TextView contentTextView;
    private TextView confirmButton;
    private TextView cancelButton;
    /**
     * The layout that onPause applies one of the two constraint sets to.
     */
    private ConstraintLayout rootLayout;

    private NormalDialogListener listener;

    /**
     * Both sets are filled in initConstraintSets. onPause reads them.
     */
    private ConstraintSet landscapeLayout;
    private ConstraintSet portraitLayout;

    /**
     * This only sets the theme. Views are looked up later, in initContent.
     */
    public NormalDialogStyle1(Activity activity) {
        super(activity, R.style.warming_dialog_normal_style);
    }

    private static void initStaticParts() {
        Factory factory = new Factory("NormalDialogStyle1.java", NormalDialogStyle1.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.ximalaya.ting.android.car.business.module.pop.dialog.NormalDialogStyle1",
                        "android.view.View", "v", "", "void"), 79);
    }

    @Override
    protected void initContent(Activity activity) {
        super.initContent(activity);
        // Order matters: bindClickListeners sets click listeners on the buttons that bindViews finds,
        // so it must come last. The setters below need this to have run, because the view fields
        // are null until then.
        initConstraintSets();
        bindViews();
        bindClickListeners();
    }

    @Override
    protected int getLayoutId() {
        // Orientation is read on every call, not cached.
        return DeviceUtils.isLandscape() ? R.layout.layout_dialog_style_1_h : R.layout.layout_dialog_style_1_v;
    }

    /**
     * Both layouts are cloned whichever one was inflated, so onPause can apply either one.
     */
    void initConstraintSets() {
        landscapeLayout = new ConstraintSet();
        landscapeLayout.clone(activity,R.layout.layout_dialog_style_1_h);
        portraitLayout = new ConstraintSet();
        portraitLayout.clone(activity,R.layout.layout_dialog_style_1_v);
    }

    void bindClickListeners() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    void bindViews() {
        // Both orientation layouts need these ids. If one is missing, its field stays null and the
        // setters or bindClickListeners fail.
        titleView = findViewById(R.id.tv_title);
        contentTextView = findViewById(R.id.tv_content);
        confirmButton = findViewById(R.id.tv_confirm);
        cancelButton = findViewById(R.id.tv_cancel);
        rootLayout = findViewById(R.id.root);
    }

    /**
     * 点击经切面包装后交给 handleClick 处理
     */
    @Override
    public void onClick(View v) {
        // The array order {this, v, joinPoint} must match the slots that
        // NormalDialogStyle1ClickWrapper casts.
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        PluginAgent.aspectOf().onClick(joinPoint);
        AspectDispatcher dispatcher = AspectDispatcher.getInstance();
        Object[] args = {this, v, joinPoint};
        dispatcher.dispatch(new NormalDialogStyle1ClickWrapper(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static, and takes the dialog as a parameter so the wrapper can reach it. Ids other than
     * confirm and cancel are ignored, and joinPoint is not read.
     */
    static final void handleClick(NormalDialogStyle1 dialog, View v, JoinPoint joinPoint) {
        int vId = v.getId();
        if (vId == R.id.tv_confirm) {
            dialog.handleConfirm();
        } else if (vId == R.id.tv_cancel) {
            dialog.handleCancel();
        }
    }

    /**
     * The listener runs while the dialog is still showing, and dismiss follows in either branch.
     * With no listener, the button only closes the dialog.
     */
    private void handleConfirm() {
        if (this.listener == null) {
            dismiss();
            return;
        }

        this.listener.onConfirm();
        dismiss();
    }

    /**
     * Follows the same pattern as handleConfirm, with onCancel in place of onConfirm.
     */
    private void handleCancel() {
        if (this.listener == null) {
            dismiss();
            return;
        }

        this.listener.onCancel();
        dismiss();
    }

    /**
     * 设置弹框标题
     */
    public NormalDialogStyle1 setTitle(String title) {
        // Defaults to centred text.
        setTitleWithGravity(title,Gravity.CENTER);
        return this;
    }

    /**
     * 设置弹框标题和位置
     */
    public NormalDialogStyle1 setTitleWithGravity(String title,int gravity) {
        // Only the title is made visible explicitly. setContentWithGravity leaves visibility to
        // the layout.
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        titleView.setGravity(gravity);
        return this;
    }

    /**
     * 设置弹框内容
     */
    public NormalDialogStyle1 setContent(String content) {
        setContentWithGravity(content,Gravity.CENTER);
        return this;
    }


    /**
     * 设置弹框内容和位置
     */
    public NormalDialogStyle1 setContentWithGravity(String content,int gravity) {
        contentTextView.setText(content);
        contentTextView.setGravity(gravity);
        return this;
    }

    /**
     * 设置确认按钮 和跟踪
     */
    public NormalDialogStyle1 setConfirmText(String content,String trace) {
        confirmButton.setText(content);
        // Attaches the page name and the given trace string to the button for the tracking helper.
        AutoTraceHelper.bindData(confirmButton,"NormalDialogStyle1",trace);
        return this;
    }

    /**
     * 设置取消按钮
     */
    public NormalDialogStyle1 setCancelText(String content,String trace) {
        cancelButton.setText(content);
        AutoTraceHelper.bindData(cancelButton,"NormalDialogStyle1",trace);
        return this;
    }

    /**
     * 设置优先级
     */
    public NormalDialogStyle1 setStyle(int style) {
        // Whatever the parameter name says, the value goes into the priority field inherited from
        // IPDialog.
        this.priority = style;
        return this;
    }


    /**
     * 设置点击回调
     */
    public NormalDialogStyle1 setCallback(NormalDialogListener listener) {
        // null is allowed. In that case both buttons just dismiss.
        this.listener = listener;
        return this;
    }

    /**
     * 按横竖屏应用对应的布局约束
     */
    @Override
    public void onPause() {
        super.onPause();
        // Orientation is read at pause time, so the root gets the set that matches the current
        // orientation.
        if (DeviceUtils.isLandscape()) {
            landscapeLayout.applyTo(rootLayout);
        } else {
            portraitLayout.applyTo(rootLayout);
        }
    }
}
