/*
 * Shows a one-column list of live rooms inside a dialog. The list comes from a parent
 * PlayLiveFragment when one is set, and from the PlayQueue singleton otherwise. Tapping a row
 * moves the queue's source to that live, then either asks the parent to play that position or
 * starts playback through LiveClickStats. Paging goes through the presenter, and its results come
 * back in onDataLoaded, which appends them, writes them into PlayQueue and advances currentPage.
 * The parent must be set before initUi runs, because initViews chooses its data source from it.
 */
package com.ximalaya.ting.android.car.business.module.play;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ximalaya.ting.android.car.base.DefaultDialogTempleteFragment;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.business.module.play.adapter.PlayLiveListAdapter;
import com.ximalaya.ting.android.car.business.module.play.contract.LiveCategoryPresenterBase;
import com.ximalaya.ting.android.car.business.module.play.contract.LiveCategoryView;
import com.ximalaya.ting.android.car.business.module.play.presenter.LiveCategoryPresenter;
import com.ximalaya.ting.android.car.carbusiness.util.LiveClickStats;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayQueue;
import com.ximalaya.ting.android.car.common.view.decoration.SpaceItemDecoration;
import com.ximalaya.ting.android.car.tab.util.RecyclerViewTuner;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;
import com.ximalaya.ting.android.car.xmtrace.TraceHelper;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.xmtrace.PluginAgent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectDispatcher;

import java.util.ArrayList;
import java.util.List;

public class PlayLiveListFragment extends DefaultDialogTempleteFragment<LiveCategoryPresenterBase> implements View.OnClickListener, LiveCategoryView {
    /**
     * Join point description for onClick. The static block fills it once through initStaticParts,
     * and every click reuses it.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    private RecyclerView recyclerView;
    private PlayLiveListAdapter adapter;
    /**
     * Row spacing in pixels, read from the dimension resource once for each instance when the
     * fragment is constructed.
     */
    private final int itemSpacing = (int) AppContext.getResources().getDimension(R.dimen.size_10px);
    /**
     * Page counter returned by getCurrentPage. It starts at the create position, or at the queue's
     * total pages when there is no parent, and grows by one for each loaded page.
     */
    private int currentPage = 1;


    /**
     * Builds a list attached to a parent play page; position is stored as the starting page
     * number, not as a row index.
     */
    public static PlayLiveListFragment create(PlayLiveFragment playLiveFragment, int position) {
        Bundle bundle = new Bundle();
        PlayLiveListFragment fragment = new PlayLiveListFragment();
        fragment.setArguments(bundle);

        fragment.setPage(position);

        fragment.setParentFragment(playLiveFragment);

        return fragment;
    }

    private void setPage(int position) {
        currentPage = position;
    }

    @Override
    public void handleArgs(Bundle arguments) {

    }

    /**
     * Builds a list with no parent, so initViews fills it from PlayQueue and a tap starts playback
     * directly.
     */
    public static PlayLiveListFragment newInstance() {
        Bundle bundle = new Bundle();
        PlayLiveListFragment fragment = new PlayLiveListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String returnLogicPageTitle() {
        return "直播播放列表页";
    }

    private void initListener() {
        adapter.setOnItemClickListener((baseAdapter, view, position) -> {
            // Captured before setSource replaces it. Comparing it with the tapped live id means
            // that tapping the live already set does not make the parent play it again.
            long sourceId = PlayQueue.getInstance().getSourceTotal();
            IOTLive live = (IOTLive) adapter.getData().get(position);
            TraceHelper.trace(20092, "dialogClick", "liveRoomId", String.valueOf(live.getRoomId()));
            PlayQueue.getInstance().setSource(live.getLiveId(), live.getUid());
            adapter.notifyDataSetChanged();
            if (parentFragment != null) {
                if (sourceId != live.getLiveId()) {
                    parentFragment.playLiveAt(position);
                }
            } else {
                // With no parent, the tapped item's fields go straight to LiveClickStats.playLive.
                LiveClickStats.playLive(live.getName(), live.getNickName(), live.getRoomId(), live.getLiveId(), live.getUid(), live.getCoverLarge());
            }
            // Runs on both branches, so the queue records the tapped position whether or not
            // playback changed. The list and page count stay; the page keeps the category.
            PlayQueue.getInstance().reset(null, position, -1, PlayQueue.getInstance().getPageNumber());
        });
        // A queue page number of -1 turns paging off: no load-more listener is attached, so the
        // list never asks the presenter for more.
        if (PlayQueue.getInstance().getPageNumber() != -1) {
            adapter.setOnLoadMoreListener(this::loadMore, recyclerView);
        }
    }

    private void initViews() {
        recyclerView = findViewById(R.id.listview);
        RecyclerViewTuner.applyScrollTweaks(this, recyclerView);
        // A grid with a single span, so each row takes the full width.
        recyclerView.setLayoutManager(new GridLayoutManager(getCActivity(), 1, GridLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, itemSpacing));
        // Created empty; the real data is set below, once the adapter is bound to the
        // RecyclerView.
        adapter = new PlayLiveListAdapter(null);
        adapter.bindToRecyclerView(recyclerView);
        if (parentFragment != null) {
            List<IOTLive> list = parentFragment.getLiveList();
            // Copies the parent's list, so pages appended in onDataLoaded grow this copy; the
            // parent is told about them separately through updateLives.
            adapter.setNewData(new ArrayList<>(list));
        } else {
            // Resumes paging where the queue left off by taking its total page count as the
            // current page.
            currentPage = PlayQueue.getInstance().getTotalPages();
            adapter.setNewData(PlayQueue.getInstance().getLiveList());
        }
        // Footer used during paging; it maps the adapter's loading, failed and end states to views
        // in a custom layout.
        adapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.layout_load_live_more_footer;
            }

            @Override
            protected int getLoadEndViewId() {
                return R.id.no_more_data;
            }

            @Override
            protected int getLoadFailViewId() {
                return R.id.error;
            }

            @Override
            protected int getLoadingViewId() {
                return R.id.tv_loading;
            }
        });
    }


    private void loadMore() {
        // Results arrive asynchronously through onDataLoaded, not as a return value.
        getPresenter().loadData();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fra_play_live_list_horizontal;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        initViews();
        initListener();
    }

    @Override
    public int getCurrentPage() {
        // Returns the counter that onDataLoaded advances after each appended page.
        return currentPage;
    }

    @Override
    public void onDataLoaded(List<IOTLive> list, boolean loadLastPage) {
        if (list == null) {
            // A null list means there is nothing more to load: the footer shows its end state and
            // the counter stays unchanged.
            adapter.loadMoreEnd();
        } else {
            if (parentFragment != null) {
                // Keeps the parent's list in step with the rows appended here.
                parentFragment.updateLives(list, false);
            }
            adapter.addData(list);
            // The whole adapter list goes to the queue with the pages it holds and its category.
            // For example, with currentPage 3 page 4 was loaded: the queue gets 4, and the next request asks for 5.
            PlayQueue.getInstance().reset(adapter.getData(), -1, currentPage + 1, PlayQueue.getInstance().getPageNumber());
            // Order matters: loadMoreComplete resets the footer first, so the later loadMoreEnd
            // can still switch it to the end state when this was the last page.
            adapter.loadMoreComplete();
            currentPage++;
            if (loadLastPage) {
                Log.v("YuCollectMMM","loadMoreEnd2");
                adapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onCloseClicked() {
        dismiss();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("PlayLiveListFragment.java", PlayLiveListFragment.class);
        onClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.ximalaya.ting.android.car.business.module.play.PlayLiveListFragment", "android.view.View", "view", "", "void"), 150);
    }

    static final void onClickBody(PlayLiveListFragment playLiveListFragment, View view, JoinPoint joinPoint) {
    }

    @Override
    public void onClick(View view) {
        // Reports the click join point to the tracing aspect, then hands this fragment, the view
        // and the join point to the dispatcher as a closure.
        JoinPoint makeJP = Factory.makeJP(onClickStaticPart, this, this, view);
        PluginAgent.aspectOf().onClick(makeJP);
        AspectDispatcher.getInstance().dispatch(new PlayLiveListFragmentClosure(new Object[]{this, view, makeJP}).linkClosureAndJoinPoint(69648));
    }

    @Override
    protected LiveCategoryPresenterBase createPresenter() {
        // The presenter is bound to the queue's page number at creation, the same value that
        // disables paging when it is -1.
        int pageId = PlayQueue.getInstance().getPageNumber();
        return new LiveCategoryPresenter(pageId);
    }

    /**
     * Null when the fragment is built through newInstance. It decides between the parent-backed
     * path and the queue-backed path in initViews, the click listener and onDataLoaded.
     */
    private PlayLiveFragment parentFragment;

    private void setParentFragment(PlayLiveFragment parent) {
        parentFragment = parent;
    }

    @Override
    public void refreshList() {
        // Does nothing before initViews has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    static {
        // Runs once when the class loads, so onClickStaticPart is ready before the first onClick.
        initStaticParts();
    }
}
