/*
 * Renders the blocks of a search recommendation page. Each MultiRecommendBean carries an item type
 * and a list of IOTSearchItem. The constructor maps each type number to a layout. convert then
 * reads the type and either fills one top card from the first item (types 1 to 5) or gives the row
 * a nested RecyclerView through one of the setup helpers (types 3 and 6 to 13). Each helper builds
 * a new layout manager and child adapter on every bind, adds spacing at most once per recycled
 * view, and sends clicks to FragmentUtils navigation or playback.
 */
package com.ximalaya.ting.android.car.business.module.home.search.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.base.util.StringUtils;
import com.ximalaya.ting.android.car.business.model.MultiRecommendBean;
import com.ximalaya.ting.android.car.common.view.decoration.SpaceItemDecoration;
import com.ximalaya.ting.android.car.carbusiness.player.AlbumPlayer;
import com.ximalaya.ting.android.car.carbusiness.util.CoverUrls;
import com.ximalaya.ting.android.car.carbusiness.util.LiveClickStats;
import com.ximalaya.ting.android.car.carbusiness.reqeust.ItemConverter;
import com.ximalaya.ting.android.car.image.ImageLoader;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAnnouncer;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;
import com.ximalaya.ting.android.car.opensdk.model.search.IOTSearchItem;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseMultiItemAdapter;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.model.IOT.IOTAlbum;

import java.util.ArrayList;
import java.util.List;

public class SearchRecommendDocAdapter extends XmCarBaseMultiItemAdapter<MultiRecommendBean, BaseViewHolder> {

    /**
     * Types 1 to 5 get separate landscape and portrait layouts, chosen once here. The list types
     * share orientation-independent layouts.
     */
    public SearchRecommendDocAdapter(List<MultiRecommendBean> data) {
        super(data);
        addItemType(1, DeviceUtils.isLandscape() ? R.layout.item_recommend_top_album : R.layout.item_recommend_top_album_v);
        addItemType(2, DeviceUtils.isLandscape() ? R.layout.item_recommend_top_track : R.layout.item_recommend_top_track_v);
        addItemType(3, DeviceUtils.isLandscape() ? R.layout.item_recommend_top_announcer : R.layout.item_recommend_top_announcer_v);
        addItemType(4, DeviceUtils.isLandscape() ? R.layout.item_recommend_top_radio : R.layout.item_recommend_top_radio_v);
        addItemType(5, DeviceUtils.isLandscape() ? R.layout.item_recommend_top_live : R.layout.item_recommend_top_live_v);
        // Types 6 and 7 share one layout. convert fills it with a live list for 6 and a track list
        // for 7.
        addItemType(7, R.layout.item_recommend_top_category_album);
        addItemType(6, R.layout.item_recommend_top_category_album);
        // Types 8 to 13 all use the document layout. Only the setup helper that convert calls
        // differs between them.
        addItemType(9, R.layout.item_recommend_doc);
        addItemType(8, R.layout.item_recommend_doc);
        addItemType(10, R.layout.item_recommend_doc);
        addItemType(11, R.layout.item_recommend_doc);
        addItemType(12, R.layout.item_recommend_doc);
        addItemType(13, R.layout.item_recommend_doc);
        // Type 0 maps to the empty layout and has no case in convert. convert still reads the
        // first item before switching, so a type 0 bean also needs a non-empty list.
        addItemType(0, R.layout.empty);
    }

    /**
     * 设置声音列表
     */
    private void setupTrackList(BaseViewHolder helper, final List<IOTSearchItem> data) {
        // The view holder may be recycled, so the layout manager and adapter are replaced on every
        // bind. The decoration is not replaced.
        RecyclerView rvList = helper.getView(R.id.rv_list);
        LinearLayoutManager ll=new LinearLayoutManager(mContext);
        // Tracks scroll sideways in landscape and stack vertically in portrait.
        ll.setOrientation(DeviceUtils.isLandscape() ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(ll);
        // Checking the decoration count keeps a recycled row from gaining another 5px spacer each
        // time it is rebound.
        if (DeviceUtils.isPortrait() && rvList.getItemDecorationCount() == 0) {
            rvList.addItemDecoration(new SpaceItemDecoration(0, DimenUtils.getPixelSize(R.dimen.size_5px)));
        }
        SearchResultAdapter searchResultAdapter = new SearchResultAdapter(data);
        rvList.setAdapter(searchResultAdapter);
        // A click looks up the clicked entry in the child adapter's data and passes its id to
        // showAlbumById.
        searchResultAdapter.setOnItemClickListener((adapter, view, position) -> FragmentUtils.showAlbumById(searchResultAdapter.getData().get(position).getId()));
    }

    /**
     * 设置直播列表
     */
    private void setupLiveList(BaseViewHolder helper, final List<IOTSearchItem> data) {
        RecyclerView rvList = helper.getView(R.id.rv_list);
        // Landscape lays live rooms out in a 4-column grid. Portrait uses a vertical list with 5px
        // spacing.
        if (DeviceUtils.isLandscape()) {
            rvList.setLayoutManager(new GridLayoutManager(mContext, 4));
        } else {
            // The spacer is added once, the first time a portrait row is bound, and survives later
            // rebinds.
            if (rvList.getItemDecorationCount() == 0) {
                rvList.addItemDecoration(new SpaceItemDecoration(0, DimenUtils.getPixelSize(R.dimen.size_5px)));
            }
            rvList.setLayoutManager(new LinearLayoutManager(mContext));
        }
        LiveRoomAdapter liveRoomAdapter = new LiveRoomAdapter(data);
        rvList.setAdapter(liveRoomAdapter);
        // A click first reports the room through LiveClickStats. It then converts the item with
        // ItemConverter.toLive and plays a list holding only that room.
        liveRoomAdapter.setOnItemClickListener((adapter, view, position) -> {
            IOTSearchItem item = liveRoomAdapter.getData().get(position);
            LiveClickStats.playLive(item.getName(), item.getNickName(), item.getRoomId(), item.getId(),
                    item.getUid(), item.getCoverLarge());
            List<IOTLive> fives = new ArrayList<>();
            fives.add(ItemConverter.toLive(item));
            FragmentUtils.playLiveList(fives, 0, 1, -1, true);
        });
    }

    /**
     * 设置电台列表
     */
    private void setupCardList(BaseViewHolder helper, final List<IOTSearchItem> data) {
        RecyclerView rvList = helper.getView(R.id.rv_list);
        // Landscape shows radio cards in 2 columns and portrait in 1.
        rvList.setLayoutManager(new GridLayoutManager(mContext, DeviceUtils.isLandscape() ? 2 : 1));
        if (DeviceUtils.isPortrait() && rvList.getItemDecorationCount() == 0) {
            rvList.addItemDecoration(new SpaceItemDecoration(0, DimenUtils.getPixelSize(R.dimen.size_5px)));
        }
        RadioAdapter recommendAlbumListAdapter = new RadioAdapter(data);
        rvList.setAdapter(recommendAlbumListAdapter);
        // A click starts radio playback from the converted item, then opens the radio player
        // screen.
        recommendAlbumListAdapter.setOnItemClickListener((adapter, view, position) -> {
            IOTSearchItem item = recommendAlbumListAdapter.getData().get(position);
            AlbumPlayer.playRadio(mContext, CoverUrls.toRadio(item));
            FragmentUtils.showRadioPlayer();
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiRecommendBean item) {
        // Every type reads the first item, so a null or empty list throws here before the switch
        // runs.
        List<IOTSearchItem> data = item.getItems();
        IOTSearchItem iotSearchItem = data.get(0);
        switch (item.getItemType()) {
            case 1:
                // The announcer may be null, in which case the info line is left empty.
                IOTAnnouncer announcer = iotSearchItem.getAnnouncer();
                // The track count gets the "集" suffix. tv_status is first shown from isPaid, but
                // the type checks below set its final visibility in every branch.
                helper.setText(R.id.tv_name, iotSearchItem.getTitle())
                        .setText(R.id.tv_play_count, StringUtils.formatCount(iotSearchItem.getPlayCount()))
                        .setText(R.id.tv_track_count, iotSearchItem.getTrackCount() + "集")
                        .setVisible(R.id.tv_status, iotSearchItem.isPaid())
                        .setText(R.id.tv_info, announcer == null ? "" : announcer.getNickname());
                //畅听、付费状态
                ImageLoader.loadRounded(mContext, (ImageView) helper.getView(R.id.iv_cover), CoverUrls.getCoverUrl(iotSearchItem.getCover()),
                        R.drawable.pic_place_holder_default, DimenUtils.getPixelSize(R.dimen.size_4px), 0);
                // Album card tags: type 1 uses the vip tag, 2 the paid tag, 3 the pay tag, and any
                // other value hides the tag.
                int type = iotSearchItem.getType();
                if (type == 1) {
                    helper.setVisible(R.id.tv_status, true).setBackgroundRes(R.id.tv_status, R.drawable.bg_tag_vip).setText(R.id.tv_status, R.string.str_tag_vip);
                } else if (type == 2) {
                    helper.setVisible(R.id.tv_status, true).setBackgroundRes(R.id.tv_status, R.drawable.bg_tag_paid).setText(R.id.tv_status, R.string.str_tag_paid);
                } else if (type == 3) {
                    helper.setVisible(R.id.tv_status, true).setBackgroundRes(R.id.tv_status, R.drawable.bg_tag_pay).setText(R.id.tv_status, R.string.str_tag_pay);
                } else {
                    helper.setVisible(R.id.tv_status, false);
                }
                break;
            case 2:
                IOTAlbum album = iotSearchItem.getAlbum();
                // A track with no album shows "暂无" as its subtitle.
                String subTitle = album != null ? album.getTitle() : "暂无";
                helper.setText(R.id.tv_name, iotSearchItem.getTitle())
                        .setText(R.id.tv_info, subTitle)
                        .setText(R.id.tv_play_count, StringUtils.formatCount(iotSearchItem.getPlayCount()));
                ImageLoader.loadRounded(mContext, (ImageView) helper.getView(R.id.iv_cover), CoverUrls.getCoverUrl(iotSearchItem.getImage()),
                        R.drawable.pic_place_holder_default, DimenUtils.getPixelSize(R.dimen.size_4px), 0);
                // Track card tags: 1 vip, 2 try, 3 pay, 5 vip-first (the vip background with the
                // vip_first text). Any other value, including 4, hides the tag.
                int trackType = iotSearchItem.getType();
                if (trackType == 1) {
                    helper.setVisible(R.id.tv_status, true).setBackgroundRes(R.id.tv_status, R.drawable.bg_tag_vip).setText(R.id.tv_status, R.string.str_tag_vip);
                } else if (trackType == 2) {
                    helper.setVisible(R.id.tv_status, true).setBackgroundRes(R.id.tv_status, R.drawable.bg_tag_try).setText(R.id.tv_status, R.string.str_tag_try);
                } else if (trackType == 3) {
                    helper.setVisible(R.id.tv_status, true).setBackgroundRes(R.id.tv_status, R.drawable.bg_tag_pay).setText(R.id.tv_status, R.string.str_tag_pay);
                } else if (trackType == 5) {
                    helper.setVisible(R.id.tv_status, true).setBackgroundRes(R.id.tv_status, R.drawable.bg_tag_vip).setText(R.id.tv_status, R.string.str_tag_vip_first);
                } else {
                    helper.setVisible(R.id.tv_status, false);
                }
                break;
            case 3:
                // An empty or null description is shown as "暂无".
                String desc = TextUtils.isEmpty(iotSearchItem.getPersonDescribe()) ? "暂无" : iotSearchItem.getPersonDescribe();
                helper.setText(R.id.tv_name, iotSearchItem.getNickName())
                        .setText(R.id.tv_info, desc)
                        .setText(R.id.tv_play_count, StringUtils.formatCount(iotSearchItem.getFollowersCounts()));
                ImageLoader.loadRounded(mContext, (ImageView) helper.getView(R.id.iv_cover), iotSearchItem.getSmallPic(),
                        R.drawable.pic_place_holder_default, DimenUtils.getPixelSize(R.dimen.size_4px), 0);
                // The announcer card also lists the first item's albums in 3 columns with no added
                // spacing (isAnnouncer is true).
                setupAlbumList(helper, iotSearchItem, true);
                break;
            case 4:
                // A radio with no current program name shows "暂无节目单".
                String title = iotSearchItem.getPlayingProgramName();
                String coverLarge = iotSearchItem.getLargeCoverUrl();
                helper.setText(R.id.tv_name, iotSearchItem.getName())
                        .setText(R.id.tv_info, TextUtils.isEmpty(title) ? "暂无节目单" : title)
                        .setText(R.id.tv_play_count, StringUtils.formatCount(iotSearchItem.getPlayCount()));
                // The large cover is used when present; otherwise the small cover is used.
                ImageLoader.loadRounded(mContext, (ImageView) helper.getView(R.id.iv_cover), TextUtils.isEmpty(coverLarge) ?
                                iotSearchItem.getSmallCoverUrl() : coverLarge,
                        R.drawable.pic_place_holder_default, DimenUtils.getPixelSize(R.dimen.size_4px), 0);
                break;
            case 5:
                helper.setText(R.id.tv_name, iotSearchItem.getName())
                        .setText(R.id.tv_info, iotSearchItem.getNickName())
                        .setText(R.id.tv_tag, iotSearchItem.getCategoryName())
                        .setText(R.id.tv_play_count, StringUtils.formatCount(iotSearchItem.getPlayCount()));
                // The live cover URL comes from CoverUrls.getLiveCover applied to the whole search
                // item, not from a single field.
                ImageLoader.loadRounded(mContext, (ImageView) helper.getView(R.id.iv_cover), CoverUrls.getLiveCover(iotSearchItem),
                        R.drawable.pic_place_holder_default, DimenUtils.getPixelSize(R.dimen.size_4px), 0);
                break;
            // The list types put the bean's own title into tv_subtitle, then fill rv_list with the
            // bean's items.
            case 6:
                helper.setText(R.id.tv_subtitle, item.getTitle());
                setupLiveList(helper, data);
                break;
            case 7:
                helper.setText(R.id.tv_subtitle, item.getTitle());
                setupTrackList(helper, data);
                break;
            // Types 8, 10, 11 and 12 are all rendered as the same user grid.
            case 8:
            case 10:
            case 11:
            case 12:
                helper.setText(R.id.tv_subtitle, item.getTitle());
                setupUserList(helper, data);
                break;
            case 9:
                helper.setText(R.id.tv_subtitle, item.getTitle());
                // Only the albums of the first item are shown for type 9.
                setupAlbumList(helper, iotSearchItem, false);
                break;
            case 13:
                helper.setText(R.id.tv_subtitle, item.getTitle());
                // item.getItems() is the same list as data, so this passes all items to the card
                // list.
                setupCardList(helper, item.getItems());
                break;
        }
    }

    /**
     * 设置用户列表
     */
    private void setupUserList(BaseViewHolder helper, final List<IOTSearchItem> ais) {
        RecyclerView rvList = helper.getView(R.id.rv_list);
        // Users show in 3 columns in landscape and 2 in portrait. Portrait also gets an 8px
        // spacer, wider than the 5px used by the other lists.
        rvList.setLayoutManager(new GridLayoutManager(mContext, DeviceUtils.isLandscape() ? 3 : 2));
        if (DeviceUtils.isPortrait() && rvList.getItemDecorationCount() == 0) {
            rvList.addItemDecoration(new SpaceItemDecoration(0, DimenUtils.getPixelSize(R.dimen.size_8px)));
        }
        AnchorRecommendAdapter anchorRecommendAdapter = new AnchorRecommendAdapter(ais);
        rvList.setAdapter(anchorRecommendAdapter);
        // A click opens the author's albums using the clicked item's uid and nickname.
        anchorRecommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            IOTSearchItem item = anchorRecommendAdapter.getData().get(position);
            FragmentUtils.showAuthorAlbum(item.getUid(), item.getNickName());
        });
    }

    /**
     * 设置专辑列表
     */
    private void setupAlbumList(BaseViewHolder helper, IOTSearchItem item, boolean isAnnouncer) {
        RecyclerView rvList = helper.getView(R.id.rv_list);
        // Columns: 3 when in landscape or for an announcer card, else 2. For example, a portrait
        // type 9 row gets 2 columns plus a 5px spacer, while a portrait announcer card gets 3
        // columns and no spacer.
        rvList.setLayoutManager(new GridLayoutManager(mContext, DeviceUtils.isLandscape() || isAnnouncer ? 3 : 2));
        if (DeviceUtils.isPortrait() && !isAnnouncer && rvList.getItemDecorationCount() == 0) {
            rvList.addItemDecoration(new SpaceItemDecoration(0, DimenUtils.getPixelSize(R.dimen.size_5px)));
        }
        // The albums come from the single item passed in. isAnnouncer is handed on so
        // AlbumGridAdapter can vary its rendering.
        AlbumGridAdapter albumListAdapter = new AlbumGridAdapter(item.getAlbums(), isAnnouncer);
        rvList.setAdapter(albumListAdapter);
        // A click opens the album whose id matches the clicked grid entry.
        albumListAdapter.setOnItemClickListener((adapter, view, position) -> FragmentUtils.showAlbumById(albumListAdapter.getData().get(position).getId()));
    }
}
