/*
 * Presents a list of DialogModel options where one can be marked, plus confirm and cancel buttons,
 * using a horizontal or vertical layout chosen by DeviceUtils.isLandscape. initContent builds the
 * layout manager, adapter and two ConstraintSets cloned from both layouts, then finds the views
 * and wires the list and the clicks, in that order because the wiring uses both. Tapping an item
 * sets the isCancelable flag on that item alone, and the adapter renders that flag as selected;
 * confirm hands the first flagged item to the SelectListener. The dialog also dismisses itself
 * when a DismissEvent arrives over the event bus, as posted by dismissDialog.
 */
package com.ximalaya.ting.android.car.popup.dialog.style;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aspect.AspectDispatcher;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.tab.dialog.IPDialog;
import com.ximalaya.ting.android.car.dialog.model.DialogModel;
import com.ximalaya.ting.android.car.event.bus.EventBusHelper;
import com.ximalaya.ting.android.car.manager.PlaybackManager;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseAdapter;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.xmtrace.PluginAgent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NormalDialogStyle4 extends IPDialog implements View.OnClickListener {
  private RecyclerView recyclerView;
  private DialogAdapter adapter;
  private TextView confirmView;
  private TextView cancelView;
  private SelectListener listener;
  private LinearLayoutManager layoutManager;
  /**
   * Both sets are filled in initListAndConstraintSets; onPause applies the one matching the
   * current orientation to rootLayout.
   */
  private ConstraintSet horizontalConstraints;
  private ConstraintSet verticalConstraints;
  private ConstraintLayout rootLayout;
  /**
   * Set when confirm is pressed, even with no listener; onResume resumes playback only while it is
   * still false.
   */
  private boolean confirmed;

  /**
   * Delivered on the main thread, whichever thread posted the event.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(DismissEvent e) {
    dismiss();
  }

  /**
   * Reaches every instance registered on the bus at posting time, so every open instance of this
   * dialog closes.
   */
  public static void dismissDialog() {
    EventBusHelper.post(new DismissEvent());
  }

  private static JoinPoint.StaticPart staticPart;

  static {
    initStaticPart();
  }

  /**
   * Binds each model's title and content into the row and mirrors isCancelable as the selected
   * state of the row and both text views, so the layout's selectors can show which item is chosen.
   */
  private class DialogAdapter extends XmCarBaseAdapter<DialogModel, BaseViewHolder> {
    public DialogAdapter() {
      super(R.layout.item_dialog_style_4);
    }

    @Override protected void convert(BaseViewHolder helper, DialogModel item) {
      helper.setText(R.id.tv_product, item.getTitle());
      helper.setText(R.id.tv_price, item.getContent());
      helper.getView(R.id.root).setSelected(item.isCancelable());
      helper.getView(R.id.tv_product).setSelected(item.isCancelable());
      helper.getView(R.id.tv_price).setSelected(item.isCancelable());
    }
  }

  public interface SelectListener {
    void onSelect(DialogModel model);

    void onCancel();
  }

  protected NormalDialogStyle4() {
    super(null, 0);
  }

  @Override protected void initContent(Activity activity) {
    super.initContent(activity);
    initListAndConstraintSets();
    findViews();
    bindListAndClickListeners();
  }

  @Override protected int getLayoutId() {
    // Orientation is read at inflate time; initListAndConstraintSets clones both layouts so the
    // other arrangement can be applied later without inflating again.
    return DeviceUtils.isLandscape() ?
        R.layout.layout_dialog_style_4_h :
        R.layout.layout_dialog_style_4_v;
  }

  void initListAndConstraintSets() {
    layoutManager = new LinearLayoutManager(activity);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    adapter = new DialogAdapter();
    horizontalConstraints = new ConstraintSet();
    verticalConstraints = new ConstraintSet();
    horizontalConstraints.clone(activity, R.layout.layout_dialog_style_4_h);
    verticalConstraints.clone(activity, R.layout.layout_dialog_style_4_v);
  }

  void bindListAndClickListeners() {
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(layoutManager);
    // Clears every other item and flags only the tapped one. For example, tapping position 2 of 4
    // leaves the flags false, false, true, false; a full refresh is used because up to two rows
    // change.
    adapter.setOnItemClickListener((quickAdapter, v, pos) -> {
      for (int i = 0; i < quickAdapter.getData().size(); i++) {
        DialogModel model = (DialogModel) quickAdapter.getData().get(i);
        model.setCancelable(i == pos);
      }
      quickAdapter.notifyDataSetChanged();
    });

    confirmView.setOnClickListener(this);
    cancelView.setOnClickListener(this);
    // A click on the root layout takes the same branch as cancel in handleClick.
    rootLayout.setOnClickListener(this);
  }

  void findViews() {
    recyclerView = findViewById(R.id.recyclerView);
    confirmView = findViewById(R.id.tv_confirm);
    cancelView = findViewById(R.id.tv_cancel);
    TextView titleView = findViewById(R.id.tv_title);
    rootLayout = findViewById(R.id.root);
  }

  @Override public void onClick(View v) {
    JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
    PluginAgent.aspectOf().onClick(joinPoint);
    AspectDispatcher.getInstance()
        .dispatch(
            new NormalDialogStyle4ClickClosure(new Object[] { this, v, joinPoint }).linkClosureAndJoinPoint(
                69648));
  }

  private static void initStaticPart() {
    Factory factory = new Factory("NormalDialogStyle4.java", NormalDialogStyle4.class);
    staticPart = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.ximalaya.ting.android.car.business.module.pop.dialog.NormalDialogStyle4",
            "android.view.View", "v", "", "void"), 146);
  }

  /**
   * Root and cancel share one branch: the listener, if set, gets onCancel, then the dialog
   * dismisses. Confirm sets confirmed, then passes only the first flagged model to onSelect; if
   * nothing is flagged, onSelect is not called but the dialog still dismisses.
   */
  static final void handleClick(NormalDialogStyle4 wrapper, View v, JoinPoint joinPoint) {
    switch (v.getId()) {
      case R.id.root:
      case R.id.tv_cancel:
        if (wrapper.listener == null) {
          wrapper.dismiss();
          return;
        }
        wrapper.listener.onCancel();
        wrapper.dismiss();
        break;
      case R.id.tv_confirm:
        wrapper.confirmed = true;
        if (wrapper.listener == null) {
          wrapper.dismiss();
          return;
        }
        for (DialogModel model : wrapper.adapter.getData()) {
          if (model.isCancelable()) {
            wrapper.listener.onSelect(model);
            break;
          }
        }
        wrapper.dismiss();
        break;
      default:
        break;
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registration lets onEvent receive the DismissEvent posted by dismissDialog.
    EventBusHelper.register(this);
  }

  @Override public void onPause() {
    super.onPause();
    // Applies whichever cloned constraint set matches the current orientation to rootLayout,
    // rearranging the existing views without a new inflate.
    if (DeviceUtils.isLandscape()) {
      horizontalConstraints.applyTo(rootLayout);
    } else {
      verticalConstraints.applyTo(rootLayout);
    }
  }

  @Override public void onResume() {
    EventBusHelper.unregister(this);
    // Playback resumes only when confirm was never pressed; after a confirm, playback is left as
    // it was.
    if (!confirmed) {
      PlaybackManager.resume();
    }
    super.onResume();
  }

  /**
   * Empty marker; only its type matters, for routing to onEvent.
   */
  private static class DismissEvent {
  }
}
