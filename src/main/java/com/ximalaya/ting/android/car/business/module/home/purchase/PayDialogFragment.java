/*
 * Shows a payment dialog with one, two or three tabs over a ViewPager2 that cannot be swiped; a
 * tab-type code in the arguments picks the set of pages. The static factories write that code and
 * the sub-fragment bundles into the arguments. handleArgs reads them back, and initUi sets the tab
 * labels and the pager adapter; for the two- and three-tab types it also registers a page callback
 * that restyles the tabs. The separate listener classes handle tab clicks through the
 * package-visible tab and pager fields. A result sent through postPayResult arrives on the main
 * thread via EventBus, records the outcome and closes the dialog; onDestroy then resumes or pauses
 * playback during the guided purchase flow.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.ximalaya.ting.android.car.base.CommonCarDialogFragment;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.e.f.presenter.BasePresenter;
import com.ximalaya.ting.android.car.event.bus.EventBusHelper;
import com.ximalaya.ting.android.car.manager.PlaybackManager;
import com.ximalaya.ting.android.car.xmtrace.TraceHelper;
import com.ximalaya.ting.android.ecarx.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayDialogFragment extends CommonCarDialogFragment {

    /**
     * Dialog type code: 10 is album only, 20 VIP only, 30 VIP plus album, and 40 single-episode
     * purchase, matching the factories below. Any other value leaves the pager without an adapter.
     */
    private int tabType = 0;
    /**
     * Pager position to show. It is set from the arguments and then kept in step with the selected
     * page, so a rebuild after a configuration change reopens the same tab.
     */
    private int defaultPage = 0;
    /**
     * Written only by onEvent; onDestroy reads it to choose between resuming and pausing playback.
     */
    private boolean purchaseSucceeded = false;

    /**
     * EventBus payload. The class is private, so only code inside PayDialogFragment can create or
     * receive it.
     */
    private static class PayResultEvent {
        boolean succeeded;

        public PayResultEvent(boolean succeeded) {
            this.succeeded = succeeded;
        }
    }

    /**
     * 告知结果
     * @param success 结果是否成功
     */
    public static void postPayResult(boolean success) {
        // Every registered instance of the dialog receives this event, and each one records the
        // result and dismisses itself.
        EventBusHelper.post(new PayResultEvent(success));
    }

    @Override
    public boolean initWhenRotate() {
        return true;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    private Bundle albumArgs;
    private List<Bundle> singlePurchaseArgs;

    @Override
    public int getContainerLayoutId() {
        // Picks the horizontal or vertical layout from the current orientation. Both layouts must
        // contain the root, tab1 to tab3 and view_pager ids that initUi looks up.
        boolean isLandscape =  DeviceUtils.isLandscape();
        return isLandscape ? R.layout.fra_pay_dialog_h : R.layout.fra_pay_dialog_v;
    }

    @Override
    public void handleArgs(@Nullable Bundle arguments) {
        // With no arguments every field keeps its default, so tabType stays 0 and initUi creates
        // no pages.
        if (arguments == null) return;

        tabType = arguments.getInt("bundle_tab_type");

        albumArgs = arguments.getBundle("bundle_for_album");
        arguments.getBundle("bundle_for_vip");

        // Only newSinglePurchaseInstance fills this key, and the type-40 branch of initUi reads
        // the list directly.
        singlePurchaseArgs = arguments.getParcelableArrayList("bundle_for_single_purchase");

        // map the default page code to a tab position
        int defaultPageType = arguments.getInt("bundle_default_page", 0);
        // 100 selects position 0 and 101 selects position 1. Any other code, including the default
        // 0, leaves defaultPage unchanged, so for example 102 still opens page 0 on a fresh
        // instance.
        if (defaultPageType == 100) {
            defaultPage = 0;
        }
        if (defaultPageType == 101) {
            defaultPage = 1;
        }

    }

    /**
     * Package-visible so the tab click listeners can read the tab text and move viewPager.
     */
    TextView firstTab;
    TextView secondTab;
    TextView thirdTab;
    ViewPager2 viewPager;

    @Override
    protected void initUi(@Nullable Bundle savedInstanceState) {
        super.initUi(savedInstanceState);

        // A click on the root view closes the dialog through DismissClickListener.
        findViewById(R.id.root).setOnClickListener(new DismissClickListener(this));

        firstTab = (TextView) findViewById(R.id.tab1);
        firstTab.setOnClickListener(new FirstTabClickListener(this));
        secondTab = (TextView) findViewById(R.id.tab2);
        secondTab.setOnClickListener(new SecondTabClickListener(this));
        thirdTab = (TextView) findViewById(R.id.tab3);
        thirdTab.setOnClickListener(new ThirdTabClickListener(this));

        viewPager = (ViewPager2) findViewById(R.id.view_pager);
        // Swiping is turned off, so the page changes only through the tab listeners or the
        // setCurrentItem calls below.
        viewPager.setUserInputEnabled(false);

        // These four branches are separate ifs; at most one matches because tabType holds a single
        // value.
        if (tabType == 20) {
            TraceHelper.trace(19583, "dialogView", "payDialogType", "只买VIP");
            firstTab.setText("VIP购买");
            firstTab.setVisibility(View.VISIBLE);
            secondTab.setVisibility(View.GONE);
            thirdTab.setVisibility(View.GONE);
            // Adapter with one page; createFragment ignores the position.
            viewPager.setAdapter(new FragmentStateAdapter(this) {
                @NonNull
                @Override
                public Fragment createFragment(int position) {
                    return PayVipSubFragment.newInstance();
                }

                @Override
                public int getItemCount() {
                    return 1;
                }
            });
        }

        if (tabType == 10) {
            TraceHelper.trace(19583, "dialogView", "payDialogType", "只买专辑");
            firstTab.setText("专辑购买");
            firstTab.setVisibility(View.VISIBLE);
            secondTab.setVisibility(View.GONE);
            thirdTab.setVisibility(View.GONE);
            viewPager.setAdapter(new FragmentStateAdapter(this) {
                @NonNull
                @Override
                public Fragment createFragment(int position) {
                    // albumArgs is read when the page is created, not when the adapter is built.
                    return PayAlbumSubFragment.newInstance(albumArgs);
                }

                @Override
                public int getItemCount() {
                    return 1;
                }
            });
        }

        if (tabType == 30) {
            TraceHelper.trace(19583, "dialogView", "payDialogType", "购买VIP和购买专辑");
            firstTab.setText("6元开会员畅听");
            firstTab.setVisibility(View.VISIBLE);
            secondTab.setText("直接购买专辑");
            secondTab.setVisibility(View.VISIBLE);
            thirdTab.setVisibility(View.GONE);
            viewPager.setAdapter(new FragmentStateAdapter(this) {

                @NonNull
                @Override
                public Fragment createFragment(int position) {
                    // Position 0 is the VIP page and position 1 the album page, matching the first
                    // and second tab labels.
                    if (position == 0) return PayVipSubFragment.newInstance();
                    else return PayAlbumSubFragment.newInstance(albumArgs);
                }

                @Override
                public int getItemCount() {
                    return 2;
                }
            });
            // Registered before the setCurrentItem call below, so a jump that changes the page is
            // styled here. Writing defaultPage lets onConfigurationChanged restore the tab the
            // user last chose.
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    defaultPage = position;
                    // The selected tab gets the highlight drawable and white text; the other tab
                    // gets no background and the white_sixty colour.
                    if (position == 0) {
                        firstTab.setBackground(getResources().getDrawable(R.drawable.shape_pay_dialog_tab_selected));
                        firstTab.setTextColor(DimenUtils.getColor(R.color.white));
                        secondTab.setBackground(null);
                        secondTab.setTextColor(DimenUtils.getColor(R.color.white_sixty));
                    } else {
                        firstTab.setBackground(null);
                        firstTab.setTextColor(DimenUtils.getColor(R.color.white_sixty));
                        secondTab.setBackground(getResources().getDrawable(R.drawable.shape_pay_dialog_tab_selected));
                        secondTab.setTextColor(DimenUtils.getColor(R.color.white));
                    }
                }
            });
            // Example: newAlbumVipInstance with 101 gives defaultPage 1, so the dialog opens on
            // the album page.
            viewPager.setCurrentItem(defaultPage, false);
        }

        if (tabType == 40) {
            TraceHelper.trace(19583, "dialogView", "payDialogType", "单集购买");
            // For 1 to 3 entries, the number of visible tabs follows the list size. Other sizes
            // leave the tab labels and visibility as the layout defined them.
            if (singlePurchaseArgs.size() == 1) {
                firstTab.setText(singlePurchaseArgs.get(0).getString("bundle_key_pay_descrption"));
                firstTab.setVisibility(View.VISIBLE);
                secondTab.setVisibility(View.GONE);
                thirdTab.setVisibility(View.GONE);
            } else if (singlePurchaseArgs.size() == 2) {
                firstTab.setText(singlePurchaseArgs.get(0).getString("bundle_key_pay_descrption"));
                firstTab.setVisibility(View.VISIBLE);
                secondTab.setText(singlePurchaseArgs.get(1).getString("bundle_key_pay_descrption"));
                secondTab.setVisibility(View.VISIBLE);
                thirdTab.setVisibility(View.GONE);
            } else if (singlePurchaseArgs.size() == 3) {
                firstTab.setText(singlePurchaseArgs.get(0).getString("bundle_key_pay_descrption"));
                firstTab.setVisibility(View.VISIBLE);
                secondTab.setText(singlePurchaseArgs.get(1).getString("bundle_key_pay_descrption"));
                secondTab.setVisibility(View.VISIBLE);
                thirdTab.setText(singlePurchaseArgs.get(2).getString("bundle_key_pay_descrption"));
                thirdTab.setVisibility(View.VISIBLE);
            }

            viewPager.setAdapter(new FragmentStateAdapter(this) {

                @NonNull
                @Override
                public Fragment createFragment(int position) {
                    // Page n is built from element n of singlePurchaseArgs.
                    return PayAlbumSubFragment.newInstance(singlePurchaseArgs.get(position));
                }

                @Override
                public int getItemCount() {
                    return 3;
                }
            });
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    defaultPage = position;
                    // The same styling rule as the two-tab case, extended to three tabs; any
                    // position above 1 highlights the third tab.
                    if (position == 0) {
                        firstTab.setBackground(getResources().getDrawable(R.drawable.shape_pay_dialog_tab_selected));
                        firstTab.setTextColor(DimenUtils.getColor(R.color.white));
                        secondTab.setBackground(null);
                        secondTab.setTextColor(DimenUtils.getColor(R.color.white_sixty));
                        thirdTab.setBackground(null);
                        thirdTab.setTextColor(DimenUtils.getColor(R.color.white_sixty));
                    } else if (position == 1) {
                        firstTab.setBackground(null);
                        firstTab.setTextColor(DimenUtils.getColor(R.color.white_sixty));
                        secondTab.setBackground(getResources().getDrawable(R.drawable.shape_pay_dialog_tab_selected));
                        secondTab.setTextColor(DimenUtils.getColor(R.color.white));
                        thirdTab.setBackground(null);
                        thirdTab.setTextColor(DimenUtils.getColor(R.color.white_sixty));
                    } else {
                        firstTab.setBackground(null);
                        firstTab.setTextColor(DimenUtils.getColor(R.color.white_sixty));
                        secondTab.setBackground(null);
                        secondTab.setTextColor(DimenUtils.getColor(R.color.white_sixty));
                        thirdTab.setBackground(getResources().getDrawable(R.drawable.shape_pay_dialog_tab_selected));
                        thirdTab.setTextColor(DimenUtils.getColor(R.color.white));
                    }
                }
            });
            // newSinglePurchaseInstance writes no default-page code, so a fresh dialog opens on
            // page 0 unless a rebuild stored another page.
            viewPager.setCurrentItem(defaultPage, false);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the views from the current fields. The defaultPage saved by the page callback
        // puts the pager back on the tab that was showing.
        initUi(null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so result events reach the dialog
        // for its whole lifetime.
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistered first, so no result event can arrive while the dialog is being torn down.
        EventBusHelper.unregister(this);
        // Playback is touched only in the guided purchase flow. A success resumes it; anything
        // else, including closing without a result, pauses it.
        if (PlaybackManager.isGuidePurchaseFlow()) {
            if (purchaseSucceeded) {
                // The resume is posted to the main looper, so it runs after this destroy call
                // returns, while the pause runs at once.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        PlaybackManager.resume();
                    }
                });
            } else {
                PlaybackManager.pause();
            }
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent payResultEvent) {
        // Stores the result before dismissing, because onDestroy reads it to decide what to do
        // with playback.
        purchaseSucceeded = payResultEvent.succeeded;
        dismiss();
    }

    // 专辑购买和VIP购买都有
    public static PayDialogFragment newAlbumVipInstance(int defaultType, Bundle vipDialogArgs, Bundle albumDialogArgs) {
        PayDialogFragment payDialogFragment = new PayDialogFragment();
        Bundle args = new Bundle();
        args.putInt("bundle_tab_type", 30);
        // handleArgs maps 100 to the VIP page and 101 to the album page, and ignores other values.
        args.putInt("bundle_default_page", defaultType);
        args.putBundle("bundle_for_album", albumDialogArgs);
        args.putBundle("bundle_for_vip", vipDialogArgs);

        payDialogFragment.setArguments(args);
        return payDialogFragment;
    }

    // 只有VIP购买
    public static PayDialogFragment newVipInstance(Bundle vipDialogArgs) {
        PayDialogFragment payDialogFragment = new PayDialogFragment();
        Bundle args = new Bundle();
        args.putInt("bundle_tab_type", 20);
        args.putBundle("bundle_for_vip", vipDialogArgs);

        payDialogFragment.setArguments(args);
        return payDialogFragment;
    }

    // 只有专辑购买的dialog
    public static PayDialogFragment newAlbumInstance(Bundle albumDialogArgs) {
        PayDialogFragment payDialogFragment = new PayDialogFragment();
        Bundle args = new Bundle();
        args.putInt("bundle_tab_type", 10);
        args.putBundle("bundle_for_album", albumDialogArgs);

        payDialogFragment.setArguments(args);
        return payDialogFragment;
    }

    // 只有单集购买的dialog，该tab页bundle针对fragment是一对一关系，而不是所有fragment共享一个bundle;
    public static PayDialogFragment newSinglePurchaseInstance(ArrayList<Bundle> singlePurchaseArgs) {
        PayDialogFragment payDialogFragment = new PayDialogFragment();
        Bundle args = new Bundle();
        args.putInt("bundle_tab_type", 40);
        // initUi labels up to three tabs from this list and builds page n from element n.
        args.putParcelableArrayList("bundle_for_single_purchase", singlePurchaseArgs);
        payDialogFragment.setArguments(args);
        return payDialogFragment;

    }

    @Override
    public String returnLogicPageTitle() {
        return "购买弹窗";
    }
}
