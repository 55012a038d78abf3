/*
 * Shows a top banner with a title, content and a cancel button, each present twice in the layout:
 * one set for landscape and one for portrait. refreshVisibility shows only the set that matches
 * DeviceUtils.isLandscape and runs again on onPause. The setters write to both sets so the text
 * survives an orientation switch. Clicks go through the tracing join point and a closure to
 * handleClick: cancel and the second or later root click take the cancel path, while title,
 * content and background clicks take the same path as the auto-dismiss timer and report
 * onBackgroundClick.
 */
package com.ximalaya.ting.android.car.popup.dialog.style;

import android.app.Activity;
import android.view.Gravity;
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

public class TopDialogStyle1 extends IPDialog implements View.OnClickListener {

  public interface TopDialogActionListener {
    void onCancel();

    void onBackgroundClick();
  }

  private TextView titleHorizontalView;
  private TextView titleVerticalView;
  private TextView contentHorizontalView;
  private TextView contentVerticalView;
  private TextView cancelHorizontalView;
  private TextView cancelVerticalView;
  private View backgroundView;
  private ConstraintLayout rootLayout;
  private TopDialogActionListener listener;
  private TopDialogFlyOutHelper flyOutHelper;

  /**
   * In seconds: show posts dismissRunnable after autoDismissDelay * 1000 ms, and 0 or less means
   * no timer.
   */
  private long autoDismissDelay = 0;

  /**
   * Fires onDelayedDismiss, so a timeout reports onBackgroundClick just like a tap on the title,
   * content or background.
   */
  private Runnable dismissRunnable = () -> onDelayedDismiss();

  // the first click on the root view is swallowed
  private boolean ignoreRootClick = true;

  /**
   * -1 until setDialogType runs; returned by getType.
   */
  private int dialogType = -1;

  private static JoinPoint.StaticPart staticPart;

  static {
    initStaticPart();
  }

  @Override public int getType() {
    return dialogType;
  }

  private static void initStaticPart() {
    Factory factory = new Factory("TopDialogStyle1.java", TopDialogStyle1.class);
    staticPart = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.ximalaya.ting.android.car.business.module.pop.dialog.TopDialogStyle1",
            "android.view.View", "v", "", "void"), 89);
  }

  private void refreshVisibility() {
    if (DeviceUtils.isLandscape()) {
      // INVISIBLE keeps the hidden set measured and laid out, only not drawn.
      titleVerticalView.setVisibility(View.INVISIBLE);
      cancelVerticalView.setVisibility(View.INVISIBLE);
      contentVerticalView.setVisibility(View.INVISIBLE);

      titleHorizontalView.setVisibility(View.VISIBLE);
      cancelHorizontalView.setVisibility(View.VISIBLE);
      contentHorizontalView.setVisibility(View.VISIBLE);
    } else {
      titleVerticalView.setVisibility(View.VISIBLE);
      cancelVerticalView.setVisibility(View.VISIBLE);
      contentVerticalView.setVisibility(View.VISIBLE);

      titleHorizontalView.setVisibility(View.INVISIBLE);
      cancelHorizontalView.setVisibility(View.INVISIBLE);
      contentHorizontalView.setVisibility(View.INVISIBLE);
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

  /**
   * onBackgroundClick is called after dismiss has been requested; the base dismiss itself happens
   * later, when the fly-out helper reports finish.
   */
  private void onDelayedDismiss() {
    dismiss();

    if (listener == null) {
      return;
    }

    listener.onBackgroundClick();
  }

  public TopDialogStyle1 setTitle(String title) {
    titleHorizontalView.setText(title);
    titleVerticalView.setText(title);
    return this;
  }

  /**
   * The same gravity applies to both content views; setContent passes Gravity.CENTER.
   */
  public TopDialogStyle1 setContentWithGravity(String content, int gravity) {
    contentHorizontalView.setText(content);
    contentHorizontalView.setGravity(gravity);

    contentVerticalView.setText(content);
    contentVerticalView.setGravity(gravity);
    return this;
  }

  public TopDialogStyle1 setContent(String content) {
    setContentWithGravity(content, Gravity.CENTER);
    return this;
  }

  public TopDialogStyle1 setCallback(TopDialogActionListener l) {
    listener = l;
    return this;
  }

  /**
   * The trace string is bound to both cancel views under the same tag, so whichever one is visible
   * reports it.
   */
  public TopDialogStyle1 setCancelTextAndTrace(String cancelText, String trace) {
    cancelHorizontalView.setText(cancelText);
    cancelVerticalView.setText(cancelText);
    AutoTraceHelper.bindData(cancelHorizontalView, "topdialog1", trace);
    AutoTraceHelper.bindData(cancelVerticalView, "topdialog1", trace);
    return this;
  }

  public TopDialogStyle1 setDialogType(int type) {
    // Chained assignment: the inherited priority and the local type get the same value.
    priority = dialogType = type;
    return this;
  }

  public TopDialogStyle1 setAutoDismissDelay(long delay) {
    autoDismissDelay = delay;
    return this;
  }

  public TopDialogStyle1(Activity activity) {
    super(activity, R.style.top_dialog_style);
  }

  /**
   * The real dismiss waits until the fly-out animation finishes. flyOutHelper is bound in
   * findViews, so calling this before initContent dereferences null.
   */
  @Override public void dismiss() {
    ThreadUtils.removeCallbacks(dismissRunnable);
    flyOutHelper.setOnFinishListener(() -> {
      super.dismiss();

    }).updatePostLayout((ConstraintLayout) contentView);
  }

  /**
   * findViews looks up the views, and bindClickListeners attaches listeners to them. Swapping the
   * two calls dereferences null views.
   */
  @Override protected void initContent(Activity activity) {
    super.initContent(activity);
    onViewReady(activity);
    findViews();
    bindClickListeners();
  }

  /**
   * Empty hook between the base setup and the view lookup, open to overrides inside the package.
   */
  void onViewReady(Activity activity) {
  }

  @Override protected int getLayoutId() {
    return R.layout.layout_top_dialog_1;
  }

  /**
   * Every tappable view, visible or not, routes to this class; handleClick tells them apart by id.
   */
  void bindClickListeners() {
    cancelVerticalView.setOnClickListener(this);
    cancelHorizontalView.setOnClickListener(this);
    rootLayout.setOnClickListener(this);
    titleVerticalView.setOnClickListener(this);
    titleHorizontalView.setOnClickListener(this);
    contentVerticalView.setOnClickListener(this);
    contentHorizontalView.setOnClickListener(this);
    backgroundView.setOnClickListener(this);
  }

  void findViews() {
    titleHorizontalView = findViewById(R.id.tv_title_h);
    titleVerticalView = findViewById(R.id.tv_title_v);
    cancelHorizontalView = findViewById(R.id.tv_cancel_h);
    cancelVerticalView = findViewById(R.id.tv_cancel_v);
    contentHorizontalView = findViewById(R.id.tv_content_h);
    contentVerticalView = findViewById(R.id.tv_content_v);
    backgroundView = findViewById(R.id.background);
    rootLayout = findViewById(R.id.root);
    flyOutHelper = findViewById(R.id.flyout_helper);
    // Runs last because it touches all six text views.
    refreshVisibility();
  }

  @Override public void onClick(View v) {
    JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
    PluginAgent.aspectOf().onClick(joinPoint);
    AspectDispatcher.getInstance()
        .dispatch(
            new TopDialogStyle1ClickClosure(new Object[] { this, v, joinPoint }).linkClosureAndJoinPoint(
                69648));
  }

  @Override public void show() {
    super.show();

    // Cancelling first keeps only one pending auto-dismiss when show is called again; for example,
    // a delay of 5 posts the runnable for 5000 ms.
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
   * Static entry used by the click closure; joinPoint is not read.
   */
  static final void handleClick(TopDialogStyle1 wrapper, View v, JoinPoint joinPoint) {
    switch (v.getId()) {
      case R.id.tv_cancel_v:
      case R.id.tv_cancel_h:
      case R.id.root:
        // Only the root id checks the flag. The first root click clears it and returns early,
        // skipping the timer removal at the bottom, so a running auto-dismiss still fires; the
        // next root click cancels.
        if (v.getId() == R.id.root && wrapper.ignoreRootClick) {
          wrapper.ignoreRootClick = false;
          return;
        }
        wrapper.onCancelClicked();
        break;
      case R.id.tv_title_h:
      case R.id.tv_title_v:
      case R.id.background:
      case R.id.tv_content_v:
      case R.id.tv_content_h:
        wrapper.onDelayedDismiss();
        break;
      default:
        break;
    }
    // Every click that does not return early cancels the pending auto-dismiss, including ids that
    // land on default.
    ThreadUtils.removeCallbacks(wrapper.dismissRunnable);
  }
}
