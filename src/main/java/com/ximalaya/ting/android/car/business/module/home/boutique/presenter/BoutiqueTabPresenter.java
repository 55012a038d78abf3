/*
 * Drives one boutique tab, either a VIP tab (type 1) or a category tab (type 2), and turns the
 * view's taps into model, player or dialog calls. setArguments must run before onVisible, because
 * loadTabContent does nothing while the tab id or type is still 0. A successful detail load passes
 * the matching tab's cards and albums to the view. Only VIP tabs listen for login changes: the
 * listener is added in setArguments and removed in onDestroy under the same type check, and every
 * login event re-renders the VIP header. Each network action shows a progress dialog, and its
 * callbacks hide it again.
 */
package com.ximalaya.ting.android.car.business.module.home.boutique.presenter;

import android.os.Bundle;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.base.util.ToastUtils;
import com.ximalaya.ting.android.car.business.model.BoutiqueMultiItem;
import com.ximalaya.ting.android.car.business.module.home.boutique.contract.BoutiqueVipPresenter;
import com.ximalaya.ting.android.car.business.module.home.boutique.contract.BoutiqueModel;
import com.ximalaya.ting.android.car.business.module.home.boutique.contract.BoutiqueVipView;
import com.ximalaya.ting.android.car.business.module.home.boutique.model.BoutiqueTabModel;
import com.ximalaya.ting.android.car.carbusiness.util.CoverUrls;
import com.ximalaya.ting.android.car.carbusiness.util.LiveClickStats;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayStatusSubscriber;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginStateListener;
import com.ximalaya.ting.android.car.carbusiness.player.AlbumPlayer;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.LiveApi;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.framework.base.DataCallback;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.opensdk.model.boutique.IOTDetail;
import com.ximalaya.ting.android.car.opensdk.model.boutique.IOTVipTab;
import com.ximalaya.ting.android.car.opensdk.model.history.IOTSinglePlayRecord;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;
import com.ximalaya.ting.android.car.opensdk.model.recommend.IOTCardVO;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;
import com.ximalaya.ting.android.car.util.DateUtils;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.opensdk.login.model.LoginInfoModel;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;

import java.util.ArrayList;
import java.util.List;

public class BoutiqueTabPresenter extends BoutiqueVipPresenter {

    /**
     * Read from the arguments bundle, so it stays 0 until setArguments sees the key; both
     * onDestroy and loadTabContent branch on it.
     */
    private int tabType;
    private int tabId;
    /**
     * Resolved once when the presenter is built and shared by the login checks and listener
     * registration below.
     */
    private LoginManager loginManager = ServiceLocator.get(LoginManager.class);
    private LoginStateListener loginListener;

    public BoutiqueTabPresenter() {
        // Any change of the playing item makes the view redraw its item states.
        lifecycleObservers.add(new PlayStatusSubscriber() {
            @Override
            public void onPlaybackChanged(PlayableModel playableModel, PlayableModel playableModel1) {
                getView().refreshItemState();
            }
        });

        // All four login events lead to the same full header refresh, so a login, a logout, a user
        // switch and an info update all render alike.
        loginListener = new LoginStateListener() {
            @Override
            public void refreshLoginInfo(LoginInfoModel data) {
                refreshUserInfo();
            }

            @Override
            public void onLogout(LoginInfoModel preInfo) {
                refreshUserInfo();
            }

            @Override
            public void onLogin(LoginInfoModel data) {
                refreshUserInfo();
            }

            @Override
            public void onUserChange(LoginInfoModel preInfo, LoginInfoModel curInfo) {
                refreshUserInfo();
            }
        };
    }

    /**
     * Builds an album object that carries only the id; used when there is no play record to resume
     * or the record query failed.
     */
    private void playAlbum(long albumId) {
        IOTAlbumFull albumFull = new IOTAlbumFull();
        albumFull.setId(albumId);
        AlbumPlayer.playAlbum(albumFull);
    }

    @Override
    public void onVisible() {
        loadTabContent();
    }

    @Override
    public void onPlayAction() {
        // Someone with no login info, even if flagged as logged in, gets the login dialog rather
        // than the pay dialog.
        if (!loginManager.isLogin() || loginManager.getLoginInfo() == null) {
            FragmentUtils.showLoginDialog(FragmentUtils.getFragmentManager());
        } else {
            FragmentUtils.showPayDialog();
        }
    }

    @Override
    public void refreshUserInfo() {
        // Called from login callbacks that may fire after the view is gone, hence the early
        // return.
        if (getView() == null) return;
        if (!loginManager.isLogin()) {
            getView().showVipState(false, false, null, null, null);
        } else {
            LoginInfoModel loginInfoModel = loginManager.getLoginInfo();
            // If login info is missing while logged in, the header is left as it was rather than
            // cleared.
            if (loginInfoModel == null) return;
            long vipExpiredAt = loginInfoModel.getVipExpiredAt();
            long vipExpire = 0;
            // An expiry of 0 skips the date math, so the view receives the string "0"; otherwise
            // the remaining days from DateUtils are turned into text, e.g. 12 becomes "12".
            if (vipExpiredAt != 0) {
                vipExpire = DateUtils.getInstance().getRemainingDays(vipExpiredAt);
            }
            getView().showVipState(loginManager.isLogin(),
                    loginInfoModel.isVip(),
                    loginInfoModel.getNickname(),
                    CoverUrls.getAvatarUrl(loginInfoModel),
                    vipExpire + "");
        }
    }

    public void loadTabContent() {
        // Both values must have come from setArguments; a bundle missing either key leaves this a
        // no-op.
        if (tabId != 0 && tabType != 0) {
            getModel().loadTabDetail(tabId, tabType, new ResultCallback<IOTDetail>() {
                @Override
                public void onSuccess(IOTDetail iotDetail) {
                    if (iotDetail != null && getView() != null) {
                        IOTVipTab tab = null;
                        // 1 为会员 tab，2 为分类 tab
                        switch (tabType) {
                            case 1:
                                tab = iotDetail.getVipTab();
                                break;
                            case 2:
                                tab = iotDetail.getCategoryTab();
                                break;
                            default:
                                break;
                        }
                        // A type other than 1 or 2, or a detail without that tab, leaves the
                        // view's content unchanged.
                        if (tab != null) {
                            ((BoutiqueVipView) getView()).showContent(tab.getCards(),
                                    tab.getAlbums(),
                                    tab);
                        }
                    }
                }

                // Load failures are ignored, so the view keeps whatever it showed before.
                @Override
                public void onError(ErrorResponse errorResponse) {

                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the condition in setArguments, so only tabs that registered the listener remove
        // it.
        if (tabType == 1) {
            loginManager.removeLoginStateListener(loginListener);
        }
    }

    @Override
    public void openLive(long id) {
        // The dialog is hidden in both onSuccess and onError, so it closes on every outcome of the
        // request.
        if (ListUtils.isNotNull(getView())) {
            getView().showProgressDialog("正在获取直播间详情");
        }

        LiveApi.getLiveDetail(id, new ResultCallback<IOTLive>() {

            @Override
            public void onSuccess(IOTLive data) {
                if (ListUtils.isNotNull(getView())) {
                    getView().hideProgressDialog();
                }
                if (data == null) {
                    ToastUtils.showToast("抱歉无法获取直播id");
                    return;
                }
                // Status 1 shows an "ended" toast and 5 a "not started yet" toast; any other
                // status starts the live room through LiveClickStats.
                switch (data.getStatus()) {
                    case 1:
                        ToastUtils.showToast("直播已结束");
                        break;
                    case 5:
                        ToastUtils.showToast("直播暂未开始，敬请期待");
                        break;
                    default:
                        LiveClickStats.playLive(data.getName(), data.getNickName(), data.getRoomId(), data.getLiveId(), data.getUid(), data.getCoverLarge());
                        break;
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                if (ListUtils.isNotNull(getView())) {
                    getView().hideProgressDialog();
                }
                ToastUtils.showToast("网络错误，无法获取直播id");
            }
        });
    }

    /**
     * Resumes playback at trackId within albumId; both callbacks only close the progress dialog
     * that resumeOrPlayAlbum left open.
     */
    private void loadTrackList(long trackId, long albumId) {

        DataCallback<String> callback = new DataCallback<String>() {
            @Override
            public void onSuccess(String sdks) {
                if (getView() == null) return;
                getView().hideProgressDialog();
            }

            @Override
            public void onError(ErrorResponse r) {
                if (getView() == null) return;
                getView().hideProgressDialog();
            }
        };
        callback.attach(this);
        getModel().playTrack(trackId, albumId, callback.build());
    }

    @Override
    public void setArguments(Bundle arguments) {
        super.setArguments(arguments);
        if (arguments == null) {
            return;
        }
        // getInt returns 0 for a missing key, which keeps loadTabContent idle.
        tabId = arguments.getInt("bundle_tab_id");
        tabType = arguments.getInt("bundle_tab_type");
        // Registration happens here rather than in the constructor because the type is only known
        // now; onDestroy removes it under the same condition.
        if (tabType == 1) {
            loginManager.addLoginStateListener(loginListener);
        }
    }

    @Override
    public List<BoutiqueMultiItem> buildItems(List<IOTCardVO> list, List<IOTAlbumFull> albums) {
        // Cards come first and albums after, each wrapped in its own item; e.g. 2 cards and 3
        // albums give 5 items, where indices 0–1 hold cards and 2–4 hold albums.
        List<BoutiqueMultiItem> items = new ArrayList<>();
        for (IOTCardVO card : list) {
            BoutiqueMultiItem boutiqueMultiItem = new BoutiqueMultiItem();
            boutiqueMultiItem.setCard(card);
            items.add(boutiqueMultiItem);
        }

        for (IOTAlbumFull album : albums) {
            BoutiqueMultiItem boutiqueMultiItem = new BoutiqueMultiItem();
            boutiqueMultiItem.setAlbum(album);
            items.add(boutiqueMultiItem);
        }

        return items;
    }

    @Override
    public void resumeOrPlayAlbum(long albumId) {
        if (ListUtils.isNotNull(getView())) {
            getView().showProgressDialog("请稍后...");
        }
        DataCallback<IOTSinglePlayRecord> callback = new DataCallback<IOTSinglePlayRecord>() {
            @Override
            public void onSuccess(IOTSinglePlayRecord sdk) {
                if (getView() == null) return;
                // When a record exists, the dialog stays open until loadTrackList's callback hides
                // it; in every other case it is hidden here before playAlbum.
                if (sdk != null && sdk.getExist()) {
                    // 恢复
                    loadTrackList(sdk.getTrackPlayRecord().getTrackId(), albumId);
                } else {
                    // 全新播放
                    getView().hideProgressDialog();
                    playAlbum(albumId);
                }
            }

            @Override
            public void onError(ErrorResponse r) {
                // A failed record query still plays the album fresh rather than doing nothing.
                if (getView() == null) return;
                getView().hideProgressDialog();
                playAlbum(albumId);
            }
        };
        callback.attach(this);
        getModel().queryPlayRecord(albumId, callback.build());
    }

    @Override
    public void playSingleTrackList(long albumId, long trackId) {
        if (ListUtils.isNotNull(getView())) {
            getView().showProgressDialog("正在获取一键听声音列表");
        }

        DataCallback<List<IOTTrackFull>> callback = new DataCallback<List<IOTTrackFull>>() {
            @Override
            public void onSuccess(List<IOTTrackFull> sdks) {
                if (ListUtils.isNotNull(getView())) {
                    getView().hideProgressDialog();
                }
                // Both a null and an empty list end with a toast and no playback.
                if (ListUtils.isNull(sdks) || sdks.size() == 0) {
                    ToastUtils.showToast("获取一键听声音为空");
                    return;
                }
                // The list key joins the two ids with a comma, e.g. album 12 and track 34 give
                // "12,34"; playback starts at index 0.
                String uniq = albumId + "," + trackId;
                AlbumPlayer.playTrackList(context, uniq, sdks, 0);
            }

            @Override
            public void onError(ErrorResponse r) {
                if (ListUtils.isNotNull(getView())) {
                    getView().hideProgressDialog();
                }
                ToastUtils.showToast("该栏目已下架，请稍后再试");
            }
        };
        callback.attach(this);
        getModel().loadOneKeyTracks(albumId, trackId, callback.build());
    }

    @Override
    public BoutiqueModel createModel() {
        return new BoutiqueTabModel();
    }
}
