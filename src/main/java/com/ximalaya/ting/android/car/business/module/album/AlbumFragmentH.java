/*
 * Shows one album's detail page: a header with cover, title, play count, purchase tag, announcer,
 * sort and episode-select controls, a paged track list, and up to two purchase buttons. The
 * presenter drives it through the AlbumView callbacks, and showTrackPage attaches the separately
 * inflated header as the list adapter's header. Rotation does not rebuild the views: it swaps
 * constraint sets loaded from the landscape and portrait layouts, then adjusts sizes and re-runs
 * the purchase-button logic in code. Clicks on the header controls, the buy buttons and the track
 * rows each create a join point, report it for tracking, and then hand it to a static handler that
 * calls the presenter.
 */
package com.ximalaya.ting.android.car.business.module.album;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.business.module.album.adapter.NewTrackAdapter;
import com.ximalaya.ting.android.car.business.module.album.contract.AlbumPresenter;
import com.ximalaya.ting.android.car.business.module.album.contract.AlbumView;
import com.ximalaya.ting.android.car.business.module.album.presenter.AlbumDetailPresenter;
import com.ximalaya.ting.android.car.carbusiness.trace.TraceBuilder;
import com.ximalaya.ting.android.car.stat.StatEvents;
import com.ximalaya.ting.android.car.image.ImageLoader;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTAlbumPresaleInfoV2;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;
import com.ximalaya.ting.android.car.view.CarImageView;
import com.ximalaya.ting.android.car.view.IconTextView;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmtrace.PluginAgent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectDispatcher;

import java.util.HashMap;

public class AlbumFragmentH extends CommonCarFragment<AlbumPresenter> implements View.OnClickListener, AlbumView {

    /**
     * Root of the page layout, which the rootSet pair is applied to on rotation.
     */
    private ConstraintLayout rootLayout;

    /**
     * Constraints for the header, read from its landscape and portrait layout files by
     * loadConstraintSets; onConfigurationChanged applies whichever matches the new orientation.
     */
    private ConstraintSet headerSetLandscape = new ConstraintSet();
    private ConstraintSet headerSetPortrait = new ConstraintSet();

    /**
     * Same pair for the page root, read from fra_album and fra_album_v.
     */
    private ConstraintSet rootSetLandscape = new ConstraintSet();
    private ConstraintSet rootSetPortrait = new ConstraintSet();

    /**
     * Inflated separately instead of being found in the page layout, because it is shown as the
     * list adapter's header and scrolls with the tracks.
     */
    private ConstraintLayout headerView;

    private CarImageView coverImage;
    private TextView titleText;
    private TextView playCountText;
    private TextView statusTag;

    private IconTextView orderIcon;
    private TextView orderText;
    private TextView currentSectionText;
    private TextView selectText;

    private IconTextView subscribeIcon;

    private ImageView announcerAvatar;
    private TextView announcerName;

    /**
     * Package-private so ItemClickListener can read the track data and items it shows.
     */
    NewTrackAdapter trackAdapter;
    private RecyclerView listView;

    private TextView btn1Text;
    private TextView btn1DeleteText;
    private TextView btn2Text;
    private TextView btn2DeleteText;
    private View btn1Container;
    private View btn2Container;

    private TextView discountTag;

    /**
     * Each listener is created once and only attached in showBuyButtons, so the same instance can
     * move between the two buttons. Despite its name, Btn1ClickListener handles album purchase and
     * Btn2ClickListener handles VIP purchase.
     */
    private View.OnClickListener vipClickListener = new Btn2ClickListener(this);
    private View.OnClickListener payClickListener = new Btn1ClickListener(this);

    /**
     * Static description of onClick, built once; each click combines it with the target and view
     * to make the runtime join point.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        Factory factory = new Factory("AlbumFragmentH.java", AlbumFragmentH.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.ximalaya.ting.android.car.business.module.album.AlbumFragmentH",
                "android.view.View", "v", "", "void"), 552);
    }

    /**
     * Packs the album id and play source into the fragment arguments under fixed keys, so the
     * values survive when the fragment is recreated.
     */
    public static AlbumFragmentH newInstance(long albumId, String playSource) {
        final AlbumFragmentH fragment = new AlbumFragmentH();
        final Bundle args = new Bundle();
        args.putLong("bundle_key_album_id", albumId);
        args.putString("bundle_key_album_play_source", playSource);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected AlbumPresenter createPresenter() {
        return new AlbumDetailPresenter();
    }

    /**
     * Needs an attached activity, and must run before the first onConfigurationChanged, because
     * applyTo uses whatever these sets hold.
     */
    private void loadConstraintSets() {
        rootSetLandscape.load(getCActivity(), R.layout.fra_album);
        rootSetPortrait.load(getCActivity(), R.layout.fra_album_v);

        headerSetLandscape.load(getCActivity(), R.layout.layout_album_head);
        headerSetPortrait.load(getCActivity(), R.layout.layout_album_head_v);
    }

    /**
     * Order matters: initViews creates the adapter that bindListListeners hooks into, and the
     * constraint sets are only needed once rotation starts.
     */
    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        setPageTitle("专辑详情");
        initViews();
        bindListListeners();
        loadConstraintSets();
    }

    @Override
    public int getContainerLayoutId() {
        // The starting layout is chosen from the orientation at creation time; later rotations
        // only reapply constraints to these same views.
        return DeviceUtils.isLandscape() ? R.layout.fra_album : R.layout.fra_album_v;
    }

    private void initHeaderView() {
        // Picks the header layout that matches the current orientation so its views start out laid
        // out correctly before any constraint set is applied.
        headerView = (ConstraintLayout) View.inflate(getContext(), DeviceUtils.isLandscape() ? R.layout.layout_album_head : R.layout.layout_album_head_v, null);

        coverImage = headerView.findViewById(R.id.iv_album_cover);
        titleText = headerView.findViewById(R.id.tv_album_title);
        playCountText = headerView.findViewById(R.id.tv_play_count);
        statusTag = headerView.findViewById(R.id.tv_status);

        orderIcon = headerView.findViewById(R.id.iv_order);
        orderText = headerView.findViewById(R.id.tv_order);
        currentSectionText = headerView.findViewById(R.id.tv_select_currnet);
        selectText = headerView.findViewById(R.id.tv_select);

        announcerAvatar = headerView.findViewById(R.id.announcer_avatar);
        announcerName = headerView.findViewById(R.id.announcer_name);

        subscribeIcon = headerView.findViewById(R.id.tv_subscribe);

        discountTag = headerView.findViewById(R.id.tv_has_discount);

        // All header clicks go to onClick, which tells the controls apart by view id in
        // handleViewClick.
        announcerName.setOnClickListener(this);
        announcerAvatar.setOnClickListener(this);
        titleText.setOnClickListener(this);
        headerView.findViewById(R.id.ll_select).setOnClickListener(this);
        headerView.findViewById(R.id.ll_order).setOnClickListener(this);
        headerView.findViewById(R.id.ll_subscribe).setOnClickListener(this);
    }

    private void initViews() {
        rootLayout = findViewById(R.id.root);

        btn1Text = findViewById(R.id.btn1);
        btn1DeleteText = findViewById(R.id.btn1_delete);
        btn2Text = findViewById(R.id.btn2);
        btn2DeleteText = findViewById(R.id.btn2_delete);

        btn1Container = findViewById(R.id.btn1_container);
        // Both buy buttons start hidden and only become visible once showBuyButtons gets some
        // text.
        btn1Container.setVisibility(View.GONE);
        btn2Container = findViewById(R.id.btn2_container);
        btn2Container.setVisibility(View.GONE);

        listView = findViewById(R.id.list_view);

        // The header must exist before any track page arrives, because showTrackPage adds it to
        // the adapter.
        initHeaderView();

        // The adapter starts with no data; rows arrive through showTrackPage.
        trackAdapter = new NewTrackAdapter(null);
        listView.setAdapter(trackAdapter);
        listView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Nested scrolling is turned off for the list.
        listView.setNestedScrollingEnabled(false);

        // The album id is read once here and stored as a string, so later changes of album through
        // onNewBundle do not change the tracking data bound to the buttons.
        HashMap<String, String> buttonParams = new HashMap<String, String>() {{
            put("albumId", String.valueOf(getPresenter().getAlbumId()));
        }};

        AutoTraceHelper.bindData(btn1Container, "", "", buttonParams);
        AutoTraceHelper.bindData(btn2Container, "", "", buttonParams);
    }

    private void bindListListeners() {
        trackAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A load-more request is ignored while the presenter's page index is 0, so paging
                // only happens after a page has been loaded.
                if (getPresenter().getPageIndex() != 0) {
                    getPresenter().loadTracks(false);
                }
            }
        }, listView);

        trackAdapter.setOnItemClickListener(new ItemClickListener(this));
    }

    @Override
    public void onNewBundle(Bundle bundle) {
        super.onNewBundle(bundle);
        // A reused fragment takes the new arguments through the presenter and reloads instead of
        // being recreated.
        getPresenter().initArguments(bundle);
        getPresenter().refresh();
    }

    @Override
    public void onDestroy() {
        // Releases adapter resources before the base class tears the fragment down.
        trackAdapter.release();
        super.onDestroy();
    }

    @Override
    public String returnLogicPageTitle() {
        return "专辑详情页";
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        // Reads the orientation from DeviceUtils rather than from the configuration passed in.
        boolean isLandscape = DeviceUtils.isLandscape();

        // Reapplying constraints to the existing views keeps the list data, scroll position and
        // header state that a re-inflation would lose.
        if (isLandscape) {
            headerSetLandscape.applyTo(headerView);
            rootSetLandscape.applyTo(rootLayout);
        } else {
            headerSetPortrait.applyTo(headerView);
            rootSetPortrait.applyTo(rootLayout);
        }

        // Applies the per-orientation sizes, margins and visibility that this class sets in code.
        updateLayoutForMode(isLandscape);
    }

    /**
     * Sets margins, sizes and text sizes for the current mode, then restores the status tag, the
     * discount tag and the buy buttons from the presenter's stored state. For example, in
     * landscape the cover is 90px square with a 20px start margin, and in portrait it is 80px with
     * 30px.
     */
    private void updateLayoutForMode(boolean isLandscape) {
        ConstraintLayout.LayoutParams coverLayoutParams = (ConstraintLayout.LayoutParams) coverImage.getLayoutParams();
        coverLayoutParams.setMargins(DimenUtils.getPixelSize(isLandscape ? R.dimen.size_20px : R.dimen.size_30px), 0, 0, 0);
        coverLayoutParams.width = DimenUtils.getPixelSize(isLandscape ? R.dimen.size_90px : R.dimen.size_80px);
        coverLayoutParams.height = DimenUtils.getPixelSize(isLandscape ? R.dimen.size_90px : R.dimen.size_80px);
        coverImage.setLayoutParams(coverLayoutParams);

        // Re-runs the tag switch on the presenter's buy status so the tag matches the purchase
        // state after the layout change.
        setStatusTag(getPresenter().getBuyStatus());

        ConstraintLayout.LayoutParams titleLayoutParams = (ConstraintLayout.LayoutParams) titleText.getLayoutParams();
        titleLayoutParams.setMargins(DimenUtils.getPixelSize(R.dimen.size_20px), 0, DimenUtils.getPixelSize(isLandscape ? R.dimen.size_40px : R.dimen.size_30px), 0);
        titleText.setLayoutParams(titleLayoutParams);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getPixelSize(isLandscape ? R.dimen.size_18px : R.dimen.size_14px));

        // The "current episodes" range is shown only in landscape.
        currentSectionText.setVisibility(isLandscape ? View.VISIBLE : View.GONE);

        ConstraintLayout.LayoutParams discountTagLayoutParams = (ConstraintLayout.LayoutParams) discountTag.getLayoutParams();
        discountTagLayoutParams.setMargins(DimenUtils.getPixelSize(isLandscape ? R.dimen.size_20px : R.dimen.size_14px), 0, 0, 0);
        discountTag.setLayoutParams(discountTagLayoutParams);
        discountTag.setVisibility(getPresenter().hasCoupon() ? View.VISIBLE : View.GONE);

        btn1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, isLandscape ? DimenUtils.getPixelSize(R.dimen.size_21px) : DimenUtils.getPixelSize(R.dimen.size_16px));
        btn2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, isLandscape ? DimenUtils.getPixelSize(R.dimen.size_21px) : DimenUtils.getPixelSize(R.dimen.size_16px));

        IOTAlbumPresaleInfoV2 presaleInfo = getPresenter().getPresaleInfo();

        // With no presale info, all four texts are empty, so showBuyButtons leaves both buttons
        // hidden.
        if (presaleInfo == null) {
            showBuyButtons("", "", "", "");
        } else {

            // Crossed-out prices are passed only when DeviceUtils reports landscape. In portrait
            // those arguments are empty, so showBuyButtons hides both price texts.
            if (DeviceUtils.isLandscape()) {
                showBuyButtons(
                        presaleInfo.buy_vip_desc,
                        presaleInfo.buy_vip_delete_price_desc,
                        presaleInfo.buy_album_desc,
                        presaleInfo.buy_album_delete_price_desc);
            } else {
                showBuyButtons(presaleInfo.buy_vip_desc, "", presaleInfo.buy_album_desc, "");
            }
        }
    }

    @Override
    public void setPlayCount(String formatPlayCount) {
        playCountText.setText(formatPlayCount);
    }

    @Override
    public void setStatusTag(int buyStatus) {
        // Status 1 shows the VIP tag, 3 shows the paid tag, and 4 hides the tag. Any other value
        // leaves the tag exactly as it was.
        switch (buyStatus) {
            case 1:
                statusTag.setText(R.string.str_tag_vip);
                statusTag.setBackgroundResource(R.drawable.bg_tag_vip);
                statusTag.setVisibility(View.VISIBLE);
                break;
            case 3:
                statusTag.setText(R.string.str_tag_pay);
                statusTag.setBackgroundResource(R.drawable.bg_tag_pay);
                statusTag.setVisibility(View.VISIBLE);
                break;
            case 4:
                statusTag.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void setDiscountVisible(boolean visible) {
        discountTag.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loadCoverImage(String imageUrl) {
        // Loads the cover with 4px rounded corners, showing the default placeholder until the
        // image arrives.
        ImageLoader.loadRounded(this, coverImage, imageUrl, R.drawable.pic_place_holder_default,
                DimenUtils.getPixelSize(R.dimen.size_4px), ImageLoader.ImageScaleType.DEFAULT);
    }

    @Override
    public void setTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void loadAvatar(String avatar) {
        ImageLoader.loadRounded(this, announcerAvatar, avatar, R.drawable.home_ic_user_default,
                DimenUtils.getPixelSize(R.dimen.size_10px), ImageLoader.ImageScaleType.DEFAULT);
    }

    @Override
    public void setOrderText(boolean isAsc) {
        // When isAsc is true the label reads "正序" but the icon is set from
        // car_icon_list_order_inverse, and the reverse holds for false.
        if (isAsc) {
            orderText.setText("正序");
            orderIcon.setText(R.string.car_icon_list_order_inverse);
        } else {
            orderText.setText("倒序");
            orderIcon.setText(R.string.car_icon_list_order_positive);
        }
    }

    @Override
    public void setAnnouncerName(String nickname) {
        announcerName.setText(nickname);
    }

    @Override
    public void setTrackCountText(String text) {
        // Wraps the count in fixed text: for example "12" becomes "共12集".
        selectText.setText("共" + text + "集");
    }

    @Override
    public void showTrackPage(IOTPage<IOTTrackFull> page, boolean isRefresh, boolean isReversed, boolean isCorrect) {

        // On the first page the header is removed and added again, so it appears once even if it
        // was already attached by showLoadMoreEnd.
        if (ListUtils.isEmpty(trackAdapter.getData())) {
            trackAdapter.getData().clear();
            trackAdapter.removeHeaderView(headerView);
            trackAdapter.addHeaderView(headerView);
        }

        // A refresh drops the old rows before the new page is handed over; otherwise setTracks
        // gets the page on top of the existing data.
        if (isRefresh) {
            trackAdapter.getData().clear();
        }

        trackAdapter.setTracks(page.getItems(), page.getTotal(), isReversed);
        trackAdapter.loadMoreComplete();

        showNormalContent();

        // Works out the range of episodes now in the list from the first and last rows' order
        // numbers. Normal order: order numbers 0 and 19 give 1~20.
        if (ListUtils.isNotEmpty(trackAdapter.getData())) {

            int startSection = 0;
            int endSection = 0;

            if (!isReversed) {
                int dataSize = trackAdapter.getData().size();
                startSection = trackAdapter.getData().get(0).getOrderNum() + 1;
                endSection = trackAdapter.getData().get(dataSize - 1).getOrderNum() + 1;
            } else {
                // In reversed order the episode numbers count down from the total
                int total = page.getTotal();
                int dataSize = trackAdapter.getData().size();
                // For example, with a total of 100 and first and last order numbers 10 and 29, end
                // is 90 and start is 71.
                endSection = total - trackAdapter.getData().get(0).getOrderNum();
                startSection = total - trackAdapter.getData().get(dataSize - 1).getOrderNum();
            }

            // isCorrect selects start~end, such as 71~90; otherwise the range is printed as
            // end~start, such as 90~71.
            if (isCorrect) {
                currentSectionText.setText("当前节目：" + startSection + "~" + endSection);
            } else {
                currentSectionText.setText("当前节目：" + endSection + "~" + startSection);
            }
        } else {
            currentSectionText.setText("");
        }
    }

    @Override
    public void showLoadFailed() {
        showNormalContent();

        // With nothing loaded the whole page shows the network error. With rows already shown,
        // only the load-more footer reports the failure, so the existing tracks stay visible.
        if (ListUtils.isEmpty(trackAdapter.getData())) {
            showNetError();
        } else {
            trackAdapter.loadMoreFail();
        }
    }

    @Override
    public void showLoadMoreEnd() {
        // Makes sure the header is shown even when the album ends without any page having gone
        // through showTrackPage.
        if (trackAdapter.getHeaderLayoutCount() <= 0) {
            trackAdapter.addHeaderView(headerView);
        }

        showNormalContent();
        trackAdapter.loadMoreEnd();
    }

    /**
     * Crosses out the whole string, which is used for the original price next to a purchase
     * description.
     */
    private CharSequence buildStrikethroughText(String vipDeletePrice) {
        SpannableString deleteText = new SpannableString(vipDeletePrice);
        deleteText.setSpan(new StrikethroughSpan(), 0, deleteText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return deleteText;
    }

    @Override
    public void showBuyButtons(String vipDesc, String vipDeletePrice, String albumDesc, String albumDeletePrice) {

        // Both buttons are hidden first so that a call with fewer texts leaves no stale button
        // from an earlier call.
        btn1Container.setVisibility(View.GONE);
        btn2Container.setVisibility(View.GONE);

        // Album purchase always takes the first button. VIP then uses the second button, and each
        // combination gets its own background. For example, with both texts set, btn1 pays for the
        // album on style4 and btn2 buys VIP on style3; with album text only, btn1 uses style2.
        if (!TextUtils.isEmpty(albumDesc)) {

            btn1Container.setVisibility(View.VISIBLE);

            btn1Container.setOnClickListener(payClickListener);

            btn1Text.setVisibility(View.VISIBLE);
            btn1Text.setText(albumDesc);

            if (!TextUtils.isEmpty(albumDeletePrice)) {
                btn1DeleteText.setVisibility(View.VISIBLE);
                btn1DeleteText.setText(buildStrikethroughText(albumDeletePrice));
            } else {
                btn1DeleteText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(vipDesc)) {
                btn2Container.setVisibility(View.VISIBLE);
                btn2Container.setOnClickListener(vipClickListener);

                btn2Text.setVisibility(View.VISIBLE);
                btn2Text.setText(vipDesc);

                if (!TextUtils.isEmpty(vipDeletePrice)) {
                    btn2DeleteText.setVisibility(View.VISIBLE);
                    btn2DeleteText.setText(buildStrikethroughText(vipDeletePrice));
                } else {
                    btn2DeleteText.setVisibility(View.GONE);
                }

                btn1Container.setBackground(getResources().getDrawable(R.drawable.bg_btn_buy_vip_style4));
                btn2Container.setBackground(getResources().getDrawable(R.drawable.bg_btn_buy_vip_style3));

            } else {
                btn1Container.setBackground(getResources().getDrawable(R.drawable.bg_btn_buy_vip_style2));
            }

        } else if (!TextUtils.isEmpty(vipDesc)) {

            btn1Container.setVisibility(View.VISIBLE);
            btn1Container.setOnClickListener(vipClickListener);

            btn1Text.setVisibility(View.VISIBLE);
            btn1Text.setText(vipDesc);

            if (!TextUtils.isEmpty(vipDeletePrice)) {
                btn1DeleteText.setVisibility(View.VISIBLE);
                btn1DeleteText.setText(buildStrikethroughText(vipDeletePrice));
            } else {
                btn1DeleteText.setVisibility(View.GONE);
            }

            btn1Container.setBackground(getResources().getDrawable(R.drawable.bg_btn_buy_vip_style1));
        }
    }

    @Override
    public void clearTrackList() {
        trackAdapter.getData().clear();
    }

    @Override
    public void showCollected() {
        // Collected and uncollected differ only in icon text and color; the presenter decides
        // which to show.
        subscribeIcon.setTextColor(DimenUtils.getColor(R.color.icon_uncollect_collected));
        subscribeIcon.setText(R.string.car_icon_collected);
    }

    @Override
    public void showUncollected() {
        subscribeIcon.setTextColor(DimenUtils.getColor(R.color.color_ea5c4a));
        subscribeIcon.setText(R.string.car_icon_collected_selected);
    }

    @Override
    public void onClick(View v) {
        // Reports the click, then runs the closure that calls handleViewClick.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        PluginAgent.aspectOf().onClick(joinPoint);
        AspectDispatcher.getInstance().dispatch(
                new AlbumFragmentHOnClickInvoker(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Each header control calls its presenter action and then sends a click event for page
     * "albumDetailPage" with the album and announcer ids. The title click opens the intro and
     * sends no event. Ids not listed here are ignored.
     */
    static final void handleViewClick(AlbumFragmentH fragment, View v, JoinPoint joinPoint) {
        switch (v.getId()) {
            case R.id.announcer_name:
            case R.id.announcer_avatar: {
                fragment.getPresenter().onAnnouncerClick();
                TraceBuilder trace = StatEvents.createClickEvent();
                trace.setPage("albumDetailPage");
                trace.setItem("authorIcon");
                trace.put("albumId", fragment.getPresenter().getAlbumId());
                trace.put("announcerId", fragment.getPresenter().getAnnouncerId());
                trace.send();
                break;
            }

            case R.id.ll_order: {
                fragment.getPresenter().onSortClick();
                TraceBuilder trace = StatEvents.createClickEvent();
                trace.setPage("albumDetailPage");
                trace.setItem("playOrderIcon");
                trace.put("albumId", fragment.getPresenter().getAlbumId());
                trace.put("announcerId", fragment.getPresenter().getAnnouncerId());
                // The play-order value is built from the presenter's isCollected flag.
                trace.put("playOrder", StatEvents.sortOrder(fragment.getPresenter().isCollected()));
                trace.send();
                break;
            }

            case R.id.ll_select: {
                fragment.getPresenter().onQuickSelectClick(fragment.getChildFragmentManager());
                TraceBuilder trace = StatEvents.createClickEvent();
                trace.setPage("albumDetailPage");
                trace.setItem("playSelectIcon");
                trace.put("albumId", fragment.getPresenter().getAlbumId());
                trace.put("announcerId", fragment.getPresenter().getAnnouncerId());
                trace.send();
                break;
            }

            case R.id.ll_subscribe: {
                fragment.getPresenter().onSubscribeClick(fragment.getChildFragmentManager());
                TraceBuilder trace = StatEvents.createClickEvent();
                trace.setPage("albumDetailPage");
                trace.setItem("collectIcon");
                trace.put("albumId", fragment.getPresenter().getAlbumId());
                trace.put("announcerId", fragment.getPresenter().getAnnouncerId());
                // Records the negated current subscription flag.
                trace.put("isCollect", StatEvents.negate(fragment.getPresenter().isSubscribed()));
                trace.send();
                break;
            }

            case R.id.tv_album_title:
                fragment.getPresenter().onIntroClick(fragment.getChildFragmentManager());
                break;

            default:
                break;
        }
    }
}
