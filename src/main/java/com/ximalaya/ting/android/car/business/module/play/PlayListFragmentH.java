/*
 * Shows the current play queue as a paged list inside a dialog, with buttons for sort order and
 * play mode. initViews builds the adapter once, connects item clicks and load-more to the
 * presenter, and asks the presenter to load the current album. The presenter reports back through
 * appendTracks, setOrder, setPlayMode, showLoading and showPlayerControls. The page counter is
 * shared with the presenter through getPage and setPage, and only appendTracks advances it. The
 * dialog registers on the EventBus in onCreate and dismisses itself whenever a CloseEvent arrives.
 */
package com.ximalaya.ting.android.car.business.module.play;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aspect.ClickAspect;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ximalaya.ting.android.car.base.DefaultDialogTempleteFragment;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.business.module.play.adapter.PlayListAdapterNew;
import com.ximalaya.ting.android.car.business.module.play.contract.PlayListPresenter;
import com.ximalaya.ting.android.car.business.module.play.contract.PlayListView;
import com.ximalaya.ting.android.car.business.module.play.presenter.AlbumPlayListPresenter;
import com.ximalaya.ting.android.car.carbusiness.player.AlbumPlayer;
import com.ximalaya.ting.android.car.carbusiness.service.XmPlayerControler;
import com.ximalaya.ting.android.car.carbusiness.trace.TraceBuilder;
import com.ximalaya.ting.android.car.event.bus.EventBusHelper;
import com.ximalaya.ting.android.car.manager.PlayStateModule;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;
import com.ximalaya.ting.android.car.stat.StatEvents;
import com.ximalaya.ting.android.car.view.IconTextView;
import com.ximalaya.ting.android.car.tab.util.RecyclerViewTuner;
import com.ximalaya.ting.android.car.xmtrace.TraceHelper;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.model.PlayMode;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.xmtrace.PluginAgent;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放列表对话框
 */
public class PlayListFragmentH extends DefaultDialogTempleteFragment<PlayListPresenter>
        implements View.OnClickListener, PlayListView {

    /**
     * Join-point descriptor for onClick, filled once by ajc$preClinit from the static initializer,
     * so it is set before any click can reach onClick.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    private RecyclerView trackList;
    private TextView playModeText;
    private TextView orderText;
    private View playModeLayout;
    private LinearLayout orderLayout;
    private TextView playListText;
    private IconTextView orderIcon;
    private IconTextView playModeIcon;
    private PlayListAdapterNew adapter;
    /**
     * Count of non-empty batches appended since the presenter last reset it; while it is 0, the
     * next appendTracks replaces the list instead of extending it.
     */
    private int page;

    static {
        ajc$preClinit();
    }

    /**
     * Attaches an empty arguments Bundle; handleArgs reads nothing from it.
     */
    public static PlayListFragmentH newInstance() {
        Bundle args = new Bundle();
        PlayListFragmentH fragment = new PlayListFragmentH();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Posts a CloseEvent on the default EventBus, so every PlayListFragmentH registered at that
     * moment receives it in onEvent on the main thread and dismisses itself.
     */
    public static void initListener() {
        EventBus.getDefault().post(new CloseEvent());
    }

    @Override
    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public void handleArgs(Bundle bundle) {

    }

    @Override
    protected void initUi(Bundle bundle) {
        super.initUi(bundle);
        initViews();
    }

    /**
     * Runs again on each rotation through onConfigurationChanged and initUi, so every view field
     * is looked up in the new layout. The adapter is built only while null, so its data and
     * listeners survive the layout swap.
     */
    private void initViews() {
        playModeLayout = findViewById(R.id.play_mode);
        playModeText = findViewById(R.id.play_mode_text);
        playModeIcon = findViewById(R.id.ic_play_mode);
        orderLayout = findViewById(R.id.ll_order);
        orderIcon = findViewById(R.id.ic_order);
        orderText = findViewById(R.id.tv_order);
        playListText = findViewById(R.id.tv_play_list);
        if (adapter == null) {
            adapter = new PlayListAdapterNew(this);
            // getLayoutId is asked for the footer layout and checks album mode at that time: album
            // mode uses the load-more footer, anything else the one-key footer. Both layouts must
            // contain the three ids returned below.
            adapter.setLoadMoreView(new LoadMoreView() {
                @Override
                public int getLayoutId() {
                    if (AlbumPlayer.isAlbumMode()) {
                        return R.layout.layout_load_more_footer;
                    }
                    return R.layout.layout_one_key_footer;
                }

                @Override
                protected int getLoadingViewId() {
                    return R.id.tv_loading;
                }

                @Override
                protected int getLoadFailViewId() {
                    return R.id.error;
                }

                @Override
                protected int getLoadEndViewId() {
                    return R.id.no_more_data;
                }
            });

            // The lambda's adapter parameter hides the field, so the field is reached through
            // this.adapter. The presenter receives the whole current list plus the tapped index,
            // and the same index and track id go to both trace calls.
            adapter.setOnItemClickListener((adapter, view, position) -> {
                IOTTrackFull track = (IOTTrackFull) adapter.getItem(position);
                TraceHelper.trace(20091, "dialogClick", "trackId", String.valueOf(track.getId()));
                getPresenter().reportTrackList(this.adapter.getData(), position);
                //埋点
                TraceBuilder builder = StatEvents.createClickEvent();
                builder.setPage("playTrackListPage");
                builder.setItem("listItem");
                builder.put("position", position);
                builder.put("trackId", track.getId());
                builder.send();
            });

            // Each load-more request asks the presenter to reloadTracks; the result returns
            // through appendTracks, showLoadMoreFail or showLoadMoreEnd.
            adapter.setOnLoadMoreListener(() -> getPresenter().reloadTracks(), trackList);
        }
        trackList = findViewById(R.id.track_list);
        RecyclerViewTuner.applyScrollTweaks(this, trackList);
        trackList.setLayoutManager(new LinearLayoutManager(getContext()));
        trackList.setAdapter(adapter);
        findViewById(R.id.ll_order).setOnClickListener(this);
        // During radio or live playback the play-mode button is hidden, and it only gets a click
        // listener in the else branch, so handleClick can reach play_mode only for other content.
        if (PlayStateModule.getInstance().isRadioPlaying() || PlayStateModule.getInstance().isLivePlaying()) {
            findViewById(R.id.play_mode).setVisibility(View.GONE);
        } else {
            findViewById(R.id.play_mode).setOnClickListener(this);
        }
        // Starts the first load after the adapter and list are attached, so presenter callbacks
        // find a ready adapter.
        getPresenter().loadCurrentAlbum();
    }

    @Override
    public int getContentLayoutId() {
        // Picks the layout from the orientation at the moment it is called, so a rotation rebuild
        // gets the matching layout.
        return DeviceUtils.isLandscape() ? R.layout.fra_play_list_horizontal : R.layout.fra_play_list_vertical;
    }

    /**
     * The chosen order is stored as a Boolean tag on orderText. handleClick reads it back to
     * record the order that was in effect when the button was tapped.
     */
    @Override
    public void setOrder(boolean positive) {
        if (positive) {
            this.orderText.setText("正序");
            this.orderText.setTag(R.id.play_order_id, positive);
            this.orderIcon.setText(R.string.car_icon_list_order_inverse);
        } else {
            this.orderText.setText("倒序");
            this.orderText.setTag(R.id.play_order_id, positive);
            this.orderIcon.setText(R.string.car_icon_list_order_positive);
        }
    }

    @Override
    public void setPlayMode(PlayMode playMode) {
        // Any mode other than random or list leaves the text and icon as they were.
        if (playMode == PlayMode.PLAY_MODEL_RANDOM) {
            playModeText.setText("随机播放");
            playModeIcon.setText(R.string.car_icon_play_random);
        } else if (playMode == PlayMode.PLAY_MODEL_LIST) {
            playModeText.setText("顺序播放");
            playModeIcon.setText(R.string.car_icon_play_order);
        }
    }

    /**
     * While loading, the order and mode controls are hidden and the plain list title is shown;
     * showPlayerControls reverses all three.
     */
    @Override
    public void showLoading() {
        orderLayout.setVisibility(View.GONE);
        playModeLayout.setVisibility(View.GONE);
        playListText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPlayerControls() {
        orderLayout.setVisibility(View.VISIBLE);
        playModeLayout.setVisibility(View.VISIBLE);
        playListText.setVisibility(View.GONE);
    }

    @Override
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * hasData() is true when the adapter list is empty. Example: page 0 and an empty batch clear
     * the list, so showNoContent runs and loadMoreComplete follows. Page 2 with 40 items and an
     * empty batch ends paging with loadMoreEnd and returns early. Any non-empty batch is added,
     * page goes up by one, and load-more is marked complete.
     */
    @Override
    public void appendTracks(List<IOTTrackFull> data) {
        if (hasData()) {
            showNormalContent();
        }
        if (page == 0) {
            adapter.getData().clear();
        }
        if (ListUtils.isNotEmpty(data)) {
            adapter.addData(data);
            page++;
        } else {
            if (hasData()) {
                showNoContent();
            } else {
                adapter.loadMoreEnd();
                return;
            }
        }
        adapter.loadMoreComplete();
    }

    @Override
    public void showLoadMoreFail() {
        adapter.loadMoreFail();
    }

    @Override
    public void showLoadMoreEnd() {
        adapter.loadMoreEnd();
    }

    @Override
    public int getPage() {
        return page;
    }

    /**
     * Returns true when the adapter holds no items.
     */
    @Override
    public boolean hasData() {
        return ListUtils.isEmpty(adapter.getData());
    }

    @Override
    public void onCloseClicked() {
        Log.i("PlayListFragmentH", "PlayListFragmentH/pageClose: ");
        dismiss();
    }

    @Override
    public void onClick(View view) {
        // 织入的点击切面：先交给 PluginAgent，再通过环绕通知执行 handleClick
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        PluginAgent.aspectOf().onClick(joinPoint);
        ClickAspect clickAspect = ClickAspect.aspectOf();
        Object[] args = {this, view, joinPoint};
        clickAspect.aroundClick(new PlayListFragmentHClosure(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * The order tag is read before toggleSortOrder, so the stat records the order in force at the
     * tap; a missing tag counts as false. For play mode, the mode is read from XmPlayerManager
     * after togglePlayMode has been called.
     */
    static final void handleClick(PlayListFragmentH playListFragmentH, View v, JoinPoint joinPoint) {
        int id = v.getId();
        if (id == R.id.ll_order) {
            Boolean tag = (Boolean) playListFragmentH.orderText.getTag(R.id.play_order_id);
            boolean isPositive = tag != null && tag.booleanValue();
            playListFragmentH.getPresenter().toggleSortOrder();

            //埋点
            TraceBuilder builder = StatEvents.createClickEvent();
            builder.setPage("playTrackListPage");
            builder.setItem("playOrderIcon");
            builder.put("playOrder", StatEvents.sortOrder(isPositive));
            builder.send();
        } else if (id == R.id.play_mode) {
            playListFragmentH.getPresenter().togglePlayMode();

            PlayMode mode = XmPlayerManager.getInstance(AppContext.getContext()).getPlayMode();
            TraceBuilder builder = StatEvents.createClickEvent();
            builder.setPage("playTrackListPage");
            builder.setItem("playModeIcon");
            builder.put("playMode", StatEvents.playModeName(mode));
            builder.send();
        }
    }

    @Override
    protected PlayListPresenter createPresenter() {
        return new AlbumPlayListPresenter();
    }

    /**
     * Rotation reruns initUi with a null bundle to bind the new layout's views. refreshControls
     * then lets the presenter push order and mode state into the freshly found views.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initUi(null);
        getPresenter().refreshControls();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistering in onDestroy, so CloseEvent is only
        // delivered while the dialog exists.
        EventBusHelper.register(this);
    }

    @Override
    public boolean initWhenRotate() {
        return true;
    }

    @Override
    public String returnLogicPageTitle() {
        return "声音播放列表页";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseEvent closeEvent) {
        onCloseClicked();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume report opposite values to XmPlayerControler around this fragment's
        // visible period.
        XmPlayerControler.notifyFragmentChanged(-5);
    }

    @Override
    public void onResume() {
        super.onResume();
        XmPlayerControler.notifyFragmentChanged(5);
    }

    /**
     * Builds the static join-point descriptor for onClick that onClick passes to PluginAgent and
     * ClickAspect.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("PlayListFragmentH.java", PlayListFragmentH.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ximalaya.ting.android.car.business.module.play.PlayListFragmentH", "android.view.View", "v", "", "void"), 183);
    }

    /**
     * Empty marker event; within this class only initListener posts it and onEvent handles it.
     */
    private static class CloseEvent {

    }
}
