/*
 * Shows the logged-in user's coupons in a list and pages through them with its presenter. Reaching
 * the end of the list asks the presenter for the next page. Each answer comes back through
 * showCoupons, which replaces the list for the first page, appends later pages and marks whether
 * more remain. An empty first page, or a logged-out user, shows the empty view instead.
 */
package com.ximalaya.ting.android.car.business.module.home.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.business.module.home.mine.contract.CouponPresenter;
import com.ximalaya.ting.android.car.business.module.home.mine.contract.CouponView;
import com.ximalaya.ting.android.car.business.module.home.mine.presenter.CouponPresenterImpl;
import com.ximalaya.ting.android.car.business.module.home.purchase.adapter.PayCouponChooseAdapter;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.pay.coupon.IOTCouponInfo;
import com.ximalaya.ting.android.ecarx.R;

import java.util.ArrayList;

/**
 * The coupon wallet: the user's coupons with their value and validity, loading more at the end.
 */
public class CouponFragment extends CommonCarFragment<CouponPresenter> implements CouponView {

    private RecyclerView recyclerView;
    private PayCouponChooseAdapter adapter;

    public static CouponFragment newInstance() {
        Bundle args = new Bundle();
        CouponFragment fragment = new CouponFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_coupon;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PayCouponChooseAdapter(new ArrayList<>());
        adapter.setCompact(false);
        // Scrolling to the end asks for the next page (isHeader false), which the presenter
        // requests from the count of coupons already loaded.
        adapter.setOnLoadMoreListener(() -> getPresenter().setRefreshing(false), recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showCoupons(IOTPage<IOTCouponInfo> page) {
        // A null page counts as the first page, so a null answer shows the empty view rather than
        // only ending the list.
        boolean first = page == null || page.getOffset() == 0;
        if (page == null || page.getItems() == null || page.getItems().isEmpty()) {
            if (first) {
                showNoContent();
            } else {
                // An empty later page only stops further loading; the coupons already shown stay.
                adapter.loadMoreEnd();
            }
            return;
        }
        showNormalContent();
        if (first) {
            adapter.setNewData(page.getItems());
        } else {
            adapter.addData(page.getItems());
        }
        // The list ends once the coupons up to this page cover the total: offset 20 with 10 items
        // and total 30 gives 30 >= 30, so load-more stops; with total 45 it stays on for the next
        // page.
        if (page.getOffset() + page.getItems().size() >= page.getTotal()) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * Logged out, the empty view asks the user to log in.
     */
    @Override
    public void showNoContent() {
        if (!LoginManager.getInstance().isLogin()) {
            showNoLogin();
            return;
        }
        View view = getNoContentView();
        TextView title = view.findViewById(R.id.tv_title_no_content);
        title.setVisibility(View.VISIBLE);
        title.setText("暂无优惠券");
        // The action button is hidden, so a logged-in user with no coupons sees only the message.
        view.findViewById(R.id.bt_action_no_content).setVisibility(View.GONE);
        super.showNoContent();
    }

    @Override
    protected CouponPresenter createPresenter() {
        return new CouponPresenterImpl();
    }

    @Override
    public String returnLogicPageTitle() {
        return "优惠券包";
    }
}
