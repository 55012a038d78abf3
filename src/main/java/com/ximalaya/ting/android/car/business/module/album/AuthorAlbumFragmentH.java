/*
 * Lists an author's albums in a paged grid. newInstance stores the author id and name as
 * arguments, and initUi titles the page with the name, builds the list and attaches listeners. The
 * presenter delivers pages back through onAlbumsLoaded, and reaching the end of the list asks it
 * for the next page. Item taps go to AuthorAlbumItemClickListener, which reads the adapter field.
 * On a configuration change the adapter and layout are rebuilt around the already loaded data, and
 * the listeners are attached again.
 */
package com.ximalaya.ting.android.car.business.module.album;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.business.common.adapter.CommonAlbumAdapter;
import com.ximalaya.ting.android.car.business.module.album.contract.AuthorAlbumPresenter;
import com.ximalaya.ting.android.car.business.module.album.contract.AuthorAlbumView;
import com.ximalaya.ting.android.car.business.module.album.presenter.AuthorAlbumPresenterImpl;
import com.ximalaya.ting.android.car.common.view.decoration.SpaceItemDecoration;
import com.ximalaya.ting.android.car.tab.util.RecyclerViewTuner;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.ecarx.R;

import java.util.List;

public class AuthorAlbumFragmentH extends CommonCarFragment<AuthorAlbumPresenter> implements AuthorAlbumView {

    /**
     * Package-visible so the item click listener can read the loaded albums. setupRecyclerView
     * replaces it on each run instead of clearing it.
     */
    CommonAlbumAdapter adapter;
    private RecyclerView recyclerView;
    private SpaceItemDecoration itemDecoration;

    public static AuthorAlbumFragmentH newInstance(long authorId, String announcerName) {
        Bundle bundle = new Bundle();
        bundle.putLong("aid", authorId);
        // initUi reads "aname" back for the title, so a name X gives the title "X的专辑".
        bundle.putString("aname", announcerName);

        AuthorAlbumFragmentH fragment = new AuthorAlbumFragmentH();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_category_content;
    }

    @Override
    public String returnLogicPageTitle() {
        return "主播专辑列表页";
    }

    @Override
    protected AuthorAlbumPresenter createPresenter() {
        return new AuthorAlbumPresenterImpl();
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        setPageTitle(getArgsString("aname") + "的专辑");
        recyclerView = findViewById(R.id.listview);
        itemDecoration = new SpaceItemDecoration();
        RecyclerViewTuner.applyScrollTweaks(this, recyclerView);
        setupRecyclerView();
        // This must follow setupRecyclerView, because it attaches to the adapter that call just
        // created.
        initListeners();
    }

    private void setupRecyclerView() {
        // Handing the previous adapter's list to the new one keeps pages that are already loaded
        // when the adapter is recreated after a configuration change. On the first call the
        // adapter is null, so the new adapter gets null data.
        List oldData = null;
        if (adapter != null) {
            oldData = adapter.getData();
        }

        adapter = new CommonAlbumAdapter(oldData);
        // pad上面显示两列
        int spanCount = DeviceUtils.isPad() ? 2 : 1;
        recyclerView.setLayoutManager(new GridLayoutManager(getCActivity(), spanCount));
        if (DeviceUtils.isPad()) {
            // Removing the decoration before adding it stops the same decoration from being added
            // twice when this method runs again. On non-pad devices it is only removed.
            recyclerView.removeItemDecoration(itemDecoration);
            recyclerView.addItemDecoration(itemDecoration);
        } else {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        recyclerView.setAdapter(adapter);
    }

    private void initListeners() {
        adapter.setOnItemClickListener(new AuthorAlbumItemClickListener(this));

        // The listener is bound to recyclerView so the adapter can ask for more when the user
        // scrolls to the end. The requested page comes back through onAlbumsLoaded.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // 分页加载
                getPresenter().loadNextPage();
            }
        }, recyclerView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both calls are needed, because the freshly built adapter has no click or load-more
        // listeners until initListeners runs again.
        setupRecyclerView();
        initListeners();
    }

    @Override
    public void onAlbumsLoaded(IOTPage<IOTAlbumFull> data, boolean refresh) {
        // 清掉数据 重新开始分页
        if (refresh) {
            // The list is cleared in place before new items are appended, so a refresh restarts
            // paging from an empty list.
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }

        // An empty page means one of two things. If nothing has been loaded at all, the no-content
        // view is shown. If earlier pages exist, the last page has been reached, and loadMoreEnd
        // ends further load-more requests.
        if (ListUtils.isEmpty(data) || ListUtils.isEmpty(data.getItems())) {
            // null data
            if (adapter.getData().isEmpty()) {
                showNoContent();
            } else {
                adapter.loadMoreEnd();
            }
            return;
        }

        // success data
        adapter.loadMoreComplete();
        // Items are appended after loadMoreComplete, so a later scroll to the end can request the
        // following page.
        adapter.addData(data.getItems());
    }

    @Override
    public boolean isListEmpty() {
        // Answers from the adapter's own list, so it reflects the clear made on a refresh.
        return adapter.getData().isEmpty();
    }

    @Override
    protected View getNoContentView() {
        View view = super.getNoContentView();
        TextView textView = view.findViewById(R.id.tv_title_no_content);
        textView.setText("暂无主播相关数据哦!");
        return view;
    }
}
