/*
 * Shows the listening-history screen as a RecyclerView filled by showRecords, where history
 * records and time-label headers can be mixed. Child clicks let the user play, delete or clear
 * records. Play and delete go straight to HistoryPresenter, while clearing first opens a
 * confirmation dialog and calls deleteByTimeLabel only on OK. Each handled click also sends a
 * click trace through StatEvents. When there is no content, the presenter's clearArguments result
 * picks between a login prompt with a button and a plain message.
 */
package com.ximalaya.ting.android.car.business.module.history;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.business.model.PlayHistoryItem;
import com.ximalaya.ting.android.car.business.model.TimeLabelItem;
import com.ximalaya.ting.android.car.business.module.history.adapter.PlayHistoryAdapter;
import com.ximalaya.ting.android.car.business.module.history.contract.HistoryPresenter;
import com.ximalaya.ting.android.car.business.module.history.contract.HistoryView;
import com.ximalaya.ting.android.car.business.module.history.presenter.HistoryPresenterImpl;
import com.ximalaya.ting.android.car.carbusiness.trace.TraceBuilder;
import com.ximalaya.ting.android.car.opensdk.model.history.IOTHistoryPlayRecordFull;
import com.ximalaya.ting.android.car.stat.StatEvents;
import com.ximalaya.ting.android.car.tab.util.RecyclerViewTuner;
import com.ximalaya.ting.android.car.tools.DialogFactory;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.car.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.ecarx.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint(value = {"ValidFragment"})
public class PlayHistoryFragmentH extends CommonCarFragment<HistoryPresenter> implements HistoryView {

    private RecyclerView historyList;
    // Created empty in initUi; showRecords then replaces its whole data set.
    private PlayHistoryAdapter adapter;

    public static PlayHistoryFragmentH newInstance() {
        return new PlayHistoryFragmentH();
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        setPageTitle("收听历史");
        adapter = new PlayHistoryAdapter(new ArrayList<>());
        // One listener serves all child clicks and dispatches on the clicked view's id together
        // with the item's class; any other combination does nothing.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            MultiItemEntity item = (MultiItemEntity) adapter.getItem(position);
            if (view.getId() == R.id.root && item instanceof PlayHistoryItem) {
                HistoryPresenter presenter = getPresenter();
                PlayHistoryItem historyItem = (PlayHistoryItem) item;
                presenter.playRecord(historyItem.getPlayHistory());
                // The trace carries different ids by content type. Radio records get radio and
                // schedule ids, and all other records get track and album ids, each added only
                // when its object is non-null.
                if(historyItem.getPlayHistory().getContentType() == IOTHistoryPlayRecordFull.CONTENT_TYPE_RADIO){
                    TraceBuilder clickEvent = StatEvents.createClickEvent();
                    clickEvent.setPage("historyPage");
                    clickEvent.setItem("listItem");
                    clickEvent.put("position", position);
                    if (historyItem.getPlayHistory().getRadio() != null)
                        clickEvent.put("radioId", historyItem.getPlayHistory().getRadio().getId());
                    if (historyItem.getPlayHistory().getProgram() != null)
                        clickEvent.put("scheduleId", historyItem.getPlayHistory().getProgram().getId());
                    clickEvent.send();
                }else{
                    TraceBuilder clickEvent = StatEvents.createClickEvent();
                    clickEvent.setPage("historyPage");
                    clickEvent.setItem("listItem");
                    clickEvent.put("position", position);
                    if (historyItem.getPlayHistory().getTrack() != null)
                        clickEvent.put("trackId", historyItem.getPlayHistory().getTrack().getId());
                    if (historyItem.getPlayHistory().getAlbum() != null)
                        clickEvent.put("albumId", historyItem.getPlayHistory().getAlbum().getId());
                    clickEvent.send();
                }
            } else if (view.getId() == R.id.rl_delete && item instanceof PlayHistoryItem) {
                HistoryPresenter presenter = getPresenter();
                PlayHistoryItem historyItem = (PlayHistoryItem) item;
                // Deletion has no confirmation, unlike the clear action below. Its trace mirrors
                // the play branch but uses the item name listItemDelete.
                presenter.deleteRecord(historyItem.getPlayHistory());
                if(historyItem.getPlayHistory().getContentType() == IOTHistoryPlayRecordFull.CONTENT_TYPE_RADIO){
                    TraceBuilder clickEvent = StatEvents.createClickEvent();
                    clickEvent.setPage("historyPage");
                    clickEvent.setItem("listItemDelete");
                    clickEvent.put("position", position);
                    if (historyItem.getPlayHistory().getRadio() != null)
                        clickEvent.put("radioId", historyItem.getPlayHistory().getRadio().getId());
                    if (historyItem.getPlayHistory().getProgram() != null)
                        clickEvent.put("scheduleId", historyItem.getPlayHistory().getProgram().getId());
                    clickEvent.send();
                }else{
                    TraceBuilder clickEvent = StatEvents.createClickEvent();
                    clickEvent.setPage("historyPage");
                    clickEvent.setItem("listItemDelete");
                    clickEvent.put("position", position);
                    if (historyItem.getPlayHistory().getTrack() != null)
                        clickEvent.put("trackId", historyItem.getPlayHistory().getTrack().getId());
                    if (historyItem.getPlayHistory().getAlbum() != null)
                        clickEvent.put("albumId", historyItem.getPlayHistory().getAlbum().getId());
                    clickEvent.send();
                }
            } else if (view.getId() == R.id.clear && item instanceof TimeLabelItem) {
                // The trace for each label type is sent here, when the dialog opens, before the
                // user confirms or cancels.
                DialogBuilder builder = DialogFactory.createAlertDialog(getCActivity());
                TimeLabelItem timeLabelItem = (TimeLabelItem) item;

                // The three type values are checked with separate ifs. For any other type no
                // message is set and no trace is sent, but the dialog still opens with both
                // buttons.
                if (timeLabelItem.getType() == 273) {
                    builder.setMessage("确认清除所有今天的历史记录吗？");
                    TraceBuilder clickEvent = StatEvents.createClickEvent();
                    clickEvent.setPage("historyPage");
                    clickEvent.setItem("listItemClear");
                    clickEvent.put("position", position);
                    clickEvent.put("historyClearType", "historyClearTodayAgo");
                    clickEvent.send();
                }
                if (timeLabelItem.getType() == 546) {
                    builder.setMessage("确认清除之前三天的历史记录吗？");
                    TraceBuilder clickEvent = StatEvents.createClickEvent();
                    clickEvent.setPage("historyPage");
                    clickEvent.setItem("listItemClear");
                    clickEvent.put("position", position);
                    clickEvent.put("historyClearType", "historyClearThreeDaysAgo");
                    clickEvent.send();
                }
                if (timeLabelItem.getType() == 819) {
                    builder.setMessage("确认清除更早以前的历史记录吗？");
                    TraceBuilder clickEvent = StatEvents.createClickEvent();
                    clickEvent.setPage("historyPage");
                    clickEvent.setItem("listItemClear");
                    clickEvent.put("position", position);
                    clickEvent.put("historyClearType", "historyClearLongAgo");
                    clickEvent.send();
                }

                builder.setOkBtn(() -> {
                    HistoryPresenter presenter = getPresenter();
                    // Only OK deletes, and it passes the same label type that chose the message
                    // above.
                    presenter.deleteByTimeLabel(((TimeLabelItem) item).getType());
                    TraceBuilder clickEvent = StatEvents.createClickEvent();
                    clickEvent.setPage("historyPage");
                    clickEvent.setItem("dialogOk");
                    clickEvent.send();
                }).setCancelBtn(() -> {
                    // Cancel only sends a trace; no records change.
                    TraceBuilder clickEvent = StatEvents.createClickEvent();
                    clickEvent.setPage("historyClearDialogPage");
                    clickEvent.setItem("dialogCancel");
                    clickEvent.send();
                });
                builder.showConfirm();
            }
        });
        historyList = findViewById(R.id.history_list);
        // Scroll tweaks are applied before the layout manager and adapter are set.
        RecyclerViewTuner.applyScrollTweaks(this,historyList);
        historyList.setLayoutManager(new LinearLayoutManager(getContext()));
        historyList.setAdapter(adapter);
    }

    @Override
    protected HistoryPresenter createPresenter() {
        return new HistoryPresenterImpl();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_history_horizontal;
    }

    @Override
    public void showRecords(List list) {
        // The untyped list is passed through as is. Every entry must be a MultiItemEntity, or the
        // cast in the click listener fails.
        adapter.setNewData(list);
    }

    @Override
    public View getNoContentView() {
        // clearArguments is asked each time the empty view is built, so it follows the current
        // state; false selects the login variant.
        boolean clearArguments = getPresenter().clearArguments();

        View noContentView = super.getNoContentView();
        TextView title = noContentView.findViewById(R.id.tv_title_no_content);
        Button actionView = noContentView.findViewById(R.id.bt_action_no_content);
        // Both branches set the button's visibility, so the view from super is fully configured
        // for either state.
        if (!clearArguments) {
            title.setText("请先登录以显示收听历史");
            actionView.setVisibility(View.VISIBLE);
            actionView.setText("前往登录");
            // The tap opens the login dialog in the child fragment manager, then traces the tap.
            actionView.setOnClickListener(v -> {
                FragmentUtils.showLoginDialog(getChildFragmentManager());
                TraceBuilder clickEvent = StatEvents.createClickEvent();
                clickEvent.setPage("historyPage");
                clickEvent.setItem("loginIconInNocontent");
                clickEvent.send();
            });
        } else {
            title.setText("请收听内容以显示收听历史");
            actionView.setVisibility(View.GONE);
        }
        return noContentView;
    }

    @Override
    public String returnLogicPageTitle() {
        return "播放历史";
    }
}
