/*
 * A one-button dialog with a title and content text, for the popup queue. initContent clones both
 * orientation layouts, looks up the views and wires the confirm button. A click goes from onClick
 * through the aspect dispatcher and NormalDialogStyle2ClickWrapper to handleClick, then to
 * handleConfirm, which tells the listener if there is one and then dismisses. The chained setters
 * fill in the views and return this. onPause reapplies the constraint set for the current
 * orientation.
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
 * 普通弹框：仅有确认按钮
 */
public class NormalDialogStyle2 extends IPDialog implements View.OnClickListener {
    /**
     * onConfirm runs before the dialog dismisses. It is the only callback.
     */
    public interface NormalDialogStyle2Listener {
        void onConfirm();
    }

    /**
     * Built once in the static block and used by onClick to make the PluginAgent join point.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;

    static {
        initStaticParts();
    }

    private TextView titleView;
    private TextView contentTextView;
    private TextView confirmButton;
    /**
     * The layout that onPause applies one of the two constraint sets to.
     */
    private ConstraintLayout rootLayout;

    private NormalDialogStyle2Listener listener;

    private ConstraintSet landscapeLayout;
    private ConstraintSet portraitLayout;


    /**
     * This only sets the theme. Views are bound in initContent.
     */
    public NormalDialogStyle2(Activity activity) {
        super(activity, R.style.warming_dialog_normal_style);
    }

    private static void initStaticParts() {
        Factory factory = new Factory("NormalDialogStyle2.java", NormalDialogStyle2.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.ximalaya.ting.android.car.business.module.pop.dialog.NormalDialogStyle2",
                        "android.view.View", "v", "", "void"), 73);
    }

    @Override
    protected void initContent(Activity activity) {
        super.initContent(activity);
        // Order matters: bindClickListeners sets the click listener on the button that bindViews
        // finds. The setters below need this to have run, because the view fields are null until
        // then.
        initConstraintSets();
        bindViews();
        bindClickListeners();
    }

    @Override
    protected int getLayoutId() {
        // Orientation is checked on every call.
        return DeviceUtils.isLandscape() ? R.layout.layout_dialog_style_2_h : R.layout.layout_dialog_style_2_v;
    }

    /**
     * Both layouts are cloned whichever one was inflated, so onPause can switch between them.
     */
    void initConstraintSets() {
        landscapeLayout = new ConstraintSet();
        portraitLayout = new ConstraintSet();
        landscapeLayout.clone(activity,R.layout.layout_dialog_style_2_h);
        portraitLayout.clone(activity,R.layout.layout_dialog_style_2_v);
    }

    void bindClickListeners() {
        // Only confirm gets a listener, so this dialog fires no other click.
        confirmButton.setOnClickListener(this);
    }

    void bindViews() {
        // Both orientation layouts need these ids. A missing one leaves its field null, and the
        // matching setter then throws.
        titleView = findViewById(R.id.tv_title);
        contentTextView = findViewById(R.id.tv_content);
        confirmButton = findViewById(R.id.tv_confirm);
        rootLayout = findViewById(R.id.root);
    }

    /**
     * 点击经切面包装后交给 handleClick 处理
     */
    @Override
    public void onClick(View v) {
        // The array order must match the slots that NormalDialogStyle2ClickWrapper casts.
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        PluginAgent.aspectOf().onClick(joinPoint);
        AspectDispatcher dispatcher = AspectDispatcher.getInstance();
        Object[] args = {this, v, joinPoint};
        dispatcher.dispatch(new NormalDialogStyle2ClickWrapper(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Only the confirm id is handled, and joinPoint is not read. Static, so the wrapper can call
     * it with the dialog passed in.
     */
    static final void handleClick(NormalDialogStyle2 dialog, View v, JoinPoint joinPoint) {
        int vId = v.getId();
        if (vId == R.id.tv_confirm) {
            dialog.handleConfirm();
        }
    }

    /**
     * The listener runs while the dialog is still showing, and dismiss follows in both branches.
     * Without a listener, the button just closes the dialog.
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
     * 设置弹框标题
     */
    public NormalDialogStyle2 setTitle(String title) {
        setTitleWithGravity(title,Gravity.CENTER);
        return this;
    }

    /**
     * 设置弹框标题和位置
     */
    public NormalDialogStyle2 setTitleWithGravity(String title,int gravity) {
        // Unlike NormalDialogStyle1, this does not change the title's visibility.
        titleView.setText(title);
        titleView.setGravity(gravity);
        return this;
    }

    /**
     * 设置弹框内容
     */
    public NormalDialogStyle2 setContent(String content) {
        setContentWithGravity(content,Gravity.CENTER);
        return this;
    }


    /**
     * 设置弹框内容和位置
     */
    public NormalDialogStyle2 setContentWithGravity(String content,int gravity) {
        contentTextView.setText(content);
        contentTextView.setGravity(gravity);
        return this;
    }

    /**
     * 设置确认按钮和跟踪
     */
    public NormalDialogStyle2 setConfirmText(String content,String trace) {
        confirmButton.setText(content);
        // Attaches the page name and the trace string to the button for the tracking helper.
        AutoTraceHelper.bindData(confirmButton,"NormalDialogStyle2",trace);
        return this;
    }

    /**
     * 设置点击屏幕外消失
     */
    public NormalDialogStyle2 setTouchOutsideCancelable(boolean isCanceledOnTouchOutside) {
        // A cancel from touching outside goes through Dialog and never reaches handleConfirm, so
        // listener is not told.
        setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        return this;
    }


    /**
     * 监听弹框点击事件
     */
    public NormalDialogStyle2 setCallback(NormalDialogStyle2Listener listener) {
        // null is allowed. Confirm then only dismisses.
        this.listener = listener;
        return this;
    }

    /**
     * 按横竖屏应用对应的布局约束
     */
    @Override
    public void onPause() {
        super.onPause();
        // Orientation is read at pause time, and the matching set is applied to the root layout.
        if (DeviceUtils.isLandscape()) {
            landscapeLayout.applyTo(rootLayout);
        } else {
            portraitLayout.applyTo(rootLayout);
        }
    }
}
