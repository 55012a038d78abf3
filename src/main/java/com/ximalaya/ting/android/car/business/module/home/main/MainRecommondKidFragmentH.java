/*
 * Shows the kid-mode one-key-listen channels as tappable cards and forwards taps to a
 * ChannelPresenterImpl. The presenter pushes the channel list through showChannels and redraws
 * single cards through notifyItemChanged. It reads the list back through getData, so both sides
 * work on the adapter's list. The mode button switches the car mode through CarModeModule.
 */
package com.ximalaya.ting.android.car.business.module.home.main;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.business.model.OneKeyListenChannelWrapper;
import com.ximalaya.ting.android.car.business.module.home.main.contract.ChannelListView;
import com.ximalaya.ting.android.car.business.module.home.main.contract.ChannelPresenter;
import com.ximalaya.ting.android.car.business.module.home.main.presenter.ChannelPresenterImpl;
import com.ximalaya.ting.android.car.manager.CarModeModule;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseAdapter;
import com.ximalaya.ting.android.car.xmtrace.PageTitleBuilder;
import com.ximalaya.ting.android.ecarx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 儿童模式推荐页：一键听频道，点一下播放，再点暂停
 */
public class MainRecommondKidFragmentH extends CommonCarFragment<ChannelPresenter> implements ChannelListView {

    /**
     * Created in initUi and reused by showChannels, notifyItemChanged and getData, so these need
     * initUi to have run first.
     */
    private XmCarBaseAdapter<OneKeyListenChannelWrapper, BaseViewHolder> adapter;

    /**
     * The factory sets an empty arguments bundle, and the fragment reads no arguments.
     */
    public static MainRecommondKidFragmentH newInstance() {
        MainRecommondKidFragmentH fragment = new MainRecommondKidFragmentH();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_main_recommend_kid;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        RecyclerView channelList = findViewById(R.id.rv_channels);
        // Landscape screens get one horizontal row of cards; other orientations get a two-column
        // grid.
        if (DeviceUtils.isLandscape()) {
            channelList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        } else {
            channelList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        }
        // When initUi runs again with an adapter already built, its list moves to the new adapter,
        // so channels loaded earlier stay on screen.
        List<OneKeyListenChannelWrapper> data = adapter == null ? new ArrayList<>() : adapter.getData();
        adapter = new XmCarBaseAdapter<OneKeyListenChannelWrapper, BaseViewHolder>(R.layout.item_main_kid_channel, data) {
            @Override
            protected void convert(BaseViewHolder helper, OneKeyListenChannelWrapper item) {
                // The title and icon come from the channel's card type. The active icon is used
                // while the channel is playing.
                helper.setText(R.id.tv_title, item.getCardType().getTitle());
                helper.setImageResource(R.id.iv_cover,
                        item.isPlaying() ? item.getCardType().getActiveIconRes() : item.getCardType().getIconRes());
            }
        };
        // The channel at the clicked position goes to the presenter's playChannel, read from the
        // current adapter list at click time.
        adapter.setOnItemClickListener((a, view, position) -> getPresenter().playChannel(adapter.getData().get(position)));
        channelList.setAdapter(adapter);
        findViewById(R.id.iv_mode).setOnClickListener(v -> CarModeModule.getInstance().switchMode());
    }

    @Override
    public void showChannels(List<OneKeyListenChannelWrapper> channels) {
        // A null or empty list shows the no-content state and leaves the adapter's old data in
        // place.
        if (channels == null || channels.isEmpty()) {
            showNoContent();
            return;
        }
        showNormalContent();
        adapter.setNewData(channels);
    }

    @Override
    public void notifyItemChanged(int i) {
        // The presenter's index counts channels only. Adding the header count gives the adapter
        // row; for example, channel 2 with one header is row 3.
        adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
    }

    @Override
    public List<OneKeyListenChannelWrapper> getData() {
        return adapter.getData();
    }

    @Override
    public boolean isActive() {
        return canUpdateUi();
    }

    @Override
    protected ChannelPresenter createPresenter() {
        return new ChannelPresenterImpl();
    }

    @Override
    public String returnLogicPageTitle() {
        // The trace title is built from two levels: the home page, then this kid recommendation
        // page.
        PageTitleBuilder builder = new PageTitleBuilder();
        builder.setFirstLevel("首页");
        builder.setSecondLevel("儿童推荐页");
        return builder.build();
    }
}
