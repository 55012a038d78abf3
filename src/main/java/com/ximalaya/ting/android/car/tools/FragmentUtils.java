/*
 * Routes navigation requests for the car UI. Most page openers take the top activity from
 * ActivityStack, require it to be a c_2, and find the MainFragmentH that acts as the route
 * fragment. They start the new page on that fragment with a launch mode, then report a numeric
 * page code through XmPlayerControler.notifyFragmentChanged. Dialog openers instead show
 * DialogFragments on a given manager or on the top activity's FragmentManager. The static
 * currentDialog field is shared state: the play list and live list openers set it, and goBack and
 * dismissPlayListDialog close and clear it.
 */
package com.ximalaya.ting.android.car.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ximalaya.ting.android.car.base.CommonCarDialogFragment;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.base.util.ToastUtils;
import com.ximalaya.ting.android.car.business.module.album.AlbumFragmentH;
import com.ximalaya.ting.android.car.business.module.album.AuthorAlbumFragmentH;
import com.ximalaya.ting.android.car.business.module.collect.CollectFragmentH;
import com.ximalaya.ting.android.car.business.module.history.PlayHistoryFragmentH;
import com.ximalaya.ting.android.car.business.module.home.MainFragmentH;
import com.ximalaya.ting.android.car.business.module.home.category.CategoryFragmentH;
import com.ximalaya.ting.android.car.business.module.home.h5.H5Fragment;
import com.ximalaya.ting.android.car.business.module.home.live.LiveCategoryTypeFragment;
import com.ximalaya.ting.android.car.business.module.home.mine.LoginDialog;
import com.ximalaya.ting.android.car.business.module.home.mine.LoginFragment;
import com.ximalaya.ting.android.car.business.module.home.mine.MineFragmentH;
import com.ximalaya.ting.android.car.business.module.home.mine.model.LoginBundle;
import com.ximalaya.ting.android.car.business.module.home.purchase.NewPaidFragment;
import com.ximalaya.ting.android.car.business.module.home.purchase.PayAlbumSubFragment;
import com.ximalaya.ting.android.car.business.module.home.purchase.PayDialogFragment;
import com.ximalaya.ting.android.car.business.module.home.radio.CommonRadioListFragmentH;
import com.ximalaya.ting.android.car.business.module.home.radio.RadioFragmentH;
import com.ximalaya.ting.android.car.business.module.home.radio.SelectCityFragmentH;
import com.ximalaya.ting.android.car.business.module.home.recommend.RecommendFragmentH;
import com.ximalaya.ting.android.car.business.module.home.search.SearchFragmentH;
import com.ximalaya.ting.android.car.business.module.play.PlayListFragmentH;
import com.ximalaya.ting.android.car.business.module.play.PlayLiveFragment;
import com.ximalaya.ting.android.car.business.module.play.PlayLiveListFragment;
import com.ximalaya.ting.android.car.business.module.play.PlayRadioFragmentH;
import com.ximalaya.ting.android.car.business.module.play.PlayTrackFragmentH;
import com.ximalaya.ting.android.car.business.module.play.ScheduleListFragmentH;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayQueue;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayerModule;
import com.ximalaya.ting.android.car.carbusiness.service.XmPlayerControler;
import com.ximalaya.ting.android.car.framework.base.AbsCommonFragment;
import com.ximalaya.ting.android.car.framework.base.BaseActivity;
import com.ximalaya.ting.android.car.framework.base.BaseFragment;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;
import com.ximalaya.ting.android.car.opensdk.model.pay.QuickTrackBuyItemVo;
import com.ximalaya.ting.android.car.ui.stack.ActivityStack;
import com.ximalaya.ting.android.car.view.dialog.LogoutDialog;
import com.ximalaya.ting.android.car.xmtrace.TraceHelper;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;

import g.a.a.c_2;
import g.a.a.d_2;

import java.util.ArrayList;
import java.util.List;

public class FragmentUtils {

    /**
     * Holds the last list dialog opened by showPlayListDialog, showLiveListDialog or
     * showLiveListDialogAt. This class clears it only in goBack and dismissPlayListDialog, so
     * readers here test getDialog() and isShowing() rather than trusting a non-null value.
     */
    public static CommonCarDialogFragment currentDialog;

    /**
     * 获取作为路由页面的MainFragmentH。
     */
    public static BaseFragment getRouteFragment(BaseActivity topActivity) {
        // Returns null when the activity holds no MainFragmentH. Each caller in this class then
        // does nothing, or returns -1, -2 or null.
        BaseFragment baseFragment = topActivity.findFragment(MainFragmentH.class);
        return baseFragment;
    }


    public static void startFragmentInRoute(d_2 fragment) {
        BaseActivity topActivity = (BaseActivity) ActivityStack.getInstance().getTopActivity();
        // The instanceof test also rejects null, so a missing top activity or one that is not a
        // c_2 turns the call into a silent no-op.
        if (topActivity == null || !(topActivity instanceof c_2)) {
            return;
        }
        BaseFragment routeFragment = getRouteFragment(topActivity);
        if (routeFragment == null) {
            return;
        }
        // 第二个参数为启动模式
        routeFragment.start(fragment, 0);
        // The code comes from getFragmentTypeCode, so only album, recommend, category and radio
        // pages report a nonzero value. For example, an AlbumFragmentH reports 3 and a
        // SearchFragmentH reports 0.
        XmPlayerControler.notifyFragmentChanged(getFragmentTypeCode(fragment));
    }

    /**
     * Takes the same steps as startFragmentInRoute; the only difference is that launch mode 2 is
     * passed to start instead of 0.
     */
    public static void startFragmentSingleTop(d_2 fragment) {
        BaseActivity topActivity = (BaseActivity) ActivityStack.getInstance().getTopActivity();
        if (topActivity == null || !(topActivity instanceof c_2)) {
            return;
        }
        BaseFragment routeFragment = getRouteFragment(topActivity);
        if (routeFragment == null) {
            return;
        }
        // 第二个参数为启动模式
        routeFragment.start(fragment, 2);
        XmPlayerControler.notifyFragmentChanged(getFragmentTypeCode(fragment));
    }

    public static void goHome() {
        try {
            Intent intent = new Intent();
            // Builds the home screen intent. FLAG_ACTIVITY_NEW_TASK is needed when the application
            // context starts it, because a non-activity context cannot start an activity without a
            // new task.
            intent.setAction("android.intent.action.MAIN");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            Activity activity = ActivityStack.getInstance().getTopActivity();
            if (activity != null) {
                activity.startActivity(intent);
            } else {
                AppContext.getContext().startActivity(intent);
            }
        } catch (Exception exception) {
            // Any failure to start the home screen, such as no matching activity, is only printed.
            exception.printStackTrace();
        }
    }

    /**
     * 显示"我的fragment"。
     */
    public static void showMineFragment() {
        startFragmentSingleTop(MineFragmentH.newInstanceWithType(1));
    }

    public static void showNewPaidFragment() {
        startFragmentSingleTop(NewPaidFragment.newInstance());
    }

    /**
     * 打开付费对话框。
     */
    public static void showPayDialog() {
        FragmentActivity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity == null) {
            return;
        }
        // Passes null arguments, so the dialog opens in its plain VIP form with no album attached.
        PayDialogFragment payDialogFragment = PayDialogFragment.newVipInstance(null);
        payDialogFragment.show(topActivity.getSupportFragmentManager(), null);
    }

    /**
     * Returns a code for the page on top of the route fragment's stack: 1 for the track player, 2
     * for the radio player, 3 for an album, 4 for the main page, 20 for the mine page and 0 for
     * any other page. It returns -1 when there is no top activity or no route fragment. The start
     * paths report 0 for MineFragmentH, not 20.
     */
    public static int getCurrentFragment() {
        FragmentActivity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity == null) {
            return -1;
        }
        BaseFragment routeFragment = getRouteFragment((BaseActivity) topActivity);
        if (routeFragment == null) {
            return -1;
        }
        d_2 fragment = routeFragment.getTopFragment();
        if (fragment instanceof PlayTrackFragmentH) {
            return 1;
        } else if (fragment instanceof PlayRadioFragmentH) {
            return 2;
        } else if (fragment instanceof AlbumFragmentH) {
            return 3;
        } else if (fragment instanceof MainFragmentH) {
            return 4;
        } else if (fragment instanceof MineFragmentH) {
            return 20;
        }
        return 0;
    }


    public static void goBack() {
        if (ActivityStack.getInstance().getTopActivity() == null) {
            return;
        }
        BaseFragment routeFragment = getRouteFragment((BaseActivity) ActivityStack.getInstance().getTopActivity());
        if (routeFragment == null) {
            Log.e("FragmentUtils", "getRouteFragment: routeFragment : " + routeFragment);
            return;
        }

        d_2 fragment = routeFragment.getTopFragment();

        // An open list dialog takes priority. The first back press only dismisses it and clears
        // currentDialog, without touching the page stack.
        if (currentDialog != null && currentDialog.getDialog() != null && currentDialog.getDialog().isShowing()) {
            currentDialog.dismiss();
            currentDialog = null;
            return;
        }

        // Back on MainFragmentH pops nothing; it only shows a toast saying this is already the
        // home page.
        if (fragment instanceof MainFragmentH) {
            ToastUtils.showToast("已经是首页啦");
            return;
        }

        // Only AbsCommonFragment pages receive the back press; any other top page ignores it.
        if (!(fragment instanceof AbsCommonFragment)) {
            return;
        }
        ((AbsCommonFragment) fragment).onBackPressed();
    }

    public static void openPlayerForCurrentKind() {
        PlayableModel currentModel = PlayerModule.getInstance().getCurrentModel();
        if (currentModel == null) {
            return;
        }
        // Dispatches on the kind string. track and paid_track open the track player, radio and
        // schedule open the radio player, and live_flv opens the live player with fromRoot false.
        // Any other kind does nothing.
        if (currentModel.getKind().equals("track") || currentModel.getKind().equals("paid_track")) {
            showTrackPlayer();
        } else if (currentModel.getKind().equals("radio") || currentModel.getKind().equals("schedule")) {
            showRadioPlayer();
        } else if (currentModel.getKind().equals("live_flv")) {
            showLivePlayer(false);
        }

    }

    public static void showRadioPlayer() {
        BaseActivity topActivity = (BaseActivity) ActivityStack.getInstance().getTopActivity();
        if (topActivity == null || !(topActivity instanceof c_2)) {
            return;
        }
        BaseFragment routeFragment = getRouteFragment(topActivity);
        if (routeFragment == null) {
            return;
        }
        PlayRadioFragmentH playRadioFragmentH = PlayRadioFragmentH.newInstance();
        routeFragment.start(playRadioFragmentH, 2);
        // Reports 2 directly, because getFragmentTypeCode has no case for PlayRadioFragmentH and
        // would give 0.
        XmPlayerControler.notifyFragmentChanged(2);
    }

    public static void showTrackPlayer() {
        // Opens the track player with no album.
        showPlayTrack((IOTAlbumFull) null);
    }

    /**
     * 显示"登录fragment"，注意，不是弹出的对话框，而是一个fragment。
     */
    public static void showLoginFragment() {
        startFragmentSingleTop(LoginFragment.newInstance());
    }

    /**
     * 显示"我的页"。
     */
    public static void showMineTab() {
        startFragmentSingleTop(MineFragmentH.newInstance());
    }

    /**
     * 跳转播放历史。
     */
    public static void showPlayHistory() {
        startFragmentSingleTop(PlayHistoryFragmentH.newInstance());
    }

    /**
     * 回到"我的页"。
     */
    public static void returnToMineTab() {
        FragmentActivity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity == null) {
            return;
        }
        BaseFragment routeFragment = getRouteFragment((BaseActivity) topActivity);
        if (routeFragment == null) {
            return;
        }
        d_2 fragment = routeFragment.getTopFragment();
        // When the main page is already on top, it switches to tab 1 without popping.
        if (fragment instanceof MainFragmentH) {
            ((MainFragmentH) fragment).selectTab(1);
            return;
        }
        // Otherwise the stack is popped back to MainFragmentH and tab 1 is selected on the route
        // fragment. That fragment was looked up by the MainFragmentH class, so it is cast to it.
        routeFragment.popTo(MainFragmentH.class, false);
        ((MainFragmentH) routeFragment).selectTab(1);
    }

    public static void showSearchFragment() {
        startFragmentSingleTop(SearchFragmentH.newInstance());
    }

    public static void showSelectCityFragment() {
        startFragmentSingleTop(SelectCityFragmentH.newInstance());
    }

    public static void showPlayListDialog(FragmentManager childFragmentManager, IOTAlbumFull album) {
        // The trace event is logged before any check, so it is recorded even when no dialog ends
        // up shown.
        TraceHelper.trace(12803, "dialogView");
        PlayableModel currentModel = PlayerModule.getInstance().getCurrentModel();
        if (currentModel == null) {
            return;
        }
        if (childFragmentManager == null) {
            return;
        }

        String kind = currentModel.getKind();

        // Only one list dialog is kept at a time. If the tracked dialog is still showing, the
        // request is dropped.
        if (currentDialog != null && currentDialog.getDialog() != null && currentDialog.getDialog().isShowing()) {
            Log.d("demo_dev", "FragmentUtils/showPlayListDialogFragment: return by dialog isnot showing");
            return;
        }

        // Track kinds get the play list, while radio and schedule kinds get the schedule list
        // created with -1L. Other kinds, such as live_flv, show nothing and leave currentDialog
        // unchanged.
        if (kind.equals("track") || "paid_track".equals(kind)) {
            currentDialog = PlayListFragmentH.newInstance();
            currentDialog.show(childFragmentManager, null);
        } else if (kind.equals("radio") || kind.equals("schedule")) {
            currentDialog = ScheduleListFragmentH.newInstance(-1L);
            currentDialog.show(childFragmentManager, null);
        }
    }

    public static void showAlbumById(long albumId) {
        startFragmentSingleTop(AlbumFragmentH.newInstance(albumId, null));
    }

    /**
     * Returns a code for the page below the top of the back stack, using the same 1 to 4 codes as
     * getCurrentFragment. A back stack name counts only if it equals the page's fully qualified
     * class name. For example, entries for MainFragmentH, AlbumFragmentH and PlayTrackFragmentH
     * give a count of 3. Index 1 is then read, which is AlbumFragmentH, so the code is 3. With no
     * entries, or with an unknown name or type, it returns 0. It returns -1 when there is no top
     * activity and -2 when there is no route fragment.
     */
    private static int getBackStackFragmentType() {
        FragmentActivity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity == null) {
            return -1;
        }
        BaseFragment routeFragment = getRouteFragment((BaseActivity) topActivity);
        if (routeFragment == null) {
            Log.e("FragmentUtils", "getRouteFragment: routeFragment : " + routeFragment);
            return -2;
        }

        // getFragmentManager gives the manager that holds the route fragment itself, so the back
        // stack read below belongs to that manager.
        FragmentManager childFragmentManager = routeFragment.getFragmentManager();
        int backStackEntryCount = childFragmentManager.getBackStackEntryCount();
        if (backStackEntryCount > 1) {
            String name = childFragmentManager.getBackStackEntryAt(backStackEntryCount - 2).getName();
            if (name.equals(PlayTrackFragmentH.class.getName())) {
                return 1;
            } else if (name.equals(PlayRadioFragmentH.class.getName())) {
                return 2;
            } else if (name.equals(AlbumFragmentH.class.getName())) {
                return 3;
            } else if (name.equals(MainFragmentH.class.getName())) {
                return 4;
            }
        } else if (backStackEntryCount == 1) {
            // With a single entry there is nothing below the top, so the top fragment's own type
            // is used.
            d_2 fragment = routeFragment.getTopFragment();
            if (fragment instanceof PlayTrackFragmentH) {
                return 1;
            } else if (fragment instanceof PlayRadioFragmentH) {
                return 2;
            } else if (fragment instanceof AlbumFragmentH) {
                return 3;
            } else if (fragment instanceof MainFragmentH) {
                return 4;
            }
        }
        return 0;
    }

    public static void showAuthorAlbum(long uid, String album) {
        AuthorAlbumFragmentH authorAlbumFragment = AuthorAlbumFragmentH.newInstance(uid, album);
        startFragmentSingleTop(authorAlbumFragment);
    }

    /**
     * 弹出登录对话框。
     */
    public static void showLoginDialog(FragmentManager fragmentManager) {
        TraceHelper.trace(19744, "dialogView");
        LoginDialog loginDialog = LoginDialog.newInstance();
        loginDialog.show(fragmentManager, null);
    }

    /**
     * Returns the manager that holds the route fragment. It returns null when there is no top
     * activity or no route fragment.
     */
    public static FragmentManager getFragmentManager() {
        BaseActivity topActivity = (BaseActivity) ActivityStack.getInstance().getTopActivity();
        if (topActivity == null) {
            return null;
        }
        BaseFragment fragment = getRouteFragment(topActivity);
        if (fragment == null) {
            return null;
        }
        FragmentManager fragmentManager = fragment.getFragmentManager();
        return fragmentManager;
    }

    /**
     * 弹出直播节目列表dialog对话框。
     */
    public static void showLiveListDialogAt(FragmentManager manager, PlayLiveFragment parentFragment, int position) {
        TraceHelper.trace(12803, "dialogView");
        // Unlike showPlayListDialog, no check for an already showing dialog is made. The new
        // dialog replaces currentDialog, so goBack and dismissPlayListDialog act on it.
        currentDialog = PlayLiveListFragment.create(parentFragment, position);
        currentDialog.show(manager, null);
    }

    public static void showLiveListDialog(FragmentManager manager) {
        TraceHelper.trace(12803, "dialogView");
        // Also replaces currentDialog without checking what was there before.
        currentDialog = PlayLiveListFragment.newInstance();
        currentDialog.show(manager, null);
    }

    public static void showPlayTrack(IOTAlbumFull albumFull) {
        final BaseActivity topActivity = (BaseActivity) ActivityStack.getInstance().getTopActivity();
        if (topActivity == null || !(topActivity instanceof c_2)) {
            return;
        }
        final BaseFragment routeFragment = FragmentUtils.getRouteFragment(topActivity);
        if (routeFragment == null) {
            Log.e("FragmentUtils", "showPlayTrackFragment:routeFragment =" + routeFragment);
            return;
        }
        // A null albumFull is allowed; showTrackPlayer passes one.
        PlayTrackFragmentH playTrackFragmentH = PlayTrackFragmentH.newInstance(albumFull);
        routeFragment.start(playTrackFragmentH,
                2);
        // Reports 1 directly, because getFragmentTypeCode has no case for PlayTrackFragmentH.
        XmPlayerControler.notifyFragmentChanged(1);
    }

    public static void showLogoutDialog(FragmentManager fragmentManager) {
        LogoutDialog logoutDialog = LogoutDialog.newInstance();
        logoutDialog.show(fragmentManager, null);
    }

    public static void playLiveList(List<IOTLive> iotLiveList, int liveCategoryType, int categoryId, int position, boolean fromRoot) {
        // The play queue is reset to the given list, category and position before the live player
        // page is opened.
        PlayQueue.getInstance().reset(iotLiveList, liveCategoryType, categoryId, position);
        showLivePlayer(fromRoot);
    }

    public static void showLivePlayer(boolean fromRoot) {
        BaseActivity topActivity = (BaseActivity) ActivityStack.getInstance().getTopActivity();
        if (topActivity == null || !(topActivity instanceof c_2)) {
            return;
        }
        // startFragmentSingleTop repeats the activity check. The page change is reported as 0,
        // because getFragmentTypeCode has no case for PlayLiveFragment.
        startFragmentSingleTop(PlayLiveFragment.newInstance(fromRoot));
    }

    public static void showLiveCategory(int id, String title) {
        BaseActivity topActivity = (BaseActivity) ActivityStack.getInstance().getTopActivity();
        if (topActivity == null || !(topActivity instanceof c_2)) {
            return;
        }
        LiveCategoryTypeFragment liveCategoryTypeFragment = LiveCategoryTypeFragment.newInstance(id, title);
        startFragmentSingleTop(liveCategoryTypeFragment);
    }

    public static void showAlbumWithTitle(long albumId, String title) {
        startFragmentSingleTop(AlbumFragmentH.newInstance(albumId, title));
    }

    public static void showCommonRadioList(String categoryKey, String categoryName, long categoryId) {
        CommonRadioListFragmentH commonRadioListFragmentH = CommonRadioListFragmentH.newInstance(categoryKey, categoryName, categoryId);
        // Uses launch mode 0 through startFragmentInRoute, unlike most openers here, which go
        // through startFragmentSingleTop.
        startFragmentInRoute(commonRadioListFragmentH);
    }

    public static void showCommonRadioListByKey(String categoryKey, String categoryName) {
        CommonRadioListFragmentH radioListFragment = CommonRadioListFragmentH.newInstanceByKey(categoryKey, categoryName);
        startFragmentInRoute(radioListFragment);
    }

    public static void playCurrentRoute() {
        int backStackFragmentType = getBackStackFragmentType();
        // The reported value can be -1 or -2 when no activity or route fragment is found, because
        // getBackStackFragmentType returns those unchanged.
        XmPlayerControler.notifyFragmentChanged(backStackFragmentType);
    }

    public static void showCollect(int mineCollectCount) {
        CollectFragmentH collectFragment = CollectFragmentH.newInstance(mineCollectCount);
        startFragmentSingleTop(collectFragment);
    }

    /**
     * Maps a started page to the code sent to notifyFragmentChanged: 3 for an album, 4 for
     * recommend, category and radio pages, and 0 for everything else.
     */
    private static int getFragmentTypeCode(d_2 fragment) {
        if (fragment instanceof AlbumFragmentH) {
            return 3;
        }
        if (fragment instanceof RecommendFragmentH) {
            return 4;
        }
        if (fragment instanceof CategoryFragmentH) {
            return 4;
        }
        if (fragment instanceof RadioFragmentH) {
            return 4;
        }
        return 0;
    }

    public static void showPayAlbum(long albumId) {
        FragmentActivity fragmentActivity = ActivityStack.getInstance().getTopActivity();
        if (fragmentActivity == null) {
            return;
        }
        PayAlbumSubFragment payAlbumSubFragment = PayAlbumSubFragment.newInstance(albumId);
        // The sub fragment is created only to produce its arguments bundle, which is handed to the
        // album pay dialog.
        PayDialogFragment payDialogFragment = PayDialogFragment.newAlbumInstance(payAlbumSubFragment.getArguments());
        payDialogFragment.show(fragmentActivity.getSupportFragmentManager(), null);
    }

    public static void showBatchPay(long albumId, List<QuickTrackBuyItemVo> items) {
        FragmentActivity fragmentActivity = ActivityStack.getInstance().getTopActivity();
        if (fragmentActivity == null) {
            return;
        }
        // A null or empty list shows nothing.
        if (items == null || items.size() == 0) {
            return;
        }
        ArrayList<Bundle> collect = new ArrayList<>();
        for (QuickTrackBuyItemVo item : items) {
            // Joins the item's track ids with commas and no trailing comma. For example, ids 11,
            // 12 and 13 become "11,12,13", and an empty id list gives an empty string.
            StringBuilder idList = new StringBuilder();
            for (int i = 0; i < item.getTrackIds().size(); i++) {
                idList.append(item.getTrackIds().get(i));
                if (i != item.getTrackIds().size() - 1) {
                    idList.append(",");
                }
            }
            // Builds one argument bundle per item, in list order, each with the same album id.
            Bundle bundle = PayAlbumSubFragment.createArguments(albumId, item.getDescription(), idList.toString());
            collect.add(bundle);
        }
        PayDialogFragment payDialogFragment = PayDialogFragment.newSinglePurchaseInstance(collect);
        payDialogFragment.show(fragmentActivity.getSupportFragmentManager(), null);
    }

    public static void showPayDialogWithMode(long albumId, int mode) {
        FragmentActivity fragmentActivity = ActivityStack.getInstance().getTopActivity();
        if (fragmentActivity == null) {
            return;
        }

        // An albumId of -1L selects the plain VIP pay dialog instead of the album one;
        // showPayDialog checks the top activity again.
        if (albumId == -1L) {
            showPayDialog();
            return;
        }
        PayAlbumSubFragment payAlbumSubFragment = PayAlbumSubFragment.newInstance(albumId);
        // The mode value is passed through unchanged, together with the album's arguments.
        PayDialogFragment payDialogFragment = PayDialogFragment.newAlbumVipInstance(mode, null, payAlbumSubFragment.getArguments());
        payDialogFragment.show(fragmentActivity.getSupportFragmentManager(), null);
    }

    public static void showLoginWithBundle(LoginBundle loginBundle) {
        LoginDialog loginDialog = LoginDialog.newInstance(loginBundle);
        // The manager comes from getFragmentManager, which means the one holding the route
        // fragment, and it can be null.
        loginDialog.showByQueue(getFragmentManager());
    }

    public static void showH5Page(String url) {
        startFragmentSingleTop(H5Fragment.newInstance(url));
    }

    /**
     * Closes the play list or schedule list that showPlayListDialog opened from this manager.
     */
    public static void dismissPlayListDialog(FragmentManager manager) {
        // Acts only when the tracked dialog is attached and belongs to this manager; otherwise
        // currentDialog is left as it is. Allowing state loss lets the dismiss go through even
        // after the host has saved its state.
        if (currentDialog != null && currentDialog.isAdded() && currentDialog.getParentFragmentManager() == manager) {
            currentDialog.dismissAllowingStateLoss();
            currentDialog = null;
        }
    }

    /**
     * Removes every fragment the manager holds.
     */
    public static void clearFragments(FragmentManager manager) {
        // A null manager, or one with no fragments, needs no transaction.
        if (manager == null || manager.getFragments().isEmpty()) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : manager.getFragments()) {
            transaction.remove(fragment);
        }
        // commitAllowingStateLoss avoids the IllegalStateException that a plain commit throws once
        // the host's state has been saved.
        transaction.commitAllowingStateLoss();
    }

}
