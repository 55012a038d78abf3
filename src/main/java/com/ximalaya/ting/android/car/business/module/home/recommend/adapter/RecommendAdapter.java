/*
 * Binds home recommendation cards into a spannable grid, sizing each card by its style on pad
 * devices and giving every card one shared layout and a 1x1 cell elsewhere. During convert, each
 * card's segment whose time window contains the server time is bound, and its id, title, router,
 * router type and flags are stored in maps keyed by adapter position. The public getters read
 * those maps and return defaults for positions never bound, so they are only meaningful after
 * convert has run for that position. The play icons come from the shared play state, queried by
 * the album, live room or card segment that the stored router points to. setExpanded flips one
 * flag and rebinds every item.
 */
package com.ximalaya.ting.android.car.business.module.home.recommend.adapter;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.base.util.StringUtils;
import com.ximalaya.ting.android.car.business.model.RecommendMulityItem;
import com.ximalaya.ting.android.car.f.time.CarHttpClient;
import com.ximalaya.ting.android.car.image.ImageLoader;
import com.ximalaya.ting.android.car.manager.PlayStateModule;
import com.ximalaya.ting.android.car.opensdk.model.recommend.IOTCardSegent;
import com.ximalaya.ting.android.car.opensdk.model.recommend.IOTCardVO;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseMultiItemAdapter;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lucasr.twowayview.widget.SpannableGridLayoutManager;

/**
 * 为你推荐适配器
 */
public class RecommendAdapter extends XmCarBaseMultiItemAdapter<RecommendMulityItem, BaseViewHolder> {

    /**
     * Keyed by adapter position and filled in convert from the active segment; entries are
     * overwritten but never removed, so a position keeps the last segment written for it.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, Long> cardIds = new HashMap<>();
    /**
     * Keyed by adapter position like cardIds, holding the active segment's title.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, String> cardTitles = new HashMap<>();
    //跳转地址
    private Map<Integer, String> cardRouters = new HashMap<>();
    //跳转类型，默认1
    private Map<Integer, Integer> cardRouterTypes = new HashMap<>();
    //是否为二级页面（1为是）
    private Map<Integer, Boolean> secondaryPages = new HashMap<>();
    //是否为一键播放（1为是）
    private Map<Integer, Boolean> oneKeyPlays = new HashMap<>();
    /**
     * Starts true; when false, pad cards of any style but 1 skip segment binding, and all cards
     * but style 1 skip the play button setup in convert.
     */
    private boolean expanded = true;

    /**
     * Registers layouts for item types 1 to 4: a distinct layout for each on pad, and the same
     * shared layout for all four on other devices.
     */
    public RecommendAdapter(List<RecommendMulityItem> data) {
        super(data);
        if (DeviceUtils.isPad()) {
            addItemType(1, R.layout.item_recommend_type_big);
            addItemType(2, R.layout.item_recommend_type_horizontal);
            addItemType(3, R.layout.item_recommend_type_small);
            addItemType(4, R.layout.item_recommend_type_vertical);
        } else {
            addItemType(1, R.layout.item_recommend_type_other);
            addItemType(2, R.layout.item_recommend_type_other);
            addItemType(3, R.layout.item_recommend_type_other);
            addItemType(4, R.layout.item_recommend_type_other);
        }
    }

    /**
     * Replaces the backing list without notifying the view, so the caller must trigger a refresh;
     * null becomes an empty list, and the position-keyed maps stay as they are until convert
     * overwrites them.
     */
    public void setData(List<RecommendMulityItem> data) {
        this.mData = data == null ? new ArrayList<RecommendMulityItem>() : data;
    }

    /**
     * 根据ItemPosition获取是否一键播放
     * @param position
     * @return
     */
    public boolean isOneKeyPlay(int position) {
        // Unboxes the flag stored by bindFlags, falling back to false when the position has no
        // entry.
        return ListUtils.isNotNull(oneKeyPlays.get(position)) ? oneKeyPlays.get(position) : false;
    }

    /**
     * 根据ItemPosition获取对应的CardId
     *
     * @param position
     * @return
     */
    public long getCardId(int position) {
        // Returns -1 when no active segment has been stored for the position.
        return ListUtils.isNotNull(cardIds.get(position)) ? cardIds.get(position) : -1;
    }

    /**
     * 根据ItemPosition获取对应的Router
     *
     * @param position
     * @return
     */
    public String getCardRouter(int position) {
        // Returns an empty string when no router is stored, which the id parsers below turn into
        // -1.
        return ListUtils.isNotNull(cardRouters.get(position)) ? cardRouters.get(position) : "";
    }

    /**
     * 根据ItemPosition获取对应的RouterType
     *
     * @param position
     * @return
     */
    public Integer getCardRouterType(int position) {
        // Defaults to 1 whenever no router is stored for the position; for example, a position
        // never bound yields 1, while a bound one yields the type stored in convert.
        return ListUtils.isNotNull(cardRouters.get(position)) ? cardRouterTypes.get(position) : Integer.valueOf(1);
    }

    /**
     * 根据ItemPosition获取是否为二级页面
     *
     * @param position
     * @return
     */
    public boolean isSecondaryPage(int position) {
        // Falls back to false when bindFlags has not run for the position.
        return ListUtils.isNotNull(secondaryPages.get(position)) ? secondaryPages.get(position) : false;
    }

    /**
     * Sizes the cell, picks the active segment, fills the views and the position maps, binds trace
     * data, then sets up the play button; the play step reads the maps just written, so it must
     * come after segment binding.
     */
    @Override
    protected void convert(BaseViewHolder helper, RecommendMulityItem item) {
        // A null item binds nothing, leaving whatever the recycled view last showed.
        if (item == null) {
            return;
        }
        View itemView = helper.itemView;
        IOTCardVO iotCardVO = item.getIOTCardVO();
        int cardType = iotCardVO.getCardStyle();
        // The cast requires the list to be laid out by SpannableGridLayoutManager; any other
        // layout manager would make it throw ClassCastException.
        SpannableGridLayoutManager.LayoutParams layoutParams = (SpannableGridLayoutManager.LayoutParams) itemView
                .getLayoutParams();
        // This position is the key for every map, so callers must pass the same adapter position
        // to the getters.
        int itemPosition = helper.getAdapterPosition();
        if (DeviceUtils.isPad()) {
            // Span per style: style 1 takes 2 columns by 2 rows, style 2 takes 2 columns by 1 row,
            // style 4 takes 1 column by 2 rows, and style 3 or any unknown style takes a single
            // cell.
            switch (cardType) {
                case 2:
                    layoutParams.colSpan = 2;
                    layoutParams.rowSpan = 1;
                    break;
                case 1:
                    layoutParams.colSpan = 2;
                    layoutParams.rowSpan = 2;
                    break;
                case 3:
                    layoutParams.colSpan = 1;
                    layoutParams.rowSpan = 1;
                    break;
                case 4:
                    layoutParams.colSpan = 1;
                    layoutParams.rowSpan = 2;
                    break;
                default:
                    layoutParams.colSpan = 1;
                    layoutParams.rowSpan = 1;
                    break;
            }
            itemView.setLayoutParams(layoutParams);

            // Style 1 cards are bound even when collapsed; other styles are bound only when
            // expanded, so collapsed ones keep their previous content.
            if (expanded || iotCardVO.getCardStyle() == 1) {
                if (iotCardVO.getCardStyle() == 1) {
                    // Day and week labels are shown or hidden together, judged only on whether the
                    // day text is empty.
                    if (!StringUtils.isNotEmpty(iotCardVO.getDay())) {
                        helper.setVisible(R.id.tv_up_week, false);
                        helper.setVisible(R.id.tv_bottom_week, false);
                    } else {
                        helper.setVisible(R.id.tv_up_week, true);
                        helper.setVisible(R.id.tv_bottom_week, true);
                        helper.setText(R.id.tv_up_week, iotCardVO.getDay());
                        helper.setText(R.id.tv_bottom_week, iotCardVO.getWeek());
                    }
                }
                // Resetting the title to the divider before the loop means a card with no active
                // segment shows the divider rather than text left from a recycled view.
                helper.setText(R.id.tv_card_title, "");
                helper.setBackgroundRes(R.id.tv_card_title, R.drawable.home_img_card_line);
                // Every segment whose window strictly contains the server time is bound, and each
                // match overwrites the last; for example, with windows 100–200 and 150–300 at time
                // 160 the second segment wins.
                for (IOTCardSegent iotCardSegent : iotCardVO.getIOTCardSegents()) {
                    // Server time is used, not the device clock, so the device's own clock setting
                    // does not affect which segment is active.
                    long now = CarHttpClient.getInstance().getServerTime();
                    if (iotCardSegent.getDurationBegin() < now
                            && iotCardSegent.getDurationEnd() > now) {
                        // Recorded on the card so that the trace data bound after the loop refers
                        // to the active segment.
                        iotCardVO.setTraceIOTCardSegent(iotCardSegent);
                        cardIds.put(itemPosition, iotCardSegent.getId());
                        cardTitles.put(itemPosition, iotCardSegent.getCardTitle());
                        cardRouters.put(itemPosition, iotCardSegent.getRouter());
                        cardRouterTypes.put(itemPosition, iotCardSegent.getRouterType());
                        bindFlags(itemPosition, helper, iotCardSegent);
                        //展示图片
                        bindCover(helper, iotCardSegent);
                        TextView tvCardTitle = helper.getView(R.id.tv_card_title);
                        //是否展示副标题
                        if (iotCardVO.getCardStyle() == 2 || iotCardVO.getCardStyle() == 1) {
                            if (StringUtils.isEmpty((CharSequence) iotCardSegent.getCardSubTitle())) {
                                //无副标题
                                if (iotCardVO.getCardStyle() == 1) {
                                    tvCardTitle.setMaxLines(2);
                                    // Style 1 without a subtitle lets the title use two lines and
                                    // removes the subtitle view from the layout. Style 2 shows the
                                    // frame as a divider line instead.
                                    helper.setGone(R.id.tv_card_subtitle, false);
                                    helper.setBackgroundRes(R.id.fra_card_subtitle, 0);
                                } else {
                                    tvCardTitle.setMaxLines(1);
                                    helper.setGone(R.id.tv_card_subtitle, false);
                                    helper.setBackgroundRes(R.id.fra_card_subtitle, R.drawable.home_img_card_line_long);
                                    helper.setVisible(R.id.fra_card_subtitle, true);
                                }
                            } else {
                                // With a subtitle, the title is limited to one line and both the
                                // subtitle and its frame are shown without a background.
                                tvCardTitle.setMaxLines(1);
                                //有副标题
                                helper.setGone(R.id.tv_card_subtitle, true);
                                helper.setText(R.id.tv_card_subtitle, iotCardSegent.getCardSubTitle());
                                helper.setBackgroundRes(R.id.tv_card_subtitle, 0);
                                helper.setVisible(R.id.fra_card_subtitle, true);
                                helper.setBackgroundRes(R.id.fra_card_subtitle, 0);
                            }
                        }
                    }
                }
            }
        } else {
            // Off pad, every card fills one cell and is bound regardless of the expanded flag,
            // with no subtitle or day handling.
            layoutParams.rowSpan = 1;
            layoutParams.colSpan = 1;
            itemView.setLayoutParams(layoutParams);
            for (IOTCardSegent iotCardSegent : iotCardVO.getIOTCardSegents()) {
                long now = CarHttpClient.getInstance().getServerTime();
                if (iotCardSegent.getDurationBegin() < now
                        && iotCardSegent.getDurationEnd() > now) {
                    iotCardVO.setTraceIOTCardSegent(iotCardSegent);
                    cardIds.put(itemPosition, iotCardSegent.getId());
                    cardTitles.put(itemPosition, iotCardSegent.getCardTitle());
                    cardRouters.put(itemPosition, iotCardSegent.getRouter());
                    cardRouterTypes.put(itemPosition, iotCardSegent.getRouterType());
                    bindFlags(itemPosition, helper, iotCardSegent);
                    //展示图片
                    bindCover(helper, iotCardSegent);
                }
            }
        }

        // Bound after segment selection so the trace data carries the segment chosen above.
        AutoTraceHelper.bindData(helper.itemView, "Recommend_Adapter_ItemView", iotCardVO);
        AutoTraceHelper.bindData(helper.getView(R.id.iv_card_play_bg), "Recommend_Adapter_ItemView_Play", iotCardVO);

        if (expanded || iotCardVO.getCardStyle() == 1) {
            // Clicks on the play background are routed to the adapter's child-click listener.
            helper.addOnClickListener(R.id.iv_card_play_bg);

            // Joins the card id and stored segment id, e.g. card 12 with segment 34 gives "12,34";
            // with no stored segment the second part reads "null".
            String uniqueSegmentId = iotCardVO.getId() + "," + String.valueOf(cardIds.get(itemPosition));
            // Router type 2 checks the album parsed from the router, type 3 checks the live room,
            // and any other type checks the card segment itself.
            int routerType = getCardRouterType(itemPosition);
            boolean shouldPause;
            if (routerType == 2) {
                shouldPause = PlayStateModule.getInstance().isAlbumPlaying(parseAlbumId(getCardRouter(itemPosition)));
            } else if (routerType == 3) {
                shouldPause = PlayStateModule.getInstance().isLivePlaying(parseLiveId(getCardRouter(itemPosition)));
            } else {
                shouldPause = PlayStateModule.getInstance().isCardPlaying(uniqueSegmentId);
            }

            // The button image depends on whether the target is currently playing: while it plays,
            // the pause icon is shown.
            helper.setImageResource(R.id.iv_card_play,
                    shouldPause ? R.drawable.car_icon_homecard_pause : R.drawable.car_icon_homecard_play);
            helper.setImageResource(R.id.iv_card_play_bg,
                    shouldPause ? R.drawable.recommend_play : R.drawable.recommend_pause);
        }
    }

    /**
     * 解析router为专辑Id
     */
    private long parseAlbumId(String uri) {
        // Reads the albumId query parameter, e.g. a router ending in "?albumId=123" gives 123; an
        // empty router or missing parameter gives -1, and a non-numeric value makes Long.valueOf
        // throw NumberFormatException.
        if (TextUtils.isEmpty(uri)) {
            return -1;
        }
        Uri u = Uri.parse(uri);
        String sAlbumId = u.getQueryParameter("albumId");
        if (!TextUtils.isEmpty(sAlbumId)) {
            return Long.valueOf(sAlbumId);
        }
        return -1;
    }

    /**
     * 解析router为liveId
     */
    private long parseLiveId(String uri) {
        // Same scheme as parseAlbumId but for the liveId parameter, returning -1 when the router
        // or parameter is empty.
        if (TextUtils.isEmpty(uri)) {
            return -1;
        }
        Uri u = Uri.parse(uri);
        final String sLiveId = u.getQueryParameter("liveId");
        if (!TextUtils.isEmpty(sLiveId)) {
            return Long.valueOf(sLiveId);
        }
        return -1;
    }

    /**
     * 设置封面
     *
     * @param helper
     * @param iotCardSegent
     */
    private void bindCover(BaseViewHolder helper, IOTCardSegent iotCardSegent) {
        // Pad cards use the large cover, others the vertical one, matching the bigger pad cells.
        String url = iotCardSegent.getVerticalCover();
        if (DeviceUtils.isPad()) {
            url = iotCardSegent.getLargeCover();
        }
        // Loads the cover center-cropped with rounded corners of the size_4px dimension, showing
        // the rounded placeholder until it arrives.
        ImageLoader.loadRounded(helper.itemView, (ImageView) helper.getView(R.id.iv_card_cover),
                url, R.drawable.shape_radius_4px_white_ten, DimenUtils.getPixelSize(R.dimen.size_4px),
                ImageLoader.ImageScaleType.CENTER_CROP);
        // An empty title shows the divider background instead of text; a non-empty title clears
        // that background so only the text shows.
        if (StringUtils.isEmpty((CharSequence) iotCardSegent.getCardTitle())) {
            //无标题
            helper.setText(R.id.tv_card_title, "");
            helper.setBackgroundRes(R.id.tv_card_title, R.drawable.home_img_card_line);
        } else {
            //有标题
            helper.setText(R.id.tv_card_title, iotCardSegent.getCardTitle());
            helper.setBackgroundRes(R.id.tv_card_title, 0);
        }
    }

    /**
     * 展示标签 （播放/二级页面）
     *
     * @param position
     * @param helper
     * @param iotCardSegent
     */
    private void bindFlags(int position, BaseViewHolder helper, IOTCardSegent iotCardSegent) {
        // Only a value of 1 counts as true for either flag; each result is stored for the position
        // and drives the secondary-page marker and both play views.
        if (iotCardSegent.getIsSecondaryPage() == 1) {
            secondaryPages.put(position, true);
            helper.setVisible(R.id.iv_secondary_page, true);
        } else {
            secondaryPages.put(position, false);
            helper.setVisible(R.id.iv_secondary_page, false);
        }
        if (iotCardSegent.getIsOneKeyPlay() == 1) {
            oneKeyPlays.put(position, true);
            helper.setVisible(R.id.iv_card_play, true);
            helper.setVisible(R.id.iv_card_play_bg, true);
        } else {
            oneKeyPlays.put(position, false);
            helper.setVisible(R.id.iv_card_play, false);
            helper.setVisible(R.id.iv_card_play_bg, false);
        }
    }

    /**
     * Stores the flag and rebinds every item, since convert checks the flag for each card.
     */
    public void setExpanded(int positionOne, int positionTwo, boolean expanded) {
        this.expanded = expanded;
        this.notifyDataSetChanged();
    }
}
