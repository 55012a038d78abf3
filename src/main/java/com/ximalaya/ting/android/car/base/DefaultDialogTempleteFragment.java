/*
 * Abstract dialog template that puts a subclass content layout into a left container inside a
 * shared frame with optional titles and two close targets. initUi runs the base setup and loads
 * landscape and portrait ConstraintSets from the two template layouts. It then inflates the
 * content and wires both close targets to onCloseClicked after a trace report. On a configuration
 * change it reapplies car-mode styling, sets the shadow background and applies the ConstraintSet
 * for the new orientation.
 */
package com.ximalaya.ting.android.car.base;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;
import com.ximalaya.ting.android.car.manager.CarModeModule;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.xmtrace.PluginAgent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public abstract class DefaultDialogTempleteFragment<P extends BaseFragmentPresenter> extends CommonCarDialogFragment<P> {

    /**
     * Trace descriptors for the two close lambdas, built once in the static initializer and paired
     * with the clicked view on each click.
     */
    private static JoinPoint.StaticPart closeAreaClickJoinPoint;
    private static JoinPoint.StaticPart closeClickJoinPoint;

    private ConstraintLayout rootLayout;
    private View bgShadowView;

    /**
     * Filled by loadConstraintSets in initUi. onConfigurationChanged applies one of them to
     * rootLayout, which is also set in initUi, so it expects initUi to have run.
     */
    private ConstraintSet constraintSetH = new ConstraintSet();
    private ConstraintSet constraintSetV = new ConstraintSet();

    static {
        initJoinPoints();
    }

    // Trace join points for the two close click lambdas
    private static void initJoinPoints() {
        Factory factory = new Factory("DefaultDialogTempleteFragment.java", DefaultDialogTempleteFragment.class);
        closeAreaClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$initListener$1", "com.ximalaya.ting.android.car.base.DefaultDialogTempleteFragment", "android.view.View", "v", "", "void"), 69);
        closeClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$initListener$0", "com.ximalaya.ting.android.car.base.DefaultDialogTempleteFragment", "android.view.View", "v", "", "void"), 68);
    }

    /**
     * Layout that initViews inflates into fl_left_container.
     */
    public abstract int getContentLayoutId();

    /**
     * An empty string leaves the title view's layout visibility unchanged; subclasses return text
     * to show it.
     */
    protected String getTitleText() {
        return "";
    }

    protected String getLeftTitleText() {
        return "";
    }

    /**
     * Called by both the close button and the close area, each after it reports its click.
     */
    public abstract void onCloseClicked();

    private void loadConstraintSets() {
        // Each set copies the constraints of a whole template layout, to be applied to rootLayout
        // on an orientation change.
        constraintSetH.load(_mActivity, R.layout.fra_default_dialog_templete_h);
        constraintSetV.load(_mActivity, R.layout.fra_default_dialog_templete_v);
    }

    private void initListener() {
        // Both listeners report to PluginAgent before calling onCloseClicked, so the trace is
        // recorded even if the close handler throws.
        findViewById(R.id.close).setOnClickListener(v -> {
            JoinPoint joinPoint = Factory.makeJP(closeClickJoinPoint, this, this, v);
            PluginAgent.aspectOf().onClick(joinPoint);
            onCloseClicked();
        });
        findViewById(R.id.v_close_area).setOnClickListener(v -> {
            JoinPoint joinPoint = Factory.makeJP(closeAreaClickJoinPoint, this, this, v);
            PluginAgent.aspectOf().onClick(joinPoint);
            onCloseClicked();
        });
    }

    private void initViews() {
        rootLayout = findViewById(R.id.root);
        bgShadowView = findViewById(R.id.bg_shadow);
        FrameLayout leftContainer = findViewById(R.id.fl_left_container);
        //加载内容项布局
        View contentView = View.inflate(getCActivity(), getContentLayoutId(), null);
        // Inflating with a null parent drops the content root's XML layout params, so addView uses
        // the container's defaults.
        leftContainer.addView(contentView);
        // Titles are made visible only when their text is non-empty; otherwise they keep the
        // visibility set in the layout.
        if (!TextUtils.isEmpty(getTitleText())) {
            ((TextView) findViewById(R.id.title)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.title)).setText(getTitleText());
        }
        if (!TextUtils.isEmpty(getLeftTitleText())) {
            ((TextView) findViewById(R.id.title_left_to_close)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.title_left_to_close)).setText(getLeftTitleText());
        }
        // Car-mode styling targets bg_dialog_container; the same call is repeated on mode and
        // configuration changes.
        CarModeModule.getInstance().applyCarMode(findViewById(R.id.bg_dialog_container));
    }

    @Override
    public int getContainerLayoutId() {
        // Chooses the container layout by orientation at creation; later orientation changes go
        // through onConfigurationChanged.
        return DeviceUtils.isLandscape() ? R.layout.fra_default_dialog_templete_h : R.layout.fra_default_dialog_templete_v;
    }

    @Override
    public Drawable getPlaceViewBackgroundDrawable() {
        return CarModeModule.getInstance().isKidMode() ? null : DimenUtils.getDrawable(R.drawable.app_dialog_bg);
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        loadConstraintSets();
        initViews();
        initListener();
    }

    @Override
    public void onCarModeChange(int mode) {
        CarModeModule.getInstance().applyCarMode(findViewById(R.id.bg_dialog_container));
        initUiByCarMode(mode);
        reloadData();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isH = DeviceUtils.isLandscape();
        CarModeModule.getInstance().applyCarMode(findViewById(R.id.bg_dialog_container));
        // Landscape clears the shadow background with resource 0; portrait uses black_eighty.
        bgShadowView.setBackgroundResource(isH ? 0 : R.color.black_eighty);
        if (isH) {
            constraintSetH.applyTo(rootLayout);
        } else {
            constraintSetV.applyTo(rootLayout);
        }
    }
}
