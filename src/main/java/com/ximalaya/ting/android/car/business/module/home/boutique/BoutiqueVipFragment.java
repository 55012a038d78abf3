/*
 * Shows one VIP tab of the boutique home page as a list of cards and albums that the presenter
 * builds from server data. The layout depends on orientation: landscape uses a two-row horizontal
 * grid and portrait a vertical list. Tab type 1 also gets a header with the user's VIP state. Taps
 * open secondary pages, album details or live shows, or toggle one-key playback. initAdapter
 * creates a new adapter instance (carrying over existing rows), so bindListeners must run after it
 * on first setup and after every configuration change, and showContent later fills the adapter's
 * data.
 */
package com.ximalaya.ting.android.car.business.module.home.boutique;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.base.util.ToastUtils;
import com.ximalaya.ting.android.car.business.model.BoutiqueMultiItem;
import com.ximalaya.ting.android.car.business.module.home.boutique.adapter.BoutiqueVipAdapter;
import com.ximalaya.ting.android.car.business.module.home.boutique.contract.BoutiqueVipPresenter;
import com.ximalaya.ting.android.car.business.module.home.boutique.contract.BoutiqueVipView;
import com.ximalaya.ting.android.car.business.module.home.boutique.presenter.BoutiqueTabPresenter;
import com.ximalaya.ting.android.car.business.module.home.category.CategoryHostFragmentH;
import com.ximalaya.ting.android.car.common.view.decoration.SpaceItemDecoration;
import com.ximalaya.ting.android.car.carbusiness.player.AlbumPlayer;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayQueue;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayerModule;
import com.ximalaya.ting.android.car.f.time.CarHttpClient;
import com.ximalaya.ting.android.car.manager.PlayStateModule;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.opensdk.model.boutique.IOTBoutiqueTab;
import com.ximalaya.ting.android.car.opensdk.model.boutique.IOTVipTab;
import com.ximalaya.ting.android.car.opensdk.model.recommend.IOTCardSegent;
import com.ximalaya.ting.android.car.opensdk.model.recommend.IOTCardVO;
import com.ximalaya.ting.android.car.tab.launcher.PageLauncher;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.car.view.CarImageView;
import com.ximalaya.ting.android.car.view.RecyclerView2;
import com.ximalaya.ting.android.car.xmtrace.PageTitleBuilder;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.model.IOT.IOTAlbum;
import com.ximalaya.ting.android.opensdk.model.PlayMode;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 精品Tab VIP
 */
public class BoutiqueVipFragment extends CommonCarFragment<BoutiqueVipPresenter>
        implements BoutiqueVipView {

    /**
     * Tab name from the arguments, used as the last segment of the logic page title.
     */
    private String mTabName;
    private RecyclerView2 mRvList;
    private BoutiqueVipAdapter mAdapter;

    private CarImageView mIvAvatar;
    private Group mGroupNoLogin;
    private Group mGroupLogin;

    private TextView mTvName;
    private TextView mTvContent;

    /**
     * Tab type from the arguments: 1 adds the VIP header and makes the footer open the current
     * card segment's route, and 2 makes the footer open the category host page.
     */
    private int mTabType;
    /**
     * Set by showContent; until then the footer's click handler does nothing.
     */
    private IOTVipTab mVipTab;
    /**
     * Rows built by the presenter; addFooter does nothing while this is null, and the span lookup
     * reads each row's span size from here.
     */
    private List<BoutiqueMultiItem> mMultiItems;

    /**
     * Both decorations are created lazily once and swapped on orientation change, so the list
     * never carries both spacings at once.
     */
    private SpaceItemDecoration mGridDecoration;
    private SpaceItemDecoration mLinearDecoration;

    /**
     * togglePlay state: when a card at a position was paused through togglePlay, the next tap on
     * that same position resumes instead of reloading the track list.
     */
    boolean pausedByUser = false;
    int playingPosition = -1;

    /**
     * Packs the tab's id, type and name into the arguments; handleArgs reads back only the type
     * and the name.
     */
    public static BoutiqueVipFragment newInstance(IOTBoutiqueTab tab) {
        Bundle bundle = new Bundle();
        BoutiqueVipFragment fragment = new BoutiqueVipFragment();
        bundle.putInt("bundle_tab_id", tab.getId());
        bundle.putInt("bundle_tab_type", tab.getType());
        bundle.putString("bundle_tab_name", tab.getName());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void handleArgs(Bundle bundle) {
        super.handleArgs(bundle);
        // getInt yields 0 when the key is missing, so neither the header nor either footer action
        // applies to such a tab.
        mTabType = bundle.getInt("bundle_tab_type");
        mTabName = bundle.getString("bundle_tab_name");
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_boutique_vip;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // initViews must come before bindListeners, because the listeners attach to the adapter
        // that initAdapter creates.
        super.initUi(savedInstanceState);
        initViews();
        bindListeners();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // initAdapter replaces the adapter with a new instance that holds the same rows, so
        // listeners have to be bound again or taps would reach the old adapter.
        initAdapter();
        bindListeners();
    }

    @Override
    protected BoutiqueVipPresenter createPresenter() {
        return new BoutiqueTabPresenter();
    }

    @Override
    public void showContent(List<IOTCardVO> iotCardVOS, List<IOTAlbumFull> iotAlbums, IOTVipTab vipTab) {
        // The tab's category id is also written into the fragment arguments under "category_id",
        // so it can be read from the arguments later; then the rows are rebuilt and replace the
        // adapter data.
        this.mVipTab = vipTab;
        if(mVipTab!=null && getArguments()!=null){
            getArguments().putInt("category_id",mVipTab.getCategoryId());
        }
        mMultiItems = getPresenter().buildItems(iotCardVOS, iotAlbums);
        mAdapter.setNewData(mMultiItems);
        // A footer is added on every call; addFooter guards only against null rows.
        addFooter();
    }

    @Override
    public void clearChildFragments() {
        FragmentUtils.clearFragments(getChildFragmentManager());
    }

    @Override
    public String returnLogicPageTitle() {
        PageTitleBuilder builder = new PageTitleBuilder();
        builder.setFirstLevel("首页");
        builder.append("精品页");
        builder.append(mTabName);
        return builder.build();
    }

    private void addHeader() {
        // Landscape uses the three-argument overload to match the horizontal grid, while portrait
        // uses the default placement.
        if (DeviceUtils.isLandscape()) {
            mAdapter.addHeaderView(createHeaderView(), -1, 0);
        } else {
            mAdapter.addHeaderView(createHeaderView());
        }
    }

    private void addFooter() {
        if(mMultiItems == null){
            return;
        }
        if (DeviceUtils.isLandscape()) {
            mAdapter.addFooterView(createFooterView(), -1, 0);
        } else {
            mAdapter.addFooterView(createFooterView());
        }
    }

    private void initViews() {
        mRvList = findViewById(R.id.rv_list);
        initAdapter();
    }

    private void initAdapter() {
        // Landscape: horizontal grid of 2 rows with 16px and 8px spacing; portrait: vertical list
        // with 5px spacing only on one axis.
        if (DeviceUtils.isLandscape()) {
            GridLayoutManager manager = new GridLayoutManager(getCActivity(), 2);
            manager.setOrientation(GridLayoutManager.HORIZONTAL);
            mRvList.setLayoutManager(manager);
            if (mGridDecoration == null) {
                mGridDecoration = new SpaceItemDecoration(
                        DimenUtils.getPixelSize(R.dimen.size_16px),
                        DimenUtils.getPixelSize(R.dimen.size_8px)
                );
            }
            // The other orientation's decoration is removed first so repeated rotations do not
            // stack spacings.
            mRvList.removeItemDecoration(mLinearDecoration);
            mRvList.addItemDecoration(mGridDecoration);
        } else {
            LinearLayoutManager manager = new LinearLayoutManager(getCActivity());
            mRvList.setLayoutManager(manager);
            if (mLinearDecoration == null) {
                mLinearDecoration = new SpaceItemDecoration(
                        0,
                        DimenUtils.getPixelSize(R.dimen.size_5px)
                );
            }
            mRvList.removeItemDecoration(mGridDecoration);
            mRvList.addItemDecoration(mLinearDecoration);
        }
        // Rows from the previous adapter are kept; with rows present the new adapter also needs
        // its footer again, while an empty adapter waits for showContent to add it.
        List<BoutiqueMultiItem> collects = null;
        if (mAdapter != null) {
            collects = mAdapter.getData();
        }
        if (ListUtils.isEmpty(collects)) {
            mAdapter = new BoutiqueVipAdapter(new ArrayList<>());
        } else {
            mAdapter = new BoutiqueVipAdapter(collects);
            addFooter();
        }
        // The header is re-added on each adapter creation, only for tab type 1.
        if (mTabType == 1) {
            addHeader();
        }
        mRvList.setAdapter(mAdapter);
    }

    private void bindListeners() {
        // Item type 1 is a card: a secondary-page card opens its router, and a one-key-play card
        // toggles playback; item type 2 is an album and opens its detail page by id; a type 2 row
        // without an album is ignored.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            BoutiqueMultiItem boutiqueMultiItem = mAdapter.getData().get(position);
            int itemType = boutiqueMultiItem.getItemType();
            if (itemType == 1) {
                if (mAdapter.isSecondaryPage(position)) {
                    String router = mAdapter.getRouter(position);
                    PageLauncher.open(router, returnLogicPageTitle());
                } else if (mAdapter.isOneKeyPlay(position)) {
                    togglePlay(position);
                }
            } else if (itemType == 2) {
                IOTAlbum iotAlbum = boutiqueMultiItem.getAlbum();
                if (iotAlbum == null) {
                    return;
                }
                FragmentUtils.showAlbumById(iotAlbum.getId());
            }
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The play button on a card dispatches on router type: 3 opens a live show, 1 toggles
            // card playback, 2 plays an album; any other type is ignored.
            switch (view.getId()) {
                case R.id.iv_card_play_bg:
                    if (mAdapter.getRouterType(position) == 3) {
                        String router = mAdapter.getRouter(position);
                        openLive(router);
                    }else if(mAdapter.getRouterType(position) == 1){
                        togglePlay(position);
                    }else if(mAdapter.getRouterType(position) == 2){
                        String router = mAdapter.getRouter(position);
                        openAlbum(router);
                    }
                    break;
            }
        });
        // Each row declares its own span size, which the grid uses in landscape.
        mAdapter.setSpanSizeLookup((gridLayoutManager, position) -> {
            List<BoutiqueMultiItem> items = mMultiItems;
            return items.get(position).getSpanSize();
        });
    }



    private View createFooterView() {
        // Landscape footer is 104px wide and fills the height (-1 is MATCH_PARENT); portrait
        // footer fills the width, is 50px tall and keeps a 52px bottom margin.
        View footView = LayoutInflater.from(getContext()).inflate(R.layout.boutique_footview, null);
        if (DeviceUtils.isLandscape()) {
            footView.setLayoutParams(new ConstraintLayout.LayoutParams(DimenUtils.getPixelSize(R.dimen.size_104px), -1));
        } else {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(-1, DimenUtils.getPixelSize(R.dimen.size_50px));
            layoutParams.bottomMargin = DimenUtils.getPixelSize(R.dimen.size_52px);
            footView.setLayoutParams(layoutParams);
        }
        footView.setOnClickListener(v -> {
            if(mVipTab != null){
                // Type 2 opens the category host for this tab's category; type 1 looks up the
                // album card's segments for a route to open.
                if(mTabType == 2){
                    FragmentUtils.startFragmentInRoute(CategoryHostFragmentH.newInstance(mVipTab.getTabName(),mVipTab.getCategoryId(),true));
                }else if(mTabType == 1){
                    IOTCardVO card = mVipTab.getAlbumCard();
                    if(card == null){
                        return;
                    }
                    List<IOTCardSegent> segentList = card.getIOTCardSegents();
                    String route = null;
                    // A segment matches when the server time lies strictly between its begin and
                    // end; if several match, the last one wins, and if none matches nothing opens.
                    for(IOTCardSegent segent:segentList){
                        long cacheTime = CarHttpClient.getInstance().getServerTime();
                        if(segent.getDurationBegin() < cacheTime && segent.getDurationEnd() > cacheTime){
                            route = segent.getRouter();
                        }
                    }
                    if(route != null){
                        PageLauncher.open(route,returnLogicPageTitle());
                    }
                }
            }
        });
        return footView;
    }

    private View createHeaderView() {
        // The header layout and its flow flag follow orientation: landscape uses a 104px-wide
        // full-height header not laid out as flow, portrait a full-width wrap-height header laid
        // out as flow.
        View headerView = LayoutInflater.from(getContext()).inflate(DeviceUtils.isLandscape() ? R.layout.boutique_headview_h : R.layout.boutique_headview_v, null);
        if (DeviceUtils.isLandscape()) {
            headerView.setLayoutParams(new ConstraintLayout.LayoutParams(DimenUtils.getPixelSize(R.dimen.size_104px), -1));
            mAdapter.setHeaderViewAsFlow(false);
        } else {
            headerView.setLayoutParams(new ConstraintLayout.LayoutParams(-1, -2));
            mAdapter.setHeaderViewAsFlow(true);
        }
        TextView tvBtn = headerView.findViewById(R.id.tv_btn);
        // These views are kept in fields so showVipState can fill them later; it returns early
        // until a header has been created, which happens only for tab type 1.
        mGroupNoLogin = headerView.findViewById(R.id.group_no_login);
        mGroupLogin = headerView.findViewById(R.id.group_login);
        mIvAvatar = headerView.findViewById(R.id.iv_avatar);
        mTvName = headerView.findViewById(R.id.tv_name);
        mTvContent = headerView.findViewById(R.id.tv_content);
        TextView tvpurchaseVip = headerView.findViewById(R.id.tv_purchase_vip);
        // Asked only after the header views are stored, so the resulting showVipState call finds
        // them in place.
        getPresenter().refreshUserInfo();
        // Tapping anywhere on the header hands over to the presenter's play action.
        headerView.setOnClickListener(v -> getPresenter().onPlayAction());
        return headerView;
    }

    /**
     * 根据链接中的 liveId 播放直播，若已在播放该直播则切换播放/暂停
     */
    private void openLive(String router) {
        if(TextUtils.isEmpty(router)){
            ToastUtils.showToast("错误！无有效直播链接");
            return;
        }
        // For example, a router whose query contains liveId=123 yields the live id 123.
        Uri uri = Uri.parse(router);
        String liveId = uri.getQueryParameter("liveId");
        if(TextUtils.isEmpty(liveId)){
            ToastUtils.showToast("错误！缺少直播Id");
            return;
        }

        long mLiveId = Long.valueOf(liveId);
        // When the queue's source already matches this live id and a live show is playing, the tap
        // only toggles play and pause; otherwise the presenter starts the live show.
        if (PlayQueue.getInstance().getSourceTotal() == mLiveId && AlbumPlayer.isPlayingLive()) {
            //正在播放当前音频
            if (!PlayerModule.getInstance().isPlaying()) {
                XmPlayerManager.getInstance(AppContext.getContext()).play();
            } else {
                XmPlayerManager.getInstance(AppContext.getContext()).pause();
            }
            return;
        }
        getPresenter().openLive(mLiveId);
    }

    /**
     * 根据链接中的 albumId 播放专辑，若已在播放该专辑则切换播放/暂停
     */
    private void openAlbum(String router) {
        if(TextUtils.isEmpty(router)){
            ToastUtils.showToast("错误！无有效专辑信息");
            return;
        }
        Uri uri = Uri.parse(router);
        String albumId = uri.getQueryParameter("albumId");
        if(TextUtils.isEmpty(albumId)){
            ToastUtils.showToast("错误！缺少专辑id");
            return;
        }
        long mAlbumId = Long.valueOf(albumId);
        // Only a current Track whose album id matches counts as the same album; any other current
        // model falls through to the presenter, which resumes or starts the album.
        PlayableModel model = PlayerModule.getInstance().getCurrentModel();
        if (model instanceof Track) {
            Track track = (Track) model;
            if (track.getAlbum()!=null && track.getAlbum().getAlbumId() == mAlbumId ) {
                // 该专辑已经在播放了
                if (!PlayerModule.getInstance().isPlaying()) {
                    XmPlayerManager.getInstance(AppContext.getContext()).play();
                } else {
                    XmPlayerManager.getInstance(AppContext.getContext()).pause();
                }
                return;
            }
        }
        getPresenter().resumeOrPlayAlbum(mAlbumId);
    }

    private void togglePlay(int position) {
        // The key "cardId,segmentId", for example card 12 and segment 34 give "12,34", tells
        // PlayStateModule whether this card is the one loaded.
        XmPlayerManager.getInstance(getContext()).setPlayMode(PlayMode.PLAY_MODEL_LIST);
        long cardId = mAdapter.getData().get(position).getCard().getId();
        long segmentId = mAdapter.getSegmentId(position);
        String logBitId = cardId+","+segmentId;
        // Resume path: the same position was paused by the previous call, so playback restarts
        // without reloading.
        if(pausedByUser && playingPosition == position){
            //直接开始播
            XmPlayerManager.getInstance(getContext()).play();
            refreshItemState();
            pausedByUser = false;
        }else {
            playingPosition = position;
            pausedByUser = false;
            // If this card is loaded and playing, it is paused and remembered as paused by the
            // user; if loaded but not playing, only the remembered position changes.
            if(PlayStateModule.getInstance().isCurrentCard(logBitId)){
                if(XmPlayerManager.getInstance(getContext()).isPlaying()) {
                    Log.v("DevCollectMMM", "goto pause");
                    XmPlayerManager.getInstance(getContext()).pause();

                    refreshItemState();
                    pausedByUser = true;
                }
            }else {
                // A card that is not loaded gets its track list loaded and played through the
                // presenter using the card and segment ids.
                Log.v("DevCollectMMM", "loadNew:"+XmPlayerManager.getInstance(getContext()).isPlaying());
                long cardId_1 = mAdapter.getData().get(position).getCard().getId();
                long segmentId_1 = mAdapter.getSegmentId(position);
                if (ListUtils.isNotEmpty(getPresenter())) {
                    getPresenter().playSingleTrackList(cardId_1, segmentId_1);
                }
            }
        }
    }

    @Override
    public void refreshItemState(){
        if (ListUtils.isEmpty(mAdapter))  {
            return;
        }
        mAdapter.setPlayEnabled(-1,-1,true);
    }

    @Override
    public void showVipState(boolean isVIP, boolean isOpenVIP, String nickName, String headImg, String errorMsg) {
        if (mGroupLogin == null) {
            return;
        }
        // The logged-in group with name, expiry text and round avatar shows only when both VIP
        // flags are true; every other case shows the not-logged-in group.
        if (isVIP && isOpenVIP) {
            mGroupLogin.setVisibility(View.VISIBLE);
            mGroupNoLogin.setVisibility(View.GONE);
            mTvName.setText(nickName);
            mTvContent.setText(errorMsg + "天后到期");
            mIvAvatar.loadNetRes(headImg).notCache().circle().build();
        } else {
            mGroupLogin.setVisibility(View.GONE);
            mGroupNoLogin.setVisibility(View.VISIBLE);
        }
        // ConstraintLayout 1.1 hands a Group's visibility to its views only in a new layout pass
        ((View) mGroupLogin.getParent()).requestLayout();
    }
}
