/*
 * Shows a top banner with a message, a cancel button and a confirm button. Each has a landscape
 * and a portrait copy, and refreshVisibility shows only the set for the current orientation, also
 * on onPause. The setters write both copies so the text and trace data match whichever set is
 * shown. Clicks pass the tracing join point to a closure that calls handleClick, which maps
 * confirm and background to onConfirm, and cancel or a later root click to onCancel; only the
 * auto-dismiss timer reports onBackgroundClick. dismiss hands the real dismiss to the fly-out
 * helper's finish callback.
 */
package com.ximalaya.ting.android.car.popup.dialog.style;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import aspect.AspectDispatcher;

import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.base.util.ThreadUtils;
import com.ximalaya.ting.android.car.tab.dialog.IPDialog;
import com.ximalaya.ting.android.car.business.module.pop.dialog.helper.TopDialogFlyOutHelper;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmtrace.PluginAgent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class TopDialogStyle2 extends IPDialog implements View.OnClickListener {

  public interface TopDialogActionListener {
    void onCancel();

    void onConfirm();

    void onBackgroundClick();
  }

  private TextView contentHorizontalView;
  private TextView contentVerticalView;
  private TextView cancelHorizontalView;
  private TextView cancelVerticalView;
  private TextView confirmHorizontalView;
  private TextView confirmVerticalView;
  private View backgroundView;
  private View rootView;
  private TopDialogActionListener listener;
  private TopDialogFlyOutHelper flyOutHelper;

  /**
   * Zero or negative leaves show without a timer; for example, 3 posts dismissRunnable for 3000
   * ms.
   */
  private long autoDismissDelay = 0; // s

  /**
   * -1 until setDialogType runs; getType returns it.
   */
  private int dialogType = -1;

  /**
   * Timer path only: no click reaches onDelayedDismiss in this class, so onBackgroundClick here
   * means the timer fired.
   */
  private Runnable dismissRunnable = () -> onDelayedDismiss();

  // the first click on the root view is swallowed
  private boolean ignoreRootClick = true;

  private static JoinPoint.StaticPart staticPart;

  static {
    initStaticPart();
  }

  @Override public int getType() {
    return dialogType;
  }

  private static void initStaticPart() {
    Factory factory = new Factory("TopDialogStyle2.java", TopDialogStyle2.class);
    staticPart = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.ximalaya.ting.android.car.business.module.pop.dialog.TopDialogStyle2",
            "android.view.View", "v", "", "void"), 90);
  }

  private void refreshVisibility() {
    if (DeviceUtils.isLandscape()) {
      confirmHorizontalView.setVisibility(View.VISIBLE);
      contentHorizontalView.setVisibility(View.VISIBLE);
      cancelHorizontalView.setVisibility(View.VISIBLE);

      confirmVerticalView.setVisibility(View.INVISIBLE);
      cancelVerticalView.setVisibility(View.INVISIBLE);
      contentVerticalView.setVisibility(View.INVISIBLE);
    } else {
      confirmHorizontalView.setVisibility(View.INVISIBLE);
      contentHorizontalView.setVisibility(View.INVISIBLE);
      cancelHorizontalView.setVisibility(View.INVISIBLE);

      confirmVerticalView.setVisibility(View.VISIBLE);
      cancelVerticalView.setVisibility(View.VISIBLE);
      contentVerticalView.setVisibility(View.VISIBLE);
    }
  }

  private void onCancelClicked() {
    if (listener == null) {
      dismiss();
      return;
    }
    listener.onCancel();

    dismiss();
  }

  private void onConfirmClicked() {
    if (listener == null) {
      dismiss();
      return;
    }
    listener.onConfirm();

    dismiss();
  }

  /**
   * dismiss goes first, then onBackgroundClick; the base dismiss itself waits for the fly-out
   * finish callback.
   */
  private void onDelayedDismiss() {
    dismiss();

    if (listener == null) {
      return;
    }

    listener.onBackgroundClick();
  }

  /**
   * Writes the title into the content views; this layout has no separate title view.
   */
  public TopDialogStyle2 setTitle(String title) {
    contentVerticalView.setText(title);
    contentHorizontalView.setText(title);
    return this;
  }

  public TopDialogStyle2 setCancelTextAndTrace(String cancelText, String trace) {
    cancelVerticalView.setText(cancelText);
    cancelHorizontalView.setText(cancelText);
    AutoTraceHelper.bindData(cancelVerticalView, "TopDialogStyle2", trace);
    AutoTraceHelper.bindData(cancelHorizontalView, "TopDialogStyle2", trace);
    return this;
  }

  /**
   * Both confirm copies get the same text and the same trace under the TopDialogStyle2 tag.
   */
  public TopDialogStyle2 setConfirmTextAndTrace(String confirmText, String trace) {
    confirmVerticalView.setText(confirmText);
    confirmHorizontalView.setText(confirmText);
    AutoTraceHelper.bindData(confirmVerticalView, "TopDialogStyle2", trace);
    AutoTraceHelper.bindData(confirmHorizontalView, "TopDialogStyle2", trace);
    return this;
  }

  public TopDialogStyle2 setCallback(TopDialogActionListener l) {
    listener = l;
    return this;
  }

  public TopDialogStyle2 setDialogType(int type) {
    // Chained assignment: priority and dialogType both receive type.
    priority = dialogType = type;
    return this;
  }

  public TopDialogStyle2 setAutoDismissDelay(long delay) {
    autoDismissDelay = delay;
    return this;
  }

  public TopDialogStyle2(Activity activity) {
    super(activity, R.style.top_dialog_style);
  }

  @Override public void dismiss() {
    ThreadUtils.removeCallbacks(dismissRunnable);
    // The base dismiss runs only from the fly-out helper's finish callback; flyOutHelper is set in
    // findViews, so this needs initContent to have run first.
    flyOutHelper.setOnFinishListener(() -> {
      super.dismiss();
    }).updatePostLayout((ConstraintLayout) contentView);
  }

  /**
   * findViews must run before bindClickListeners, which attaches listeners to the views it found.
   */
  @Override protected void initContent(Activity activity) {
    super.initContent(activity);
    beforeFindViews();
    findViews();
    bindClickListeners();
  }

  @Override protected int getLayoutId() {
    return R.layout.layout_top_dialog_2;
  }

  /**
   * Empty hook between the base setup and the view lookup, open to overrides inside the package.
   */
  void beforeFindViews() {

  }

  void bindClickListeners() {
    cancelHorizontalView.setOnClickListener(this);
    cancelVerticalView.setOnClickListener(this);
    confirmVerticalView.setOnClickListener(this);
    confirmHorizontalView.setOnClickListener(this);
    rootView.setOnClickListener(this);
    // In landscape the background gets no listener, so tapping it does nothing there; in portrait
    // it confirms.
    if (!DeviceUtils.isLandscape()) {
      backgroundView.setOnClickListener(this);
    }
  }

  void findViews() {
    contentHorizontalView = findViewById(R.id.tv_content_h);
    contentVerticalView = findViewById(R.id.tv_content_v);
    cancelHorizontalView = findViewById(R.id.tv_cancel_h);
    cancelVerticalView = findViewById(R.id.tv_cancel_v);
    confirmHorizontalView = findViewById(R.id.tv_confirm_h);
    confirmVerticalView = findViewById(R.id.tv_confirm_v);
    backgroundView = findViewById(R.id.background);
    rootView = findViewById(R.id.root);
    flyOutHelper = findViewById(R.id.flyout_helper);
    // Runs after all six text views are found, since it touches each of them.
    refreshVisibility();
  }

  @Override public void onClick(View v) {
    JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
    PluginAgent.aspectOf().onClick(joinPoint);
    AspectDispatcher.getInstance()
        .dispatch(
            new TopDialogStyle2ClickClosure(new Object[] { this, v, joinPoint }).linkClosureAndJoinPoint(
                69648));
  }

  @Override public void show() {
    super.show();

    // Cancelling first leaves at most one pending auto-dismiss across repeated show calls.
    if (0 < autoDismissDelay) {
      ThreadUtils.removeCallbacks(dismissRunnable);
      ThreadUtils.postDelayed(dismissRunnable, autoDismissDelay * 1000L);
    }
  }

  @Override public void onPause() {
    super.onPause();

    refreshVisibility();
  }

  /**
   * Static entry for the click closure; joinPoint is not read.
   */
  static final void handleClick(TopDialogStyle2 wrapper, View v, JoinPoint joinPoint) {
    switch (v.getId()) {
      case R.id.tv_confirm_v:
      case R.id.tv_confirm_h:
      case R.id.background:
        wrapper.onConfirmClicked();
        break;
      case R.id.root:
        // The first root click only clears the flag and returns before the timer removal below.
        // Later root clicks fall through into the cancel cases, since there is no break.
        if (wrapper.ignoreRootClick) {
          wrapper.ignoreRootClick = false;
          return;
        }
      case R.id.tv_cancel_v:
      case R.id.tv_cancel_h:
        wrapper.onCancelClicked();
        break;
      default:
        break;
    }
    // Every click that does not return early cancels a pending auto-dismiss, even an id handled by
    // default.
    ThreadUtils.removeCallbacks(wrapper.dismissRunnable);
  }
}
