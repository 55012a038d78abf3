/*
 * Shows a confirm/cancel dialog with a title, optional rich content, an icon and two buttons,
 * built through chained setters that return the dialog itself. initContent finds the views and
 * then makes this class the click listener for cancel and confirm. A click is first wrapped in a
 * join point for the tracing agent, then dispatched as a closure that ends in handleClick, which
 * calls the listener's onConfirm or onCancel and then dismisses. show forwards to the listener's
 * onShow after the base dialog is shown; with no listener, every button path simply dismisses.
 */
package com.ximalaya.ting.android.car.popup.dialog.style;

import android.app.Activity;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import aspect.AspectDispatcher;

import com.ximalaya.ting.android.car.tab.dialog.IPDialog;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.xmtrace.PluginAgent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class NormalDialogStyle3 extends IPDialog implements View.OnClickListener {
    private TextView titleView;
    private TextView contentView;
    private TextView confirmView;
    private TextView cancelView;
    private ImageView iconView;
    /**
     * Optional; when null, confirm and cancel only dismiss, and show notifies nobody.
     */
    private DialogActionListener listener;

    /**
     * Static description of onClick, built once in the static initializer and reused for every
     * click's join point.
     */
    private static JoinPoint.StaticPart joinPointFactory;

    static {
        initStaticPart();
    }

    public interface DialogActionListener {
        void onConfirm();

        void onCancel();

        void onShow();
    }

    public NormalDialogStyle3(Activity activity) {
        super(activity, R.style.warming_dialog_normal_style);
    }

    private static void initStaticPart() {
        Factory factory = new Factory("NormalDialogStyle3.java", NormalDialogStyle3.class);
        joinPointFactory = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ximalaya.ting.android.car.business.module.pop.dialog.NormalDialogStyle3", "android.view.View", "v", "", "void"), 73);
    }

    private void onConfirmClicked() {
        // The listener callback runs before dismiss is called, in both the confirm and cancel
        // paths.
        if (listener == null) {
            dismiss();
            return;
        }
        listener.onConfirm();

        dismiss();
    }

    private void onCancelClicked() {
        if (listener == null) {
            dismiss();
            return;
        }
        listener.onCancel();

        dismiss();

    }

    /**
     * cancelView is assigned in findViews, so this setter and the other view setters work only
     * after initContent has run.
     */
    public NormalDialogStyle3 setCancelText(String text) {
        cancelView.setText(text);
        return this;
    }

    /**
     * Shortcut for setTitle with Gravity.CENTER; like setTitle, it also makes the title visible.
     */
    public NormalDialogStyle3 setTitleCentered(String text) {
        setTitle(text, Gravity.CENTER);
        return this;
    }

    public NormalDialogStyle3 setConfirmText(String text) {
        confirmView.setText(text);
        return this;
    }

    public NormalDialogStyle3 setIconResource(int res) {
        iconView.setImageResource(res);
        return this;
    }

    public NormalDialogStyle3 setCallback(DialogActionListener l) {
        listener = l;
        return this;
    }

    /**
     * Makes the content view visible on every call, so calling this is what shows the content
     * area; gravity takes Gravity constants, e.g. Gravity.START | Gravity.CENTER_VERTICAL.
     */
    public NormalDialogStyle3 setContent(Spanned content, int gravity) {
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(content);
        contentView.setGravity(gravity);
        return this;
    }

    public NormalDialogStyle3 setTitle(String title, int gravity) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        titleView.setGravity(gravity);
        return this;
    }

    /**
     * Stores the type only in the inherited priority field; no separate type is kept for getType
     * here.
     */
    public NormalDialogStyle3 setDialogType(int type) {
        priority = type;
        return this;
    }

    /**
     * findViews must run before bindClickListeners, because bindClickListeners attaches click listeners
     * to the views it found.
     */
    @Override
    protected void initContent(Activity activity) {
        super.initContent(activity);
        beforeFindViews();
        findViews();
        bindClickListeners();
    }

    /**
     * Empty hook that runs after the base content setup and before the view lookup; classes in the
     * same package can override it.
     */
    void beforeFindViews() {

    }

    @Override protected int getLayoutId() {
        return R.layout.layout_dialog_style_3;
    }

    void bindClickListeners() {
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    void findViews() {
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        confirmView = findViewById(R.id.tv_confirm);
        cancelView = findViewById(R.id.tv_cancel);
        iconView = findViewById(R.id.image);
    }

    @Override
    public void onClick(View v) {
        // The join point carries this dialog and the clicked view; the agent records it, then
        // AspectDispatcher runs the closure, which calls handleClick with the same three values.
        JoinPoint joinPoint = Factory.makeJP(joinPointFactory, this, this, v);
        PluginAgent.aspectOf().onClick(joinPoint);
        AspectDispatcher.getInstance().dispatch(new DialogStyle3ClickWrapper(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void show() {
        // The base show runs first; onShow is called only when a listener is set.
        super.show();
        if (listener == null) {
            return;
        }
        listener.onShow();
    }

    /**
     * Static so the closure can call it with the dialog passed as wrapper; joinPoint is not read.
     * Only tv_cancel and tv_confirm act, and any other id lands on default and does nothing.
     */
    static final void handleClick(NormalDialogStyle3 wrapper, View v, JoinPoint joinPoint) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                wrapper.onCancelClicked();
                break;
            default:
                break;
            case R.id.tv_confirm:
                wrapper.onConfirmClicked();
                break;
        }
    }
}
