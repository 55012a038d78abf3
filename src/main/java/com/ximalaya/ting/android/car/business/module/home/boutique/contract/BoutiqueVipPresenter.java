/*
 * Presenter contract for a single boutique tab page, working between BoutiqueVipView and
 * BoutiqueModel. The only logic here is loadData's order: the user info is refreshed first, and
 * the tab content is loaded after that.
 */
package com.ximalaya.ting.android.car.business.module.home.boutique.contract;

import com.ximalaya.ting.android.car.business.model.BoutiqueMultiItem;
import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.opensdk.model.recommend.IOTCardVO;

import java.util.List;

/**
 * 精品 tab 的 presenter
 */
public abstract class BoutiqueVipPresenter extends BaseFragmentPresenter<BoutiqueVipView, BoutiqueModel> {

    /**
     * 页面可见时加载 tab 内容
     */
    public abstract void onVisible();

    /**
     * refreshUserInfo is called before onVisible, so the user state is requested before the
     * content. Each loadData call triggers both.
     */
    @Override
    public void loadData() {
        refreshUserInfo();
        onVisible();
    }

    /**
     * Combines cards and albums into the item list the page displays.
     */
    public abstract List<BoutiqueMultiItem> buildItems(List<IOTCardVO> cards, List<IOTAlbumFull> albums);

    public abstract void refreshUserInfo();

    /**
     * VIP 头部的点击
     */
    public abstract void onPlayAction();

    public abstract void openLive(long liveId);

    public abstract void resumeOrPlayAlbum(long albumId);

    public abstract void playSingleTrackList(long cardId, long segmentId);
}
