/*
 * A queued popup that lists an activity's coupons and lets the user claim them and then use them.
 * The constructor runs setupTransitions, bindViews and bindClickListeners in that order to prepare
 * the layouts, the animation, the adapter, the views and the click wiring. A click goes from
 * onClick through the aspect dispatcher and CouponReceiveClickWrapper into handleClick, which
 * branches on the view id and on mode. A successful claim calls switchToUseState, which animates
 * to the second layout and sets mode to 2, so the next button tap navigates instead. compareTo
 * orders the dialog in PopupQueue, by priority first and then by couponPriority.
 */
package com.ximalaya.ting.android.car.popup.dialog.style;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.base.util.ToastUtils;
import com.ximalaya.ting.android.car.business.model.CouponReceiveMulityItem;
import com.ximalaya.ting.android.car.business.module.home.mine.adapter.CouponReceiveAdapter;
import com.ximalaya.ting.android.car.business.module.home.mine.event.MineEvents;
import com.ximalaya.ting.android.car.tab.dialog.IPDialog;
import com.ximalaya.ting.android.car.tab.dialog.PopupQueue;
import com.ximalaya.ting.android.car.tab.dialog.PopupQueueItem;
import com.ximalaya.ting.android.car.tab.launcher.PageLauncher;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.reqeust.coupon.CouponRequest;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.opensdk.model.customActivity.IotCustomizedActivityBean;
import com.ximalaya.ting.android.car.opensdk.model.pay.coupon.IOTCouponInfo;
import com.ximalaya.ting.android.car.view.CarImageView;
import com.ximalaya.ting.android.car.xmtrace.TraceHelper;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmtrace.PluginAgent;

import aspect.AspectDispatcher;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券领取弹窗
 */
public class CouponReceiveDialog extends IPDialog implements View.OnClickListener {

    /**
     * Setting a listener is optional, and each call site checks it for null. onDismiss fires on
     * every path through dismiss(). onShown fires after show(). onLoginRequired comes only from
     * claimCoupon, and is followed by a dismiss.
     */
    public interface CouponReceiveListener {
        void onDismiss();
        void onShown();

        /**
         * 需要登录
         */
        void onLoginRequired();
    }

    /**
     * Both are built once in the static block. onClick uses clickStaticPart and showProgress uses
     * progressShowStaticPart to build join points for PluginAgent.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;
    private static JoinPoint.StaticPart progressShowStaticPart = null;

    static {
        initStaticParts();
    }

    /**
     * Supplies the title, logo and picture paths, the coupon list, the id for the claim request
     * and the router for useCoupon. setupTransitions reads its coupons during construction.
     */
    private IotCustomizedActivityBean activityBean;


    private CarImageView logoView,backgroundView;
    private ImageView actionButton;
    private View closeIcon;
    private TextView buttonText;
    private TextView titleView;
    private RecyclerView recyclerView;
    private CouponReceiveAdapter adapter;
    /**
     * Looked up once, when the dialog is created. claimCoupon asks it isLogin on each claim tap.
     */
    private LoginManager loginManager = ServiceLocator.get(LoginManager.class);
    private View shadowView;
    /**
     * Created lazily by showProgress and then reused for every later claim.
     */
    private ProgressDialog progressDialog;
    private CouponReceiveListener listener;

    /**
     * 1 is the claim state: the button shows "立即领取" and a tap claims. 2 is the use state: the
     * button shows "去使用" and a tap navigates. It moves from 1 to 2 only in switchToUseState.
     */
    private int mode;

    /**
     * Tie-breaker among coupon dialogs, which all report priority 6. It is set through setPriority
     * and read back through getCouponPriority.
     */
    private int couponPriority;
    /**
     * Configured once in setupTransitions. Only switchToUseState plays it.
     */
    private TransitionSet transitionSet = new TransitionSet();
    private ConstraintSet portraitSceneOne = new ConstraintSet();
    private ConstraintSet portraitSceneTwo = new ConstraintSet();
    private ConstraintSet landscapeSceneOne = new ConstraintSet();
    private ConstraintSet landscapeSceneTwo = new ConstraintSet();
    /**
     * Opens in the claim state.
     */
    public CouponReceiveDialog(Activity activity, IotCustomizedActivityBean activityBean) {
        super(activity, R.style.warming_dialog_normal_style);
        this.activityBean = activityBean;
        // mode must be set before initialize, because bindViews reads it to choose the button
        // text, the shadow handling and the trace data.
        this.mode = 1;
        initialize(activity);
    }

    /**
     * When isUse is true, the dialog opens directly in the use state and skips the claim step.
     * When it is false, this matches the other constructor.
     */
    public CouponReceiveDialog(Activity activity, IotCustomizedActivityBean activityBean,boolean isUse) {
        super(activity, R.style.warming_dialog_normal_style);
        this.activityBean = activityBean;
        this.mode = isUse?2:1;
        initialize(activity);
    }

    /**
     * Runs once when the class loads, before any instance exists. The arguments are handed to the
     * AspectJ Factory as they stand.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("CouponReceiveDialog.java", CouponReceiveDialog.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.ximalaya.ting.android.car.business.module.pop.dialog.CouponReceiveDialog",
                        "android.view.View", "v", "", "void"), 226);
        progressShowStaticPart = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "show", "com.ximalaya.ting.android.car.business.module.pop.dialog.ProgressDialog", "", "", "",
                        "void"), 385);
    }

    @Override
    protected int getLayoutId() {
        // Any mode other than 2 picks the frame-1 layouts, including the default 0. Orientation is
        // read from DeviceUtils on every call.
        if (mode != 2) {
            return DeviceUtils.isLandscape() ? R.layout.popup_coupon_receive_frame_1_h : R.layout.popup_coupon_receive_frame_1_v;
        } else {
            return DeviceUtils.isLandscape() ? R.layout.popup_coupon_receive_frame_2_h : R.layout.popup_coupon_receive_frame_2_v;
        }
    }

    protected void initialize(Activity activity) {
        // setupTransitions must come first because it creates adapter, which bindViews attaches to
        // the RecyclerView. bindClickListeners must come last because it uses views that bindViews
        // looks up.
        setupTransitions(activity);
        bindViews(activity);
        bindClickListeners();
    }

    /**
     * One ConstraintSet exists per orientation and state, so switchToUseState and onPause can pick
     * one for either orientation.
     */
    private void setupTransitions(Activity activity) {
        landscapeSceneOne.clone(activity, R.layout.popup_coupon_receive_frame_1_h);
         landscapeSceneTwo.clone(activity, R.layout.popup_coupon_receive_frame_2_h);
         portraitSceneOne.clone(activity, R.layout.popup_coupon_receive_frame_1_v);
         portraitSceneTwo.clone(activity, R.layout.popup_coupon_receive_frame_2_v);
         // Ordering 1 is sequential, so the outer Fade out finishes first. The inner set uses
         // ordering 0, together, so ChangeBounds and Fade in then run at the same time.
         transitionSet
                .setOrdering(1)
                .addTransition(new Fade(Fade.OUT))
                .addTransition(new TransitionSet()
                        .setOrdering(0)
                        .addTransition(new ChangeBounds())
                        .addTransition(new Fade(Fade.IN)))
                .addListener(new androidx.transition.TransitionListenerAdapter() {
            @Override
            public void onTransitionEnd(Transition transition) {
                // The label changes only when the animation ends, so the old text stays in place
                // while it fades.
                if (buttonText != null){
                    buttonText.setText("去使用");
                }

                // The shadow shows only when there are at least two coupons: one coupon gives GONE
                // and three give VISIBLE. A null bean or a null list leaves the shadow as it was.
                if (activityBean != null && activityBean.getCoupons() != null) {
                    if (activityBean.getCoupons().size() < 2 && shadowView != null) {
                        shadowView.setVisibility(View.GONE);
                    } else {
                        if (shadowView != null) {
                            shadowView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onTransitionStart(Transition transition) {

            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionCancel(Transition transition) {

            }
        });

        // buildCouponItems reads coupons.size() first, so a null coupon list throws
        // NullPointerException here, during construction.
        adapter = new CouponReceiveAdapter(buildCouponItems(activityBean.getCoupons()));
    }

    /**
     * A header built from the count comes first, then one item per coupon. Three coupons give four
     * items, and an empty list gives the header alone, with count 0.
     */
    private List<CouponReceiveMulityItem> buildCouponItems(List<IOTCouponInfo> coupons) {
        List<CouponReceiveMulityItem> items = new ArrayList<>();
        items.add(new CouponReceiveMulityItem(coupons.size()));
        for (IOTCouponInfo coupon : coupons) {
            CouponReceiveMulityItem item = new CouponReceiveMulityItem(coupon);
            items.add(item);
        }
        return items;
    }

    private void bindViews(Activity activity) {
        logoView = findViewById(R.id.logo);
        backgroundView = findViewById(R.id.scroller_top);
        actionButton = findViewById(R.id.button);
        closeIcon = findViewById(R.id.icon_close);
        shadowView = findViewById(R.id.shadow);
        titleView = findViewById(R.id.title);
        recyclerView = findViewById(R.id.recyclerview);
        buttonText = findViewById(R.id.tv_button);

        titleView.setText(activityBean.getTitle());

        // The logo's corner radius comes from a dimension resource. The background image is
        // rounded on its top corners only.
        logoView.loadNetRes(activityBean.getLogoPath()).radius((int) activity.getResources().getDimension(R.dimen.size_2px)).build();
        backgroundView.loadNetRes(activityBean.getPicPath()).radius(DimenUtils.getPixelSize(R.dimen.size_6px)).roundTop().build();

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Mode 1 shows the claim label, and every other mode shows the use label.
        buttonText.setText(mode == 1?"立即领取":"去使用");
        // This applies the same shadow rule as onTransitionEnd for a dialog that opens in the use
        // state, where no transition runs. In mode 1 the shadow keeps the visibility set in the
        // layout.
        if (mode == 2 && activityBean != null && activityBean.getCoupons() != null) {
            if (activityBean.getCoupons().size() < 2 && shadowView != null) {
                shadowView.setVisibility(View.GONE);
            } else {
                if (shadowView != null) {
                    shadowView.setVisibility(View.VISIBLE);
                }
            }
        }

        // Mode 1 binds the bean itself. Any other mode binds the value that setTrace returns for
        // the use label.
        AutoTraceHelper.bindData(actionButton,"","",mode == 1?activityBean:activityBean.setTrace("去使用"));
    }

    private void bindClickListeners() {
        // All three views share this listener. handleClick tells them apart by view id.
        shadowView.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    /**
     * 点击经切面包装后交给 handleClick 处理
     */
    @Override
    public void onClick(View v) {
        // The array order must match the slots that CouponReceiveClickWrapper reads. The actual
        // handling runs only when the dispatcher invokes that closure.
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        PluginAgent.aspectOf().onClick(joinPoint);
        AspectDispatcher dispatcher = AspectDispatcher.getInstance();
        Object[] args = {this, v, joinPoint};
        dispatcher.dispatch(new CouponReceiveClickWrapper(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static, and takes the dialog as a parameter so the wrapper can call it. joinPoint is not
     * read here, and ids other than the three listed are ignored.
     */
    static final void handleClick(CouponReceiveDialog dialog, View v, JoinPoint joinPoint) {
        int vId = v.getId();
        if (vId == R.id.button) {
            if (dialog.mode == 1) {
                TraceHelper.trace(13084,"dialogClick");
                // claimCoupon returns before the request answers, so the trace rebinding below
                // happens whatever the outcome. It also happens on the login-required path.
                dialog.claimCoupon();
                AutoTraceHelper.bindData(dialog.actionButton,"","",dialog.activityBean.setTrace("去使用"));
            } else {
                dialog.useCoupon();
            }

        } else if (vId == R.id.shadow) {

            // Tapping the shadow only hides it. Nothing else changes.
            dialog.shadowView.setVisibility(View.GONE);
        } else if (vId == R.id.icon_close) {
            TraceHelper.trace(13085,"dialogClick");
            // Goes through the overridden dismiss, so the listener also gets onDismiss.
            dialog.dismiss();
        }
    }

    private void claimCoupon() {
        //检查 是否登录
        if (!loginManager.isLogin()){
            // When the user is not logged in, completed entries are removed from the queue.
            // Without a listener the dialog stays open and nothing else happens. With one,
            // onLoginRequired runs and then dismiss, which also sends onDismiss.
            PopupQueue.getInstance().removeCompleted();
            if (listener != null) {
                listener.onLoginRequired();
                CouponReceiveDialog.this.dismiss();
            }
            return;
        }
        // A second call while the progress dialog is still showing keeps the existing message.
        // Both callbacks below hide it.
        showProgress("正在领取优惠券");
        CouponRequest.receiveCoupon(activityBean.getId(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                hideProgress();
                // This sets mode to 2, so the next button tap goes to useCoupon.
                switchToUseState();
                MineEvents.onCouponReceived();
            }

            @Override
            public void onError(ErrorResponse response) {
                hideProgress();
                // mode stays 1, so tapping the button again retries the claim.
                ToastUtils.showToast("领取失败，请重试");
            }
        });
    }

    private void useCoupon() {
        // This empties the entire popup queue, not just this entry, before dismissing and opening
        // the router page.
        PopupQueue.getInstance().clearQueue();
        dismiss();

        PageLauncher.open(activityBean.getRouter(), "优惠券弹框");
    }

    /**
     * 领取成功后切换到“去使用”状态
     */
    public void switchToUseState() {
        // beginDelayedTransition must run before applyTo, because it records the current bounds.
        // That lets the constraint change play through transitionSet instead of jumping.
        TransitionManager.beginDelayedTransition((ConstraintLayout) contentView,transitionSet);
        if (DeviceUtils.isLandscape()) {
             landscapeSceneTwo.applyTo((ConstraintLayout) contentView);
        } else {
             portraitSceneTwo.applyTo((ConstraintLayout) contentView);
        }

        // Each call adds one more listener. Any scroll, or any change in scroll state, hides the
        // shadow.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                shadowView.setVisibility(View.GONE);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                shadowView.setVisibility(View.GONE);
            }
        });
        // mode is set last. From here on, onPause reapplies the scene-two constraints.
        mode = 2;
    }

    @Override
    public void dismiss() {
        // The listener hears about the dismiss after the dialog is dismissed, on the close, use
        // and login-required paths alike.
        super.dismiss();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public int getPriority() {
        // Every coupon dialog reports 6, so among themselves compareTo falls back to couponPriority.
        return 6;
    }

    /**
     * Only returns couponPriority. compareTo reads the other dialog's value through it.
     */
    public int getCouponPriority() {
        return couponPriority;
    }

    public CouponReceiveDialog setPriority(int priority) {
        this.couponPriority = priority;
        return this;
    }

    public CouponReceiveDialog setListener(CouponReceiveListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void show() {
        super.show();
        // The trace fires even when no listener is set.
        TraceHelper.trace(13083, "dialogView");
        if (listener == null) {
            return;
        }
        listener.onShown();
    }

    @Override
    public int compareTo(PopupQueueItem oppo) {
        // When both are coupon dialogs at the same priority, they sort ascending by couponPriority: 2
        // against 5 gives -1. Otherwise the result is the negated compare of other-then-this. For
        // example, own 6 against another's 3 gives compare(3, 6) = -1, negated to 1. A non-coupon
        // item also at 6 compares as 0.
        if (oppo.getPriority() == getPriority() && oppo instanceof CouponReceiveDialog) {
            CouponReceiveDialog oppoDialog = (CouponReceiveDialog) oppo;
            return Integer.compare(couponPriority,oppoDialog.getCouponPriority());
        }else {
            return Integer.compare(oppo.getPriority(),getPriority()) * -1;

        }
    }


    /**
     * Dialog正在加载数据进度提示
     */
    public void showProgress(String text) {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        if (progressDialog == null) {
            // Uses the activity field inherited from IPDialog. The same instance is kept for later
            // calls.
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setMessage(text);
        // The join point is built before show. The finally block makes afterDialogShow run even if
        // show throws.
        JoinPoint joinPoint = Factory.makeJP(progressShowStaticPart, this, progressDialog);
        try {
            progressDialog.show();
        } finally {
            PluginAgent.aspectOf().afterDialogShow(joinPoint);
        }
    }
    /**
     * Dialog正在加载数据进度提示
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // The same instance is kept, so showProgress can show it again.
            progressDialog.dismiss();
        }
    }

    /**
     * 按横竖屏和当前状态应用对应的布局约束
     */
    @Override
    public void onPause() {
        super.onPause();
        if (DeviceUtils.isLandscape()) {
            // A mode other than 1 or 2 matches neither case, and no constraints are applied.
            switch (mode) {
                case 1:
                    landscapeSceneOne.applyTo((ConstraintLayout) contentView);
                    break;
                case 2:
                    landscapeSceneTwo.applyTo((ConstraintLayout) contentView);
                    break;
            }
        } else {
            switch (mode) {
                case 1:
                    portraitSceneOne.applyTo((ConstraintLayout) contentView);
                    break;
                case 2:
                    portraitSceneTwo.applyTo((ConstraintLayout) contentView);
                    break;
            }
        }
    }
}
