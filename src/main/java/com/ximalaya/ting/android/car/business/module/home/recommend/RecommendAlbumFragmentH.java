/*
 * Shows a given list of albums as a grid with two columns in landscape and one otherwise. The
 * factory keeps the album list in a field and copies each map entry into the argument bundle as a
 * string. initUi builds the RecyclerView and a new adapter over that list, then bindItemClick
 * attaches the click listener to that adapter, so it has to run second. A configuration change
 * repeats both steps and replaces the adapter. Clicking an item opens that album's page and sends
 * a click trace only when newTraceBuilder returns a builder.
 */
package com.ximalaya.ting.android.car.business.module.home.recommend;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.business.common.adapter.CommonAlbumAdapter;
import com.ximalaya.ting.android.car.business.module.home.category.contract.AlbumLoadPresenter;
import com.ximalaya.ting.android.car.common.view.decoration.SpaceItemDecoration;
import com.ximalaya.ting.android.car.carbusiness.trace.TraceBuilder;
import com.ximalaya.ting.android.car.carbusiness.trace.TraceTracker;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.tab.util.RecyclerViewTuner;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.car.xmtrace.PageTitleBuilder;
import com.ximalaya.ting.android.ecarx.R;

import java.util.List;
import java.util.Map;

/**
 * 展示推荐的专辑列表
 */
public class RecommendAlbumFragmentH extends CommonCarFragment implements TraceTracker {

  protected CommonAlbumAdapter albumAdapter;

  private RecyclerView albumList;

  private SpaceItemDecoration gridDecoration = new SpaceItemDecoration();

  private List<IOTAlbumFull> albums;

  /**
   * Each map key becomes a string argument under the same key. The album list is set as a field
   * and is not part of the arguments.
   */
  public static RecommendAlbumFragmentH createWithArgs(List<IOTAlbumFull> albums, String pageTitle, Map<String, String> map) {
    Bundle arguments = new Bundle();
    for (String string : map.keySet()) {
      arguments.putString(string, map.get(string));
    }
    RecommendAlbumFragmentH fragment = new RecommendAlbumFragmentH();
    fragment.setAlbums(albums);
    fragment.setPageTitle(pageTitle);
    fragment.setArguments(arguments);
    return fragment;
  }

  /**
   * Rebuilds the list view for the current orientation and can run more than once, from initUi and
   * from onConfigurationChanged.
   */
  private void initRecyclerView() {
    findViewById(R.id.divider_view).setVisibility(View.GONE);
    albumList = (RecyclerView) findViewById(R.id.list_albums);
    RecyclerViewTuner.applyScrollTweaks(this, albumList);
    if (DeviceUtils.isLandscape()) {
      albumList.setLayoutManager(new GridLayoutManager(getCActivity(), 2));
      // Removing before adding keeps repeated calls from stacking the same decoration twice. The
      // portrait branch only removes it.
      albumList.removeItemDecoration(gridDecoration);
      albumList.addItemDecoration(gridDecoration);
      // A fresh adapter replaces any earlier one, and its listeners go with it. This is why every
      // caller runs bindItemClick afterwards.
      albumAdapter = new CommonAlbumAdapter(albums);
    } else {
      albumList.removeItemDecoration(gridDecoration);
      albumList.setLayoutManager(new GridLayoutManager(getCActivity(), 1));
      albumAdapter = new CommonAlbumAdapter(albums);
    }
    albumAdapter.bindToRecyclerView(albumList);
  }

  public void setAlbums(List<IOTAlbumFull> albums) {
    this.albums = albums;
  }

  @Override
  protected void initUi(Bundle savedInstanceState) {
    super.initUi(savedInstanceState);
    initRecyclerView();
    bindItemClick();
  }

  public void bindItemClick() {
    albumAdapter.setOnItemClickListener((adapter, view, position) -> {
      List<IOTAlbumFull> dataSource = albumAdapter.getData();
      // Ignores positions outside 0..size-1. For example, with 3 albums, position 3 returns before
      // anything opens.
      if (position < 0 || position > dataSource.size() - 1) {
        return;
      }
      IOTAlbumFull iotAlbumFull = dataSource.get(position);
      FragmentUtils.showAlbumWithTitle(iotAlbumFull.getId(), iotAlbumFull.getPlaySource());
      TraceBuilder traceBuilder = newTraceBuilder();
      // 没有埋点构建器时不上报
      if (traceBuilder == null) {
        return;
      }
      traceBuilder.setItem("listItem");
      traceBuilder.put("position", position);
      traceBuilder.put("albumId", iotAlbumFull.getId());
      // Reports 0 when the album has no announcer.
      traceBuilder.put("announcerId", iotAlbumFull.getAnnouncer() != null ? iotAlbumFull.getAnnouncer().getId() : 0L);
      traceBuilder.put("categoryId", iotAlbumFull.getCategoryId());
      traceBuilder.send();
    });
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    initRecyclerView();
    bindItemClick();
  }

  @Override
  public String returnLogicPageTitle() {
    PageTitleBuilder pageTitleBuilder = new PageTitleBuilder();
    pageTitleBuilder.setFirstLevel("推荐");
    pageTitleBuilder.setSecondLevel("二级专辑页");
    return pageTitleBuilder.build();
  }

  /**
   * Returns no presenter, so the list shows only what setAlbums supplied.
   */
  @Override
  protected AlbumLoadPresenter createPresenter() {
    return null;
  }

  @Override
  public int getContainerLayoutId() {
    return R.layout.fra_common_album_list;
  }

  @Override
  public void handleArgs(Bundle arguments) {

  }

  /**
   * Returning null makes bindItemClick skip reporting. A subclass that overrides this gets the
   * click trace.
   */
  @Override
  public TraceBuilder newTraceBuilder() {
    return null;
  }
}
