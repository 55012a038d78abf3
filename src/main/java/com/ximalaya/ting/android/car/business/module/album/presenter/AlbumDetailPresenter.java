/*
 * Presenter for an album detail screen that loads an album, its track pages, its presale and
 * payment info and the user's subscription state, then pushes the results to the view. refresh()
 * clears the shared state (album, presaleInfo, pageIndex, subscribed, trackPage) and starts three
 * independent loads. A successful album load fills the header and requests the first track page.
 * The listeners registered in the constructor call refresh on pay, login and logout events,
 * re-query the subscription on collect changes, and reload tracks when the per-album sort flag
 * changes. Paying through channel 8 or 69 places an order and polls its status every 3 seconds
 * until it is paid or cancelled; onDestroy disposes that polling.
 */
package com.ximalaya.ting.android.car.business.module.album.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.base.util.StringUtils;
import com.ximalaya.ting.android.car.base.util.ToastUtils;
import com.ximalaya.ting.android.car.business.module.album.AlbumIntroductionFragmentH;
import com.ximalaya.ting.android.car.business.module.album.QuickSelectionFragmentH;
import com.ximalaya.ting.android.car.business.module.album.contract.AlbumModel;
import com.ximalaya.ting.android.car.business.module.album.contract.AlbumPresenter;
import com.ximalaya.ting.android.car.business.module.album.contract.AlbumView;
import com.ximalaya.ting.android.car.business.module.album.model.AlbumDetailModel;
import com.ximalaya.ting.android.car.business.module.home.mine.model.LoginBundle;
import com.ximalaya.ting.android.car.carbusiness.player.AlbumPlayer;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.carbusiness.module.album.AlbumSortStatusModule;
import com.ximalaya.ting.android.car.carbusiness.module.album.AlbumStatusListener;
import com.ximalaya.ting.android.car.carbusiness.module.collect.album.CollectListener;
import com.ximalaya.ting.android.car.carbusiness.module.pay.PayEventSubscriber;
import com.ximalaya.ting.android.car.carbusiness.module.pay.PayVipCallback;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayerModule;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginListener;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.AlbumRequest2;
import com.ximalaya.ting.android.car.event.bus.EventBusHelper;
import com.ximalaya.ting.android.car.framework.base.DataCallback;
import com.ximalaya.ting.android.car.manager.PlayStateModule;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTAlbumPresaleInfoV2;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTPaidOrderDetailResult;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTPlaceOrderAndMakePaymentResult;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTPrepareVipInfo;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTPriceInfo;
import com.ximalaya.ting.android.car.opensdk.model.pay.coupon.IOTCouponInfo;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.login.model.LoginInfoModel;
import com.ximalaya.ting.android.opensdk.model.PostResponse;

import io.reactivex.Observer;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumDetailPresenter extends AlbumPresenter {

    /**
     * Index of the next track page to request. loadTracks increments it after every non-empty
     * page. refresh, onSortClick and the status listener reset it to 0, and quick selection sets
     * it directly.
     */
    private int pageIndex = 0;
    /**
     * Set only by initArguments from the screen bundle. Every request uses it, even before the
     * album itself has loaded.
     */
    private long albumId;
    /**
     * Null until loadAlbum succeeds and again right after refresh. The click handlers return early
     * while it is null.
     */
    private IOTAlbumFull album;
    private String playSource;
    private IOTAlbumPresaleInfoV2 presaleInfo;
    /**
     * Holds the model's isCollected flag as last read by loadTracks, or null before the first
     * track load. isCollected() maps null to false, and albumListener compares incoming changes
     * against this value.
     */
    private Boolean collected = null;
    private boolean subscribed;
    /**
     * Accumulates the loaded track pages for playback. The first page replaces its items and later
     * pages append. refresh swaps in a fresh instance.
     */
    private IOTPage<IOTTrackFull> trackPage = new IOTPage<>();
    private LoginManager userManager = ServiceLocator.get(LoginManager.class);
    /**
     * Subscription of the running order-status poll, or null when none is running. It is replaced
     * on every new poll and disposed in onDestroy.
     */
    private io.reactivex.disposables.Disposable orderDisposable;

    /**
     * When the collect state changes, this re-queries only the subscribe status. The album and the
     * tracks are not reloaded.
     */
    private CollectListener payListener = new CollectListener() {

        @Override
        public void onCollectChanged() {
            super.onCollectChanged();
            loadSubscribeStatus();
        }
    };

    /**
     * A paid album or a paid membership can change prices and access, so both events trigger a
     * full refresh.
     */
    private PayEventSubscriber payCallback = new PayEventSubscriber() {
        @Override
        public void onPayAlbum(long albumId) {
            super.onPayAlbum(albumId);
            Log.e("jdoe", "AlbumPresenterH/onPayAlbum: now refresh");
            refresh();
        }

        @Override
        public void onPayVip() {
            super.onPayVip();
            refresh();
        }
    };

    /**
     * Login and logout both change what presale info and subscription status the server returns,
     * so either one triggers a full refresh.
     */
    private LoginListener loginListener = new LoginListener() {
        @Override
        public void onLogin(LoginInfoModel loginInfo) {
            super.onLogin(loginInfo);
            refresh();
        }

        @Override
        public void onLogout(LoginInfoModel loginInfo) {
            super.onLogout(loginInfo);
            refresh();
        }
    };

    /**
     * 订阅、取消订阅通知
     */
    private AlbumStatusListener albumListener = new AlbumStatusListener() {
        @Override
        public void onStatusChanged(long albumId, boolean collected) {
            super.onStatusChanged(albumId, collected);
            if (getView() == null) {
                return;
            }
            // Ignores events for other albums and events that arrive before the album has loaded.
            if (album == null || AlbumDetailPresenter.this.albumId != albumId) {
                return;
            }
            //两者不对应，需要重新拉取列表
            if (AlbumDetailPresenter.this.collected != collected) {
                // Restarts from the first page so the list is rebuilt in the new order and is not
                // appended to the old one. For example, if the album is not records-desc and the
                // new flag is true, the order text is set to true; a records-desc album gets the
                // inverse.
                pageIndex = 0;
                loadTracks(
                        false);
                //刷新顺序按钮UI
                if (!album.isIsRecordsDesc()) {
                    getView().setOrderText(collected);
                } else {
                    getView().setOrderText(!collected);
                }
            }
        }
    };

    /**
     * Adds the four listeners to the inherited lifecycleObservers list. After that the pay, login,
     * collect and status events above can drive refreshes and reloads.
     */
    public AlbumDetailPresenter() {
        super();
        lifecycleObservers.add(payCallback);
        lifecycleObservers.add(loginListener);
        lifecycleObservers.add(payListener);
        lifecycleObservers.add(albumListener);
    }

    /**
     * On success, stores the presale info and updates the status tag, the discount badge and the
     * buy buttons. Errors are ignored, so presaleInfo stays null. getBuyStatus then returns 4, and
     * the pay and VIP clicks do nothing past the login check.
     */
    private void loadPresaleInfo() {
        AlbumRequest2.requestPresaleInfo(new ResultCallback<IOTAlbumPresaleInfoV2>() {
            @Override
            public void onSuccess(IOTAlbumPresaleInfoV2 presaleInfo) {
                if (getView() == null || presaleInfo == null) {
                    return;
                }
                AlbumDetailPresenter.this.presaleInfo = presaleInfo;
                getView().setStatusTag(getBuyStatus());
                getView().setDiscountVisible(hasCoupon());
                // The struck-through price texts are shown only when the device allows discounts.
                // Otherwise empty strings are passed in their place.
                if (DeviceUtils.isDiscountShown()) {
                    getView().showBuyButtons(presaleInfo.buy_vip_desc,
                            presaleInfo.buy_vip_delete_price_desc, presaleInfo.buy_album_desc,
                            presaleInfo.buy_album_delete_price_desc);
                } else {
                    getView().showBuyButtons(presaleInfo.buy_vip_desc, "",
                            presaleInfo.buy_album_desc, "");
                }
            }

            @Override
            public void onError(ErrorResponse response) {

            }
        }, albumId);
    }

    /**
     * Precondition: album is non-null, and its announcer and cover are present. The only caller is
     * loadAlbum's success path, which runs after album is assigned.
     */
    private void fillAlbumInfo() {
        List<IOTPriceInfo> priceInfos = album.getPriceInfos();
        if (ListUtils.isNotEmpty(priceInfos)) {
            IOTPriceInfo priceInfo = priceInfos.get(0);
            priceInfo.getDiscountedPrice();
            priceInfo.getPriceUnit();
        }
        String albumTitle = album.getTitle();
        String anchorName = album.getAnnouncer().getNickname();
        String anchorAvatarUrl = album.getAnnouncer().getSmallPic();
        String coverImageUrl = album.getCover().getLarge().getUrl();
        album.getIntro();
        String playCount = StringUtils.formatCount(album.getPlayCount());
        String trackCount = StringUtils.formatCount(album.getIncludeTrackCount());
        getView().loadCoverImage(coverImageUrl);
        getView().setPlayCount(playCount);
        getView().setTitle(albumTitle);
        getView().loadAvatar(anchorAvatarUrl);
        getView().setAnnouncerName(anchorName);
        getView().setTrackCountText(trackCount);
        //调整排序按钮的图标
        if (album.isIsRecordsDesc()) {
            getView().setOrderText(!getModel().isCollected(albumId));
        } else {
            getView().setOrderText(getModel().isCollected(albumId));
        }
    }

    /**
     * Writes the result into subscribed and the collected or uncollected view state. An error
     * counts as not subscribed.
     */
    private void loadSubscribeStatus() {
        DataCallback<Boolean> callback = new DataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // Unboxes data directly, so a null Boolean result would throw here.
                if (data) {
                    subscribed = true;
                    getView().showCollected();
                } else {
                    subscribed = false;
                    getView().showUncollected();
                }
            }

            @Override
            public void onError(ErrorResponse response) {
                subscribed = false;
                getView().showUncollected();

            }
        };
        callback.attach(this);
        ((AlbumModel) getModel()).queryCollectStatus(albumId, callback.build());
    }

    @Override
    public void onAnnouncerClick() {
        // Opens the announcer's album list only once the album and its announcer are known.
        if (album != null && album.getAnnouncer() != null) {
            FragmentUtils.showAuthorAlbum(album.getAnnouncer().getId(),
                    album.getAnnouncer().getNickname());
        }
    }

    /**
     * Opens the album's introduction in a dialog.
     */
    @Override
    public void onIntroClick(androidx.fragment.app.FragmentManager fm) {
        // Nothing can be shown before the album loads, because the introduction text comes from
        // it.
        if (album == null) {
            return;
        }
        AlbumIntroductionFragmentH dialog = new AlbumIntroductionFragmentH();
        Bundle args = new Bundle();
        args.putString("introduction", album.getIntro());
        dialog.setArguments(args);
        dialog.show(fm, null);
    }

    /**
     * Posts an event that this presenter's onEvent receives on the main thread. onEvent subscribes
     * the current album. Only presenters registered between onCreate and onDestroy get it.
     */
    public static void sendRefreshEvent(){
        EventBusHelper.post(new AlbumRefreshEvent());
    }

    @Override
    public void onVipClick() {
        // Anonymous users are sent to login with a -1 source tag, and the click is dropped.
        if (!userManager.isLogin()) {
            FragmentUtils.showLoginWithBundle(
                    new LoginBundle(-1, "专辑详情"));
            return;
        }
        if (presaleInfo == null) {
            return;
        }
        //是否是会员可免费收听的专辑
        if (presaleInfo.is_vip_only) {
            FragmentUtils.showPayDialog();
        } else if (presaleInfo.is_vip_free || presaleInfo.is_paid) {
            FragmentUtils.showPayDialogWithMode(albumId, 100);
        }
    }

    @Override
    public int getBuyStatus() {
        // Returns 4 both when no presale info has loaded yet and for the fallback case at the end.
        if (presaleInfo == null) {
            return 4;
        }
        // The VIP checks come before is_paid. An album that is both paid and VIP-free therefore
        // yields 1, not 3.
        if (presaleInfo.is_vip_free || presaleInfo.is_vip_only
                || presaleInfo.vip_first_status == 1) {
            return 1;
        } else if (presaleInfo.is_paid) {
            return 3;
        } else {
            // 专辑支付
            return 4;
        }
    }

    @Override
    public long getAnnouncerId() {
        // Returns 0 until an album with an announcer has loaded.
        return (album == null || album.getAnnouncer() == null) ? 0 : album.getAnnouncer().getId();
    }

    @Override
    public IOTAlbumPresaleInfoV2 getPresaleInfo() {
        return presaleInfo;
    }

    @Override
    public long getAlbumId() {
        // Reads the id from the loaded album, not from the albumId field. It returns 0 before
        // loading even though the field is already set.
        return album != null ? album.getId() : 0;
    }

    @Override
    public void onCreate() {
        // Registers with the event bus so onEvent can receive AlbumRefreshEvent. It must pair with
        // the unregister in onDestroy.
        super.onCreate();
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also disposes the order-status poll, so no further ticks query the order or touch the
        // view after destruction.
        EventBusHelper.unregister(this);
        if (orderDisposable != null) {
            orderDisposable.dispose();
            orderDisposable = null;

        }
    }

    /**
     * Subscribes the current album without first querying its status. It uses the same success and
     * failure handling as the subscribe branch of onSubscribeClick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlbumRefreshEvent event) {
        //订阅专辑
        DataCallback<PostResponse> callback = new DataCallback<PostResponse>() {
            @Override
            public void onSuccess(PostResponse data) {
                subscribed = true;
                getView().showCollected();
                getView().hideProgressDialog();
                ToastUtils.showToast(R.string.add_collect_album_success);
            }

            @Override
            public void onError(ErrorResponse response) {
                getView().hideProgressDialog();
                ToastUtils.showToast(response == null ? "订阅失败" : response.getMessage());
            }
        };
        callback.attach(this);
        ((AlbumModel) getModel()).collectAlbum(albumId, callback.build());
    }

    /**
     * There is a coupon only when payment info exists and its coupon id is non-zero.
     */
    @Override
    public boolean hasCoupon() {
        if (presaleInfo != null && presaleInfo.payment_info != null) {
            return presaleInfo.payment_info.coupon_id != 0;
        }
        return false;
    }


    @Override
    public boolean isCollected() {
        // Returns false while collected is still null, that is, before the first loadTracks.
        return collected == null ? false : collected;
    }

    @Override
    public boolean isSubscribed() {
        return subscribed;
    }

    @Override
    public void onPayClick() {
        // Same login gate as onVipClick. presaleInfo is required after that, because every branch
        // below reads it.
        if (!userManager.isLogin()) {
            FragmentUtils.showLoginWithBundle(
                    new LoginBundle(-1, "专辑详情"));
            return;
        }
        if (presaleInfo == null) {
            return;
        }
        // Without payment info, the choice rests on the album flags alone: VIP-only opens the pay
        // dialog, VIP-free opens mode 101, and paid opens the album purchase page.
        if (presaleInfo.payment_info == null) {
            if (presaleInfo.is_vip_only) {
                FragmentUtils.showPayDialog();
            } else if (presaleInfo.is_vip_free) {
                FragmentUtils.showPayDialogWithMode(albumId, 101);
            } else if (presaleInfo.is_paid) {
                FragmentUtils.showPayAlbum(albumId);
            }
            return;
        }
        // For channel 0, a null discount rate goes straight to album purchase. A rate that is not
        // above 0 stops here. A positive rate sends logged-in VIP users to album purchase and
        // everyone else to the mode 101 dialog.
        if (presaleInfo.payment_info.channel_type_id == 0) {
            if (presaleInfo.payment_info.vip_discount_rate == null) {
                FragmentUtils.showPayAlbum(albumId);
                return;
            } else if (!(presaleInfo.payment_info.vip_discount_rate.doubleValue() > 0)) {
                return;
            }
            if (userManager.getLoginInfo() != null && userManager.getLoginInfo().isVip()) {
                FragmentUtils.showPayAlbum(albumId);
            } else {
                FragmentUtils.showPayDialogWithMode(albumId, 101);
            }
        }
        // Channels 8 and 69 place an order directly and then poll for payment. Channel 0 cannot
        // match here, so at most one of the two blocks runs.
        if (presaleInfo.payment_info.channel_type_id == 8
                || presaleInfo.payment_info.channel_type_id == 69) {
            placeOrder(presaleInfo.payment_info.channel_type_id);
        }
    }

    public void loadAlbum() {
        // Called by refresh. On success it stores the album, fills the header and then loads the
        // first track page, so tracks are requested only after the album exists.
        DataCallback<IOTAlbumFull> callback = new DataCallback<IOTAlbumFull>() {
            @Override
            public void onSuccess(IOTAlbumFull data) {
                // An empty album result is treated like a network error. The album field stays
                // null.
                if (ListUtils.isEmpty(data)) {
                    getView().showNetError();
                    return;
                }
                getView().showNormalContent();
                album = data;
                fillAlbumInfo();
                loadTracks(false);
            }

            @Override
            public void onError(ErrorResponse response) {
                getView().showNetError();
            }
        };
        callback.attach(this);
        getModel().loadAlbum(albumId, callback.build());
    }

    /**
     * Returns the live accumulated page object, not a copy. After refresh, a caller holding the
     * old instance keeps the old tracks.
     */
    public IOTPage<IOTTrackFull> getTrackPage() {
        return trackPage;
    }

    /**
     * Disposes any earlier poll first, so at most one order is polled at a time. An empty order
     * number just closes the progress dialog.
     */
    private void queryOrderStatus(String orderNo) {
        if (orderDisposable != null) {
            orderDisposable.dispose();
        }
        if (getView() == null) {
            return;
        }
        if (TextUtils.isEmpty(orderNo)) {
            getView().hideProgressDialog();
            return;
        }

        // 每3秒轮询一次订单状态
        io.reactivex.Observable.interval(3000L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        //保存disposable
                        AlbumDetailPresenter.this.orderDisposable = d;
                    }

                    @Override
                    public void onNext(Long mLong) {
                        Log.d("wm_test", "轮询订单状态:" + orderNo);
                        AlbumRequest2.requestOrderDetail(orderNo,
                                new ResultCallback<IOTPaidOrderDetailResult>() {
                                    @Override
                                    public void onSuccess(IOTPaidOrderDetailResult resultModel) {
                                        if (getView() == null) {
                                            return;
                                        }
                                        // A paid order stops the poll, confirms to the user and
                                        // reports the album purchase through the PayVipCallback
                                        // service.
                                        if (resultModel.isPaid()) {
                                            if (orderDisposable != null) {
                                                orderDisposable.dispose();
                                            }
                                            getView().hideProgressDialog();
                                            ToastUtils.showToast("支付成功");
                                            ServiceLocator.get(PayVipCallback.class)
                                                    .onPayAlbum(albumId);
                                        } else if (resultModel.isCancelled()) {
                                            if (orderDisposable != null) {
                                                orderDisposable.dispose();
                                            }
                                            ToastUtils.showToast("订单已取消");
                                            getView().hideProgressDialog();
                                        } else {
                                            Log.d("wm_test", "轮询订单状态:else");
                                        }
                                    }

                                    @Override
                                    public void onError(ErrorResponse errorResponse) {
                                        if (getView() == null) {
                                            return;
                                        }
                                        getView().hideProgressDialog();
                                        Log.d("wm_test",
                                                "PayAlbumSubFragmentPresenter,getOrderPayStatus onDataError: "
                                                        + errorResponse.toDetailString());
                                    }
                                });
                    }

                    // An error from the timer itself restarts polling for the same order by
                    // calling queryOrderStatus again, which first disposes the old subscription.
                    @Override
                    public void onError(Throwable e) {
                        queryOrderStatus(orderNo);
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * Requests the page at pageIndex, using the model's per-album flag as the order argument. A
     * user-initiated load shows a blocking progress dialog first.
     */
    @Override
    public void loadTracks(boolean isUserClick) {
        if (isUserClick) {
            getView().showProgressDialog("正在获取声音列表...");
        }
        collected = getModel().isCollected(albumId);
        // The flag is captured in a final local, so the view receives the flag this request was
        // made with even if the field changes before the response.
        final boolean collected = this.collected;
        DataCallback<IOTPage<IOTTrackFull>> callback = new DataCallback<IOTPage<IOTTrackFull>>() {
            @Override
            public void onSuccess(IOTPage<IOTTrackFull> data) {
                if (getView() == null) {
                    return;
                }
                getView().hideProgressDialog();
                // An empty response ends paging. pageIndex is not advanced, so a later load asks
                // for the same page again.
                if (ListUtils.isEmpty(data) || ListUtils.isEmpty(data.getItems())) {
                    getView().showLoadMoreEnd();
                    return;
                }
                // First-page status is decided from pageIndex when the response arrives. Example:
                // after quick selection to page 3, pageIndex is 3, so the response is appended to
                // the just-cleared list and does not replace it.
                final boolean isFirstPage = pageIndex == 0;
                trackPage.setTotal(data.getTotal());
                trackPage.setOffset(data.getOffset());
                trackPage.setParams(data.getParams());
                ((AlbumView) getView()).showTrackPage(data, isFirstPage,
                        album != null ? album.isIsRecordsDesc() : false, collected);
                if (isFirstPage) {
                    //第一次加载，直接重置处理
                    if (trackPage.getItems() != null) {
                        trackPage.getItems().clear();
                    }
                    trackPage.setItems(data.getItems());
                } else {
                    if (trackPage.getItems() == null) {
                        trackPage.setItems(data.getItems());
                    } else {
                        trackPage.getItems().addAll(data.getItems());
                    }
                }
                // Advances only after a non-empty page. Example: after pages 0 and 1 have loaded,
                // pageIndex is 2, which is the next page to request.
                pageIndex++;
            }

            @Override
            public void onError(ErrorResponse response) {
                getView().hideProgressDialog();
                getView().showLoadFailed();
            }
        };
        callback.attach(this);
        getModel().loadTrackPage(albumId, playSource, pageIndex, collected,
                callback.build());
    }

    @Override
    public void refresh() {
        // Does nothing when no view is attached, so pay or login events after the view detaches
        // start no loads.
        if (getView() == null) {
            return;
        }

        getView().showLoading();
        //清空已保存的数据
        presaleInfo = null;
        album = null;
        pageIndex = 0;
        subscribed = false;
        trackPage = new IOTPage<>();

        // The three loads run concurrently and finish in any order. Only loadAlbum chains further
        // work, namely the first track page.
        loadAlbum();
        loadPresaleInfo();
        loadSubscribeStatus();
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void onSortClick() {
        if (album == null) {
            return;
        }
        // Sorting needs at least one loaded track. Before that, the click is ignored.
        if (ListUtils.isNotEmpty(trackPage.getItems())) {
            if (getView() == null) {
                return;
            }
            pageIndex = 0;
            // The model's flag is inverted and stored as the new order. desc is computed from the
            // flag before the flip. Example: for a non-records-desc album with the flag false,
            // isAsc is true and desc is true.
            final boolean isAsc = !getModel().isCollected(albumId);
            boolean desc;
            if (album.isIsRecordsDesc()) {
                desc = getModel().isCollected(albumId);
            } else {
                desc = !getModel().isCollected(albumId);
            }
            // The flag is stored before loadTracks because loadTracks reads it as the order for
            // the reload from page 0.
            getModel().setCollected(albumId, isAsc);
            loadTracks(true);
            AlbumSortStatusModule.getInstance().setSortOrder(albumId, isAsc);
            getView().setOrderText(desc);

            if (PlayStateModule.isAlbumPlaying(albumId)) {
                // If this album is playing, the player's queue gets a sort parameter: "asc" when
                // desc is true and "desc" otherwise. This keeps playback in step with the list.
                final String sort = desc ? "asc" : "desc";
                AlbumPlayer.updateSortParams(new HashMap<String, String>() {
                    {
                        put("sort", sort);
                    }
                });
            }
            PlayerModule.getInstance().notifyStateChanged();
        }
    }

    @Override
    public void onQuickSelectClick(androidx.fragment.app.FragmentManager fm) {
        if (album == null) {
            return;
        }
        final long albumId = this.albumId;
        final long trackCount = album.getIncludeTrackCount();
        // Passes the index of the last loaded page, since pageIndex already points one past it.
        // Example: with pages 0 to 2 loaded, pageIndex is 3 and start is 2. Before any load, start
        // is 0.
        int start = pageIndex == 0 ? 0 : pageIndex - 1;
        final QuickSelectionFragmentH dialog = QuickSelectionFragmentH.newInstance(albumId, start,
                trackCount, getModel().isCollected(albumId), album.isIsRecordsDesc());
        DataCallback<Integer> callback = new DataCallback<Integer>() {
            @Override
            public void onSuccess(Integer rst) {
                // A null selection leaves the dialog open. A negative selection only dismisses it.
                if (rst == null) {
                    return;
                }
                //重置节目列表后从选中的页重新加载
                if (rst >= 0) {
                    pageIndex = rst;
                    getView().clearTrackList();
                    trackPage.getItems().clear();
                    loadTracks(true);
                }
                dialog.dismiss();
            }

            @Override
            public void onError(ErrorResponse response) {

            }
        };
        callback.attach(this);
        dialog.setSelectionCallback(callback.build());
        dialog.show(fm, null);
    }

    @Override
    public void initArguments(Bundle bundle) {
        // The album id and play source are read only when ListUtils reports the bundle non-empty.
        // Otherwise albumId stays 0.
        if (ListUtils.isNotEmpty(bundle)) {
            albumId = bundle.getLong("bundle_key_album_id");
            playSource = bundle.getString("bundle_key_album_play_source");
        }
    }

    @Override
    public void onSubscribeClick(androidx.fragment.app.FragmentManager fm) {
        // Login here uses source tag 60, unlike the -1 used by the pay clicks.
        if (!userManager.isLogin()) {
            FragmentUtils.showLoginWithBundle(new LoginBundle(60, "专辑详情页"));
            return;
        }
        getView().showProgressDialog("正在查询订阅状态");
        DataCallback<Boolean> callback = new DataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // Queries the server before acting, so the click toggles against the current
                // remote state and not the local subscribed field. If not subscribed it
                // subscribes, otherwise it cancels.
                if (!data) {
                    //订阅专辑
                    getView().showProgressDialog("正在订阅...");
                    DataCallback<PostResponse> collectCallback = new DataCallback<PostResponse>() {
                        @Override
                        public void onSuccess(PostResponse data) {
                            subscribed = true;
                            getView().showCollected();
                            getView().hideProgressDialog();
                            ToastUtils.showToast(R.string.add_collect_album_success);
                        }

                        @Override
                        public void onError(ErrorResponse response) {
                            getView().hideProgressDialog();
                            ToastUtils.showToast(
                                    response == null ? "订阅失败" : response.getMessage());
                        }
                    };
                    collectCallback.attach(AlbumDetailPresenter.this);
                    ((AlbumModel) getModel()).collectAlbum(albumId,
                            collectCallback.build());
                } else {
                    //取消订阅专辑
                    getView().showProgressDialog("正在取消订阅...");
                    DataCallback<PostResponse> cancelCallback = new DataCallback<PostResponse>() {
                        @Override
                        public void onSuccess(PostResponse data) {
                            subscribed = false;
                            getView().hideProgressDialog();
                            getView().showUncollected();
                            ToastUtils.showToast(R.string.delete_collect_album_success);
                        }

                        @Override
                        public void onError(ErrorResponse response) {
                            getView().hideProgressDialog();
                            ToastUtils.showToast(R.string.delete_collect_album_fail);
                        }
                    };
                    cancelCallback.attach(AlbumDetailPresenter.this);
                    ((AlbumModel) getModel()).cancelCollectAlbum(albumId,
                            cancelCallback.build());
                }
            }

            @Override
            public void onError(ErrorResponse response) {
                getView().hideProgressDialog();
                ToastUtils.showToast("查询专辑订阅状态失败，请重试");
                Log.i("AlbumPresenterH", "AlbumPresenterH,onDataError: ");
            }
        };
        callback.attach(this);
        ((AlbumModel) getModel()).queryCollectStatus(albumId, callback.build());
    }

    @Override
    public AlbumDetailModel createModel() {
        return new AlbumDetailModel();
    }

    @Override
    public void onTrackClick(List<IOTTrackFull> data, int position) {
        // Rejects empty lists and out-of-range positions. Playback then starts from the
        // presenter's trackPage at that position, so the passed list is used only for this bounds
        // check.
        if (ListUtils.isEmpty(data) || position < 0 || position >= data.size()) {
            return;
        }
        AlbumPlayer.playTrackPage(AppContext.getContext(), getTrackPage(), position);
        FragmentUtils.showPlayTrack(album);
    }

    //下单
    private void placeOrder(int paySource) {
        // Builds coupon and VIP-discount info from payment_info when present and otherwise sends
        // empty objects. presaleInfo itself must be non-null, which onPayClick checks before
        // calling.
        getView().showProgressDialog("正在支付...");
        IOTCouponInfo couponInfo = new IOTCouponInfo();
        IOTPrepareVipInfo vipInfo = new IOTPrepareVipInfo();
        if (presaleInfo != null) {
            if (presaleInfo.payment_info != null) {
                couponInfo.setCouponId(presaleInfo.payment_info.coupon_id);
                couponInfo.setPromoCode(presaleInfo.payment_info.promo_code);
                vipInfo.setVipUser(presaleInfo.payment_info.use_vip_discount);
                if (presaleInfo.payment_info.vip_discount_rate != null) {
                    vipInfo.setVipDiscountRate(
                            presaleInfo.payment_info.vip_discount_rate.floatValue());
                }
            }
        }
        // price_type 1 is sent as service 4, and any other value is sent unchanged.
        int service = presaleInfo.price_type;
        if (service == 1) {
            service = 4;
        }
        AlbumRequest2.requestPlaceOrder(service, String.valueOf(albumId), couponInfo, vipInfo,
                paySource, new ResultCallback<IOTPlaceOrderAndMakePaymentResult>() {
                    @Override
                    public void onSuccess(IOTPlaceOrderAndMakePaymentResult data) {
                        if (data != null) {
                            Log.d("wm_test", "placeOrder success:" + data.getUnifiedOrderNo());
                            // A returned order number starts polling. The progress dialog stays
                            // open until the poll resolves or fails.
                            queryOrderStatus(data.getUnifiedOrderNo());
                        } else if (getView() != null) {
                            getView().hideProgressDialog();
                        }
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        if (getView() == null) {
                            return;
                        }
                        getView().hideProgressDialog();
                        ToastUtils.showToast(errorResponse.getMessage());
                    }
                });
    }

    /**
     * Marker event with no fields. It is posted by sendRefreshEvent and handled by onEvent.
     */
    private static final class AlbumRefreshEvent { }
}
