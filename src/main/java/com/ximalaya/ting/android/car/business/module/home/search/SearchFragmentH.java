/*
 * Runs the search page as the view of four presenters: the SuggestPresenter from
 * createPresenter(), which handles history, suggestions and the search call, plus three that load
 * the result tabs. Text changes go to onInputChanged, which switches between the history and
 * suggestion panels. search() fixes the keyword, passes it to every result presenter in a Bundle,
 * resets the per-tab flags, empties the adapters and opens the combined tab. selectTab() binds one
 * adapter to the shared result list and asks for a tab's data only on its first visit per keyword,
 * while the show callbacks fill the adapters and mark tabs answered.
 */
package com.ximalaya.ting.android.car.business.module.home.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.business.model.MultiRecommendBean;
import com.ximalaya.ting.android.car.business.module.home.search.adapter.SearchAnchorAdapterH;
import com.ximalaya.ting.android.car.business.module.home.search.adapter.SearchHistoryAdapter;
import com.ximalaya.ting.android.car.business.module.home.search.adapter.SearchLiveAdapter;
import com.ximalaya.ting.android.car.business.module.home.search.adapter.SearchRecommendDocAdapter;
import com.ximalaya.ting.android.car.business.module.home.search.adapter.SearchTrackResultAdapterH;
import com.ximalaya.ting.android.car.business.module.home.search.adapter.SuggestAdapter;
import com.ximalaya.ting.android.car.business.module.home.search.contract.KeywordView;
import com.ximalaya.ting.android.car.business.module.home.search.contract.LiveSearchPresenter;
import com.ximalaya.ting.android.car.business.module.home.search.contract.LiveView;
import com.ximalaya.ting.android.car.business.module.home.search.contract.RecommendView;
import com.ximalaya.ting.android.car.business.module.home.search.contract.SearchPagePresenter;
import com.ximalaya.ting.android.car.business.module.home.search.contract.SearchPageView;
import com.ximalaya.ting.android.car.business.module.home.search.contract.SuggestPresenter;
import com.ximalaya.ting.android.car.business.module.home.search.contract.TrackSearchPresenter;
import com.ximalaya.ting.android.car.business.module.home.search.presenter.LiveSearchPresenterImpl;
import com.ximalaya.ting.android.car.business.module.home.search.presenter.SearchPagePresenterImpl;
import com.ximalaya.ting.android.car.business.module.home.search.presenter.SuggestPresenterImpl;
import com.ximalaya.ting.android.car.business.module.home.search.presenter.TrackSearchPresenterImpl;
import com.ximalaya.ting.android.car.carbusiness.util.CoverUrls;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAnnouncer;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;
import com.ximalaya.ting.android.car.opensdk.model.search.IOTKeywordsBean;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.ecarx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Search: the history while the input is empty, suggestions while typing, and after a search the
 * results in four tabs: combined, tracks, announcers and lives. Each tab has its own presenter,
 * which gets the keyword in its arguments and loads when its tab is first shown.
 */
public class SearchFragmentH extends CommonCarFragment<SuggestPresenter> implements KeywordView, RecommendView,
        SearchPageView, LiveView {

    /**
     * These values index tabViews, requested and answered alike, so they must stay 0 to 3.
     */
    private static final int TAB_ALL = 0;
    private static final int TAB_TRACK = 1;
    private static final int TAB_ANCHOR = 2;
    private static final int TAB_LIVE = 3;

    private EditText searchInput;
    private View historyPanel;
    private View historyHeader;
    private View suggestPanel;
    private View noSuggestView;
    private View resultPanel;
    private View resultEmptyView;
    /**
     * One RecyclerView shows every tab; selectTab swaps its adapter and its layout manager.
     */
    private RecyclerView resultList;
    private final TextView[] tabViews = new TextView[4];

    private SearchHistoryAdapter historyAdapter;
    private SuggestAdapter suggestAdapter;
    private SearchRecommendDocAdapter recommendAdapter;
    private SearchTrackResultAdapterH trackAdapter;
    private SearchAnchorAdapterH anchorAdapter;
    private SearchLiveAdapter liveAdapter;

    /**
     * The three result presenters are attached in initUi, detached with false in onDestroyView and
     * destroyed in onDestroy, alongside the page's own presenter.
     */
    private final TrackSearchPresenter recommendPresenter = new TrackSearchPresenterImpl();
    private final SearchPagePresenter pagePresenter = new SearchPagePresenterImpl();
    private final LiveSearchPresenter livePresenter = new LiveSearchPresenterImpl();

    /**
     * The last searched word, which reloadData searches again.
     */
    private String keyword;
    /**
     * The tab whose adapter updateResultEmpty checks.
     */
    private int currentTab;
    /**
     * Per tab: asked for this keyword, and answered.
     */
    private final boolean[] requested = new boolean[4];
    /**
     * answered keeps the empty text hidden until a tab's answer arrives, so a tab that is still
     * loading never shows it.
     */
    private final boolean[] answered = new boolean[4];
    /**
     * Set while the input is filled in by a search, so that it asks for no suggestions.
     */
    private boolean fillingInput;

    public static SearchFragmentH newInstance() {
        return new SearchFragmentH();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_search;
    }

    @Override
    protected SuggestPresenter createPresenter() {
        return new SuggestPresenterImpl();
    }

    @Override
    public String returnLogicPageTitle() {
        return "搜索页";
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        searchInput = findViewById(R.id.et_search);
        historyPanel = findViewById(R.id.ll_history);
        historyHeader = findViewById(R.id.ll_history_header);
        suggestPanel = findViewById(R.id.ll_suggest);
        noSuggestView = findViewById(R.id.tv_no_suggest);
        resultPanel = findViewById(R.id.ll_result);
        resultEmptyView = findViewById(R.id.tv_result_empty);
        resultList = findViewById(R.id.rv_result);
        tabViews[TAB_ALL] = findViewById(R.id.tab_all);
        tabViews[TAB_TRACK] = findViewById(R.id.tab_track);
        tabViews[TAB_ANCHOR] = findViewById(R.id.tab_anchor);
        tabViews[TAB_LIVE] = findViewById(R.id.tab_live);

        historyAdapter = new SearchHistoryAdapter(new ArrayList<>());
        RecyclerView historyList = findViewById(R.id.rv_history);
        // History is a grid of 4 columns in landscape and 2 in portrait.
        historyList.setLayoutManager(new GridLayoutManager(getContext(), DeviceUtils.isLandscape() ? 4 : 2));
        historyList.setAdapter(historyAdapter);
        // Tapping a history or suggestion entry runs the same search() as the search button.
        historyAdapter.setOnItemClickListener((adapter, view, position) -> search(historyAdapter.getData().get(position)));

        suggestAdapter = new SuggestAdapter();
        RecyclerView suggestList = findViewById(R.id.rv_suggest);
        suggestList.setLayoutManager(new LinearLayoutManager(getContext()));
        suggestList.setAdapter(suggestAdapter);
        suggestAdapter.setOnItemClickListener((adapter, view, position) -> search(suggestAdapter.getData().get(position).getKeyword()));

        initResultAdapters();
        for (int i = 0; i < tabViews.length; i++) {
            // A final copy of i gives each listener its own tab index.
            final int tab = i;
            tabViews[i].setOnClickListener(v -> selectTab(tab));
        }

        findViewById(R.id.tv_search).setOnClickListener(v -> search(searchInput.getText().toString()));
        findViewById(R.id.tv_clear_history).setOnClickListener(v -> getPresenter().clearArguments());
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action is consumed; returning false for other actions
            // leaves their default handling in place.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(searchInput.getText().toString());
                return true;
            }
            return false;
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text set by search() is skipped here. Typed text is trimmed, so whitespace alone
                // counts as empty.
                if (!fillingInput) {
                    onInputChanged(s.toString().trim());
                }
            }
        });

        recommendPresenter.attachView(this);
        pagePresenter.attachView(this);
        livePresenter.attachView(this);
    }

    private void initResultAdapters() {
        recommendAdapter = new SearchRecommendDocAdapter(new ArrayList<>());
        trackAdapter = new SearchTrackResultAdapterH(new ArrayList<>());
        anchorAdapter = new SearchAnchorAdapterH(new ArrayList<>());
        liveAdapter = new SearchLiveAdapter(new ArrayList<>());

        trackAdapter.setOnItemClickListener((adapter, view, position) -> {
            IOTTrackFull track = trackAdapter.getData().get(position);
            // Tapping a track that has no album does nothing.
            if (track.getAlbum() != null) {
                CoverUrls.playAlbum(track.getAlbum().getId(), track.getId());
                FragmentUtils.showTrackPlayer();
            }
        });
        anchorAdapter.setOnItemClickListener((adapter, view, position) -> {
            IOTAnnouncer announcer = anchorAdapter.getData().get(position);
            FragmentUtils.showAuthorAlbum(announcer.getId(), announcer.getNickname());
        });
        // The live list is copied before it is passed to FragmentUtils.playLiveList along with the
        // tapped position.
        liveAdapter.setOnItemClickListener((adapter, view, position) ->
                FragmentUtils.playLiveList(new ArrayList<>(liveAdapter.getData()), position, 1, -1, true));

        // The load-more listeners are tied to resultList, where each adapter appears in turn.
        trackAdapter.setOnLoadMoreListener(() -> pagePresenter.clearArguments(), resultList);
        anchorAdapter.setOnLoadMoreListener(() -> pagePresenter.clearReferences(), resultList);
        liveAdapter.setOnLoadMoreListener(() -> livePresenter.clearArguments(), resultList);
    }

    /**
     * Exactly one of the three panels stays visible; passing any other view hides all of them.
     */
    private void showPanel(View panel) {
        historyPanel.setVisibility(panel == historyPanel ? View.VISIBLE : View.GONE);
        suggestPanel.setVisibility(panel == suggestPanel ? View.VISIBLE : View.GONE);
        resultPanel.setVisibility(panel == resultPanel ? View.VISIBLE : View.GONE);
    }

    /**
     * An empty input shows the history, any other text its suggestions.
     */
    private void onInputChanged(String word) {
        showNormalContent();
        if (word.isEmpty()) {
            showPanel(historyPanel);
            getPresenter().clearReferences();
        } else {
            showPanel(suggestPanel);
            getPresenter().requestSuggest(word);
        }
    }

    private void search(String word) {
        // Null and blank words are ignored. "  jazz " becomes "jazz", which then goes into the
        // input, the presenter and the Bundle.
        word = word == null ? "" : word.trim();
        if (word.isEmpty()) {
            return;
        }
        keyword = word;
        // setText notifies the TextWatcher before it returns, so the flag must be set around the
        // call; otherwise the searched word would open the suggestion panel.
        fillingInput = true;
        searchInput.setText(word);
        // The cursor moves to the end of the filled-in word.
        searchInput.setSelection(word.length());
        fillingInput = false;
        hideSoftInput();
        getPresenter().requestSearch(word);

        // All three result presenters get the same Bundle, which holds the word under the key
        // "keyword".
        Bundle args = new Bundle();
        args.putString("keyword", word);
        recommendPresenter.setArguments(args);
        pagePresenter.setArguments(args);
        livePresenter.setArguments(args);
        // Clearing both flags for every tab makes each tab load again for the new word and hides
        // the empty text until that tab answers.
        for (int i = 0; i < requested.length; i++) {
            requested[i] = false;
            answered[i] = false;
        }
        // Old results are dropped first so that no tab shows the previous word's items while it
        // loads.
        recommendAdapter.setNewData(new ArrayList<>());
        trackAdapter.setNewData(new ArrayList<>());
        anchorAdapter.setNewData(new ArrayList<>());
        liveAdapter.setNewData(new ArrayList<>());
        showNormalContent();
        showPanel(resultPanel);
        // Opening the combined tab starts its request, since its flag was just cleared.
        selectTab(TAB_ALL);
    }

    private void selectTab(int tab) {
        currentTab = tab;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setTextColor(DimenUtils.getColor(i == tab ? R.color.color_ea5c4a : R.color.white));
        }
        // Tracks and lives use 2 columns in landscape and 1 in portrait, announcers use 5 and 3,
        // and the combined tab is a plain list. A new layout manager is set on every call.
        int columns = DeviceUtils.isLandscape() ? 2 : 1;
        if (tab == TAB_ALL) {
            resultList.setLayoutManager(new LinearLayoutManager(getContext()));
            resultList.setAdapter(recommendAdapter);
        } else if (tab == TAB_TRACK) {
            resultList.setLayoutManager(new GridLayoutManager(getContext(), columns));
            resultList.setAdapter(trackAdapter);
        } else if (tab == TAB_ANCHOR) {
            resultList.setLayoutManager(new GridLayoutManager(getContext(), DeviceUtils.isLandscape() ? 5 : 3));
            resultList.setAdapter(anchorAdapter);
        } else {
            resultList.setLayoutManager(new GridLayoutManager(getContext(), columns));
            resultList.setAdapter(liveAdapter);
        }
        // Each tab asks only once per keyword. Opening the announcer tab first marks both the
        // track and announcer tabs as requested and calls pagePresenter.loadData(), so a later
        // visit to the track tab sends nothing.
        if (!requested[tab]) {
            requested[tab] = true;
            if (tab == TAB_ALL) {
                recommendPresenter.loadData();
            } else if (tab == TAB_LIVE) {
                livePresenter.loadData();
            } else {
                // One request loads both the tracks and the announcers.
                requested[TAB_TRACK] = true;
                requested[TAB_ANCHOR] = true;
                pagePresenter.loadData();
            }
        }
        // This runs on every switch, because the empty text belongs to the tab now shown.
        updateResultEmpty();
    }

    private void updateResultEmpty() {
        BaseQuickAdapter adapter = (BaseQuickAdapter) resultList.getAdapter();
        // The text shows only for an answered tab whose adapter holds no items; an unanswered tab
        // or a missing adapter keeps it hidden.
        boolean empty = answered[currentTab] && adapter != null && adapter.getData().isEmpty();
        resultEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * A failed search is tried again; otherwise the history is read again.
     */
    @Override
    public void reloadData() {
        // keyword stays set after the user goes back to the history, so whether the result panel
        // is visible decides if the search is repeated.
        if (keyword != null && resultPanel.getVisibility() == View.VISIBLE) {
            search(keyword);
        } else {
            super.reloadData();
        }
    }

    @Override
    public void showSuggestions(List<String> result) {
        // The list is copied and null becomes an empty list; the history header hides when nothing
        // is left.
        historyAdapter.setNewData(result == null ? new ArrayList<>() : new ArrayList<>(result));
        historyHeader.setVisibility(historyAdapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showKeywords(List<IOTKeywordsBean> result) {
        // The result list is given to the adapter as it is, without a copy.
        suggestAdapter.setNewData(result);
    }

    @Override
    public void hideEmpty() {
        noSuggestView.setVisibility(View.GONE);
    }

    @Override
    public void showNoData() {
        // The old suggestions are cleared before the no-suggestion text shows.
        suggestAdapter.setNewData(new ArrayList<>());
        noSuggestView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRecommends(List<MultiRecommendBean> result) {
        // The tab is marked answered before the empty check, so an empty combined result shows the
        // empty text.
        answered[TAB_ALL] = true;
        recommendAdapter.setNewData(result);
        updateResultEmpty();
    }

    @Override
    public void showTracks(List<IOTTrackFull> result, boolean cleared, boolean hasMore, boolean loadMore) {
        answered[TAB_TRACK] = true;
        // Tracks and announcers share one request, but each has its own answered flag and adapter.
        showPage(trackAdapter, result, cleared, hasMore, loadMore);
    }

    @Override
    public void showAnnouncers(List<IOTAnnouncer> result, boolean cleared, boolean hasMore, boolean loadMore) {
        answered[TAB_ANCHOR] = true;
        showPage(anchorAdapter, result, cleared, hasMore, loadMore);
    }

    @Override
    public void showLives(List<IOTLive> result, boolean clear, boolean hasnext, boolean isLoadMore) {
        answered[TAB_LIVE] = true;
        showPage(liveAdapter, result, clear, hasnext, isLoadMore);
    }

    /**
     * A null page is a failed request: a failed next page can be asked again.
     */
    private <T> void showPage(BaseQuickAdapter<T, ?> adapter, List<T> result, boolean cleared, boolean hasMore, boolean loadMore) {
        if (result == null && loadMore) {
            adapter.loadMoreFail();
            return;
        }
        // A null first page counts as an empty one. When cleared is set, the items are replaced
        // with a copy; otherwise they are appended, so a second page of 20 after 20 items leaves
        // 40.
        List<T> items = result == null ? new ArrayList<>() : result;
        if (cleared) {
            adapter.setNewData(new ArrayList<>(items));
        } else {
            adapter.addData(items);
        }
        // hasMore allows the next page to load again; otherwise the adapter is told the list has
        // ended.
        if (hasMore) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
        updateResultEmpty();
    }

    @Override
    public void onDestroyView() {
        // The result presenters are detached together with the view but destroyed only in
        // onDestroy.
        recommendPresenter.detachView(false);
        pagePresenter.detachView(false);
        livePresenter.detachView(false);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        recommendPresenter.onDestroy();
        pagePresenter.onDestroy();
        livePresenter.onDestroy();
        super.onDestroy();
    }
}
