/*
 * Renders a mixed list of recommendation cards (item type 1) and albums (item type 2), with
 * layouts picked per orientation at construction. For a card, convert finds the segment whose time
 * window contains the current server time. It binds that segment's cover, title and flags, and
 * records its id, title, router, router type, secondary-page flag and one-key-play flag in maps
 * keyed by position after headers. The public getters read those maps so callers can act on a
 * position after it has been bound, falling back to defaults when nothing was stored.
 * setPlayEnabled changes one adapter-wide flag and rebinds every item, which recomputes play
 * listeners and icons from PlayStateModule.
 */
package com.ximalaya.ting.android.car.business.module.home.boutique.adapter;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.base.util.StringUtils;
import com.ximalaya.ting.android.car.business.model.BoutiqueMultiItem;
import com.ximalaya.ting.android.car.carbusiness.util.CoverUrls;
import com.ximalaya.ting.android.car.f.time.CarHttpClient;
import com.ximalaya.ting.android.car.image.ImageLoader;
import com.ximalaya.ting.android.car.manager.PlayStateModule;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.opensdk.model.recommend.IOTCardSegent;
import com.ximalaya.ting.android.car.opensdk.model.recommend.IOTCardVO;
import com.ximalaya.ting.android.car.view.CarImageView;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseMultiItemAdapter;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 精品页卡片与专辑列表适配器
 */
public class BoutiqueVipAdapter extends XmCarBaseMultiItemAdapter<BoutiqueMultiItem, BaseViewHolder> {

  /**
   * Keyed by data position (layout position minus header count). Entries are written only when
   * convert binds a card with a segment active at server time, and none is ever removed, so each
   * key holds the last such binding.
   */
  @SuppressLint("UseSparseArrays") private Map<Integer, Long> segmentIds = new HashMap<>();
  @SuppressLint("UseSparseArrays") private Map<Integer, String> cardNames = new HashMap<>();
  private Map<Integer, String> routers = new HashMap<>();
  private Map<Integer, Integer> routerTypes = new HashMap<>();
  private Map<Integer, Boolean> secondaryPages = new HashMap<>();
  private Map<Integer, Boolean> oneKeyPlays = new HashMap<>();
  /**
   * Adapter-wide switch: when false, only cards of style 1 still get the play click listener and
   * play-state icons.
   */
  private boolean playEnable = true;

  /**
   * Type 1 is a card and type 2 an album. Orientation is checked once, so the layout ids stay
   * fixed for the adapter's life.
   */
  public BoutiqueVipAdapter(List<BoutiqueMultiItem> data) {
    super(data);
    if (DeviceUtils.isLandscape()) {
      addItemType(1, R.layout.item_recommend_type_vertical);
      addItemType(2, R.layout.item_boutique_album);
    } else {
      addItemType(1, R.layout.item_boutique_card_horizontal);
      addItemType(2, R.layout.item_common_album_horizontal);
    }
  }

  @Override protected void convert(BaseViewHolder holder, BoutiqueMultiItem boutiqueMultiItem) {
    if (boutiqueMultiItem.getItemType() == 1) {
      IOTCardVO card = boutiqueMultiItem.getCard();
      // Subtracting the header count makes the map keys data-based; for example, layout position 3
      // with one header stores under key 2.
      int position = holder.getLayoutPosition() - getHeaderLayoutCount();
      if (DeviceUtils.isLandscape()) {
        // Landscape cards get a fixed width and fill the height; portrait cards fill the width
        // with a fixed height.
        holder.itemView.setLayoutParams(
            new ConstraintLayout.LayoutParams(DimenUtils.getPixelSize(R.dimen.size_104px),
                ConstraintLayout.LayoutParams.MATCH_PARENT));
      } else {
        holder.itemView.setLayoutParams(
            new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DimenUtils.getPixelSize(R.dimen.size_98px)));
      }
      // Server time, not device time, decides which segment is live, and both bounds are strict:
      // begin 100 and end 200 match at 150 but not at 200. If several segments match, each is
      // bound in turn and the last one wins in both views and maps. If none matches, the maps keep
      // whatever this position held before.
      for (IOTCardSegent segent : card.getIOTCardSegents()) {
        long playPosition = CarHttpClient.getInstance().getServerTime();
        if (segent.getDurationBegin() < playPosition && segent.getDurationEnd() > playPosition) {
          card.setTraceIOTCardSegent(segent);
          segmentIds.put(position, segent.getId());
          cardNames.put(position, segent.getCardTitle());
          routers.put(position, segent.getRouter());
          routerTypes.put(position, segent.getRouterType());

          //二级页 和 一键播标志
          bindSecondaryAndPlayState(position, holder, segent);

          // 卡片信息信息设置
          bindCardCoverAndTitle(holder, segent);

          TextView tvTitle = holder.getView(R.id.tv_card_title);
          // continue skips only the subtitle handling below; the maps, flags, cover and title are
          // already set for this segment.
          if (card.getCardStyle() != 2 && card.getCardStyle() != 1) {
            continue;
          }
          if (StringUtils.isEmpty(segent.getCardSubTitle())) {
            //若无二级标题，隐藏二级标题或加分割线
            if (card.getCardStyle() == 1) {
              tvTitle.setMaxLines(2);
              holder.setGone(R.id.tv_card_subtitle, false);
              holder.setBackgroundRes(R.id.fra_card_subtitle, 0);
            } else {
              tvTitle.setMaxLines(1);
              holder.setGone(R.id.tv_card_subtitle, false);
              holder.setBackgroundRes(R.id.fra_card_subtitle, R.drawable.home_img_card_line_long);
              holder.setVisible(R.id.fra_card_subtitle, true);
            }
          } else {
            tvTitle.setMaxLines(1);
            //若有二级标题，显示二级标题，并去掉分割线
            holder.setGone(R.id.tv_card_subtitle, true);
            holder.setText(R.id.tv_card_subtitle, segent.getCardSubTitle());
            holder.setBackgroundRes(R.id.tv_card_subtitle, 0);
            holder.setVisible(R.id.fra_card_subtitle, true);
            holder.setBackgroundRes(R.id.fra_card_subtitle, 0);
          }
        }
      }
      //卡片打点
      AutoTraceHelper.bindData(holder.itemView, "Boutique_Adapter_ItemView", card);
      AutoTraceHelper.bindData(holder.getView(R.id.iv_card_play_bg), "Boutique_Adapter_ItemView_Play",
          card);
      //判断一键播能力、更新播放状态
      if (playEnable || card.getCardStyle() == 1) {
        holder.addOnClickListener(R.id.iv_card_play_bg);

        // The page id joins card id and segment id with a comma; for example, card 12 with segment
        // 34 gives "12,34".
        String pageID = String.valueOf(card.getId()) + "," + segmentIds.get(position);
        // Router type 2 checks playback by album id and type 3 by live id, both parsed from the
        // stored router's query string. Any other type, including the default 1 for a position
        // with no router, checks by the page id.
        int routerType = getRouterType(position);
        boolean isPlaying;
        if (routerType == 2) {
          isPlaying = PlayStateModule.getInstance().isAlbumPlaying(parseAlbumId(getRouter(position)));
        } else if (routerType == 3) {
          isPlaying = PlayStateModule.getInstance().isLivePlaying(parseLiveId(getRouter(position)));
        } else {
          isPlaying = PlayStateModule.getInstance().isCardPlaying(pageID);
        }
        holder.setImageResource(R.id.iv_card_play,
            isPlaying ? R.drawable.car_icon_homecard_pause : R.drawable.car_icon_homecard_play);
        holder.setImageResource(R.id.iv_card_play_bg,
            isPlaying ? R.drawable.recommend_play : R.drawable.recommend_pause);
      }
    } else if (boutiqueMultiItem.getItemType() == 2) {
      IOTAlbumFull album = boutiqueMultiItem.getAlbum();
      AutoTraceHelper.bindData(holder.itemView, "Boutique_Adapter_ItemView", album);
      if (DeviceUtils.isLandscape()) {
        holder.setText(R.id.tv_title, album.getTitle())
            .setText(R.id.tv_play_count, StringUtils.formatCount(album.getPlayCount()));
        ((CarImageView) holder.getView(R.id.iv_cover)).loadNetRes(
            CoverUrls.getCoverUrl(album.getCover())).radius(DimenUtils.getPixelSize(R.dimen.size_4px)).build();
        // Album types 1, 2 and 3 show the VIP, paid and pay tags respectively; any other type
        // hides the tag.
        switch (album.getType()) {
          case 1:
            holder.setVisible(R.id.tv_status, true)
                .setBackgroundRes(R.id.tv_status, R.drawable.bg_tag_vip)
                .setText(R.id.tv_status, R.string.str_tag_vip);
            break;
          case 2:
            holder.setVisible(R.id.tv_status, true)
                .setBackgroundRes(R.id.tv_status, R.drawable.bg_tag_paid)
                .setText(R.id.tv_status, R.string.str_tag_paid);
            break;
          case 3:
            holder.setVisible(R.id.tv_status, true)
                .setBackgroundRes(R.id.tv_status, R.drawable.bg_tag_pay)
                .setText(R.id.tv_status, R.string.str_tag_pay);
            break;
          default:
            holder.setVisible(R.id.tv_status, false);
            break;
        }
      } else {
        // The author view is set only if this layout has one; a missing announcer yields an empty
        // name.
        if (holder.getView(R.id.tv_author_name) != null) {
          holder.setText(R.id.tv_author_name,
              album.getAnnouncer() != null ? album.getAnnouncer().getNickname() : "");
        }
        CarImageView carImageView = holder.getView(R.id.iv_album);
        carImageView.loadNetRes(
            CoverUrls.getCoverUrl(album.getCover())).radius(DimenUtils.getPixelSize(R.dimen.size_4px));
        if (DeviceUtils.isLandscape()) {
          carImageView.roundTopLeft().roundBottomLeft();
        }
        carImageView.build();
        holder.setText(R.id.album_title, album.getTitle() == null ? "" : album.getTitle());
        holder.setText(R.id.tv_episode_count,
            String.format(Locale.getDefault(), "%d集", album.getIncludeTrackCount()));
        holder.setText(R.id.tv_play_count, StringUtils.formatCount(album.getPlayCount()));
        switch (album.getType()) {
          case 1:
            holder.setVisible(R.id.tv_status, true)
                .setBackgroundRes(R.id.tv_status, R.drawable.bg_tag_vip)
                .setText(R.id.tv_status, R.string.str_tag_vip);
            break;
          case 2:
            holder.setVisible(R.id.tv_status, true)
                .setBackgroundRes(R.id.tv_status, R.drawable.bg_tag_paid)
                .setText(R.id.tv_status, R.string.str_tag_paid);
            break;
          case 3:
            holder.setVisible(R.id.tv_status, true)
                .setBackgroundRes(R.id.tv_status, R.drawable.bg_tag_pay)
                .setText(R.id.tv_status, R.string.str_tag_pay);
            break;
          default:
            holder.setVisible(R.id.tv_status, false);
            break;
        }
      }
    }
  }

  /**
   * 是否支持一键播
   */
  public boolean isOneKeyPlay(int position) {
    // The stored Boolean is returned only when ListUtils.isNotNull accepts it; otherwise the
    // answer is false.
    if (ListUtils.isNotNull(oneKeyPlays.get(position))) {
      return oneKeyPlays.get(position);
    }
    return false;
  }

  /**
   * 获取子段ID
   */
  public long getSegmentId(int position) {
    // -1 is the result when no segment id has been recorded for this position.
    if (ListUtils.isNotNull(segmentIds.get(position))) {
      return segmentIds.get(position);
    }
    return -1;
  }

  /**
   * 获取router信息
   */
  public String getRouter(int position) {
    if (ListUtils.isNotNull(routers.get(position))) {
      return routers.get(position);
    }
    return "";
  }

  /**
   * 获取router信息type
   */
  public Integer getRouterType(int position) {
    // When no router is stored, the type defaults to 1, which sends convert to the page-id play
    // check.
    if (ListUtils.isNotNull(routers.get(position))) {
      return routerTypes.get(position);
    }
    return 1;
  }

  /**
   * 从router中解析liveId
   */
  private long parseLiveId(String liveRouter) {
    // Reads the liveId query parameter: a router ending in ?liveId=88 gives 88. An empty router or
    // a missing parameter gives -1, and a non-numeric value makes Long.valueOf throw
    // NumberFormatException.
    if (TextUtils.isEmpty(liveRouter)) {
      return -1;
    }
    Uri uri = Uri.parse(liveRouter);
    String id = uri.getQueryParameter("liveId");
    if (TextUtils.isEmpty(id)) {
      return -1;
    }
    return Long.valueOf(id);
  }

  /**
   * 是否跳转二级页
   */
  public boolean isSecondaryPage(int position) {
    if (ListUtils.isNotNull(secondaryPages.get(position))) {
      return secondaryPages.get(position);
    }
    return false;
  }

  /**
   * 设置是否显示播放状态，并刷新卡片
   */
  public void setPlayEnabled(int parentPosition, int itemPosition, boolean playEnabled) {
    // The flag applies to every card, so the whole list is rebound and convert recomputes each
    // card's play listener and icons.
    this.playEnable = playEnabled;
    notifyDataSetChanged();
  }

  /**
   * 绑定卡片封面+标题信息
   *
   * @param holder 卡片item
   * @param segent 卡片段数据
   */
  private void bindCardCoverAndTitle(BaseViewHolder holder, IOTCardSegent segent) {
    //默认使用竖版封面
    String coverUrl = segent.getVerticalCover();
    // Landscape uses the large cover in place of the vertical one.
    if (DeviceUtils.isLandscape()) {
      //横屏时使用大图
      coverUrl = segent.getLargeCover();
    }

    //封面图设置圆角
    ImageLoader.loadRounded(holder.itemView, (ImageView) holder.getView(R.id.iv_card_cover), coverUrl,
        R.drawable.shape_radius_4px_white_ten, DimenUtils.getPixelSize(R.dimen.size_4px),
        ImageLoader.ImageScaleType.DEFAULT);

    if (StringUtils.isEmpty(segent.getCardTitle())) {
      //若无标题，显示分割线
      holder.setText(R.id.tv_card_title, "");
      holder.setBackgroundRes(R.id.tv_card_title, R.drawable.home_img_card_line);
    } else {
      holder.setText(R.id.tv_card_title, segent.getCardTitle());
      // Clearing the background removes a divider that an earlier untitled segment may have left
      // on this holder.
      holder.setBackgroundRes(R.id.tv_card_title, 0);
    }
  }

  /**
   * 判断是二级页 还是 一键播
   *
   * @param holder 卡片item
   * @param segent 卡片段数据
   */
  private void bindSecondaryAndPlayState(int position, BaseViewHolder holder,
      IOTCardSegent segent) {
    // Each flag is both shown and recorded per position, so isSecondaryPage and isOneKeyPlay can
    // answer later without the view.
    if (segent.getIsSecondaryPage() == 1) {
      secondaryPages.put(position, true);
      holder.setVisible(R.id.iv_secondary_page, true);
    } else {
      secondaryPages.put(position, false);
      holder.setVisible(R.id.iv_secondary_page, false);
    }
    // Only the value 1 enables one-key play; any other value hides both the play button and the
    // cover play state.
    if (segent.getIsOneKeyPlay() == 1) {
      oneKeyPlays.put(position, true);
      //播放按钮
      holder.setVisible(R.id.iv_card_play, true);
      //卡片封面的播放状态
      holder.setVisible(R.id.iv_card_play_bg, true);
    } else {
      oneKeyPlays.put(position, false);
      holder.setVisible(R.id.iv_card_play, false);
      holder.setVisible(R.id.iv_card_play_bg, false);
    }
  }

  /**
   * Reads the albumId query parameter: a router ending in ?albumId=42 gives 42. An empty router or
   * a missing parameter gives -1, and a non-numeric value makes Long.valueOf throw
   * NumberFormatException.
   */
  private long parseAlbumId(String albumRouter) {
    if (TextUtils.isEmpty(albumRouter)) {
      return -1;
    }
    Uri uri = Uri.parse(albumRouter);
    String id = uri.getQueryParameter("albumId");
    if (TextUtils.isEmpty(id)) {
      return -1;
    }
    return Long.valueOf(id);
  }
}
