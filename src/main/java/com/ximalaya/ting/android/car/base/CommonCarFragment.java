/*
 * Abstract base fragment for car-screen pages that adds a shared title bar, placeholder views and
 * a progress dialog on top of AbsCommonFragment. onCreate registers the fragment as a
 * CarModeModule listener and runs each LifecycleCallbacks in mLifeCyclers. onDestroy removes that
 * listener, dismisses the dialog and clears those callbacks. A car-mode change reruns
 * initUiByCarMode and reloadData and recomputes the page-name prefix stored in the arguments. The
 * network-error and empty-content views are cached behind soft references, so getNoLoginView,
 * getNoSearchView and showNoContent all reshape the same empty-content view.
 */
package com.ximalaya.ting.android.car.base;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.car.DebugModule;
import com.ximalaya.ting.android.car.ViewReleaseHelper;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.base.util.ThreadUtils;
import com.ximalaya.ting.android.car.popup.dialog.style.ProgressDialog;
import com.ximalaya.ting.android.car.data.AppConfig;
import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;
import com.ximalaya.ting.android.car.e.f.presenter.LifecycleCallbacks;
import com.ximalaya.ting.android.car.framework.base.AbsCommonFragment;
import com.ximalaya.ting.android.car.manager.CarModeModule;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.car.view.IconTextView;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.xmtrace.PluginAgent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public abstract class CommonCarFragment<P extends BaseFragmentPresenter> extends AbsCommonFragment<P> implements CarModeModule.CarModeChangeListener {

    /**
     * Static trace descriptor built once in the static initializer; showProgressDialog pairs it
     * with the dialog on each show.
     */
    private static JoinPoint.StaticPart showDialogJoinPoint;

    /**
     * Created lazily by showProgressDialog and set back to null by hideProgressDialog, but only
     * when it was showing.
     */
    protected ProgressDialog mProgressDialog;
    /**
     * Starts as an empty string; setPageTitle replaces it and setBackTitleText copies it into the
     * title view.
     */
    private CharSequence mTitle = "";
    /**
     * Saves scroll positions when the page becomes invisible and restores them when it becomes
     * visible again, unless AppConfig turns snapshots off.
     */
    private ScrollPositionManager fragmentSnapShot = new ScrollPositionManager();
    /**
     * Callbacks run in list order on onCreate and on onDestroy; the list is cleared after the
     * destroy pass.
     */
    protected List<LifecycleCallbacks> mLifeCyclers = new ArrayList<>();

    static {
        initJoinPoints();
    }

    protected CommonCarFragment() {
        super();
    }

    // Trace join point for the progress dialog show call
    private static void initJoinPoints() {
        Factory factory = new Factory("CommonCarFragment.java", CommonCarFragment.class);
        showDialogJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "show", "com.ximalaya.ting.android.car.business.module.pop.dialog.ProgressDialog", "", "", "", "void"), 325);
    }

    /**
     * Reuses the cached empty-content view, hiding its title and turning its action button into a
     * login button with GoToLoginClickListener. Because the view is shared, these changes persist
     * until another method resets the title or button.
     */
    private View getNoLoginView() {
        View noContentView = getNoContentView();
        TextView tvNoContent = noContentView.findViewById(R.id.tv_title_no_content);
        tvNoContent.setVisibility(View.GONE);
        noContentView.findViewById(R.id.bt_action_no_content).setVisibility(View.VISIBLE);
        ((TextView) noContentView.findViewById(R.id.bt_action_no_content)).setText("前往登录");
        noContentView.findViewById(R.id.bt_action_no_content).setOnClickListener(new GoToLoginClickListener(this));
        return noContentView;
    }

    /**
     * Each view lookup is null-checked, so layouts without a title or back button skip that part.
     * When AppConfig.hideBackButton is set, the back button is hidden and gets no text or
     * listener.
     */
    private void setBackTitleText() {
        TextView titleView = findViewById(R.id.tv_title);
        if (titleView != null) {
            titleView.setText(mTitle);
        }
        IconTextView backBtn = findViewById(R.id.back_btn);
        if (backBtn != null) {
            if (AppConfig.hideBackButton) {
                backBtn.setVisibility(View.GONE);
                return;
            }
            backBtn.setText(getString(R.string.car_icon_arrow_left));
            backBtn.setOnClickListener(new BackClickListener(this));
        }
    }

    /**
     * Builds the page-name prefix from orientation and car mode and stores it in the arguments,
     * creating a Bundle if none exists. For example, a portrait page in kid mode gets "V_"
     * followed by the kid-mode marker, while a landscape page in normal mode gets just "H_".
     */
    private void setLogicPageNamePrefix() {
        if (getArguments() == null) {
            this.setArguments(new Bundle());
        }
        String pager = "";
        if (DeviceUtils.isPortrait()) {
            pager += "V_";
        } else {
            pager += "H_";
        }
        if (CarModeModule.getInstance().isKidMode()) {
            pager += "儿童_";
        }
        getArguments().putString(BUNDLE_KEY_LOGIC_PAGE_NAME_PREFIX, pager);
    }

    @Override
    protected View getNetworkErrorView() {
        // Returns the cached view while the soft reference still holds it; otherwise it inflates a
        // fresh view, caches it and attaches a retry listener.
        if (mNetworkErrorViewRef != null && mNetworkErrorViewRef.get() != null) {
            return mNetworkErrorViewRef.get();
        }
        View inflate = View.inflate(getCActivity(), R.layout.view_network_error, null);
        mNetworkErrorViewRef = new SoftReference<>(inflate);
        inflate.findViewById(R.id.bt_action_net_error).setOnClickListener(new RetryClickListener(this));
        return inflate;
    }

    @Override
    protected View getNoContentView() {
        // A cache hit returns the view as other callers last modified it; only a freshly inflated
        // view gets the default empty text.
        if (mNoContentViewRef != null && mNoContentViewRef.get() != null) {
            return mNoContentViewRef.get();
        }
        View inflate = View.inflate(getCActivity(), R.layout.view_no_content, null);
        TextView tvNoContent = inflate.findViewById(R.id.tv_title_no_content);
        tvNoContent.setText("内容为空！");
        mNoContentViewRef = new SoftReference<>(inflate);
        return inflate;
    }

    /**
     * Turns the shared empty-content view into the search variant: search icon and message shown,
     * action button hidden.
     */
    protected View getNoSearchView() {
        View noContentView = getNoContentView();
        IconTextView tvNoContentIcon = noContentView.findViewById(R.id.iv_no_content);
        tvNoContentIcon.setText(R.string.car_img_default_search);
        TextView tvNoContent = noContentView.findViewById(R.id.tv_title_no_content);
        tvNoContent.setText("没有搜索结果，请换个搜索词重新试一次");
        tvNoContent.setVisibility(View.VISIBLE);
        noContentView.findViewById(R.id.bt_action_no_content).setVisibility(View.GONE);
        return noContentView;
    }

    public CharSequence getPageTitle() {
        return mTitle;
    }

    @Override
    public Drawable getPlaceViewBackgroundDrawable() {
        // In kid mode this returns null, so the placeholder gets no dark background.
        return CarModeModule.getInstance().isKidMode() ? null : DimenUtils.getDrawable(R.color.color_1e2124);
    }

    @Override
    public ViewGroup getPlaceViewContainer() {
        // Null when the fragment has no view yet or the layout lacks fra_content_container.
        return getView() == null ? null : (ViewGroup) getView().findViewById(R.id.fra_content_container);
    }

    @Override
    public void handleArgs(Bundle args) {
    }

    @Override
    public void hideProgressDialog() {
        // Does nothing when there is no dialog or it is not showing, so a hidden dialog keeps its
        // instance for reuse.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        getView().setTag(R.id.page_first_visible, true);
        setBackTitleText();
        // attachFragment is called again in onCarModeChange after each mode switch.
        CarModeModule.getInstance().attachFragment(this);
        // The runnable reads the car mode only when it runs and then passes it to the subclass
        // hook.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initUiByCarMode(CarModeModule.getInstance().getCarMode());
            }
        });
    }

    /**
     * Hook for subclasses to restyle for a car mode; it is empty here and is called from initUi
     * and onCarModeChange.
     */
    public void initUiByCarMode(int mode) {
    }

    @Override
    public void onBackPressed() {
        // The route call comes before the base back handling.
        FragmentUtils.playCurrentRoute();
        super.onBackPressed();
    }

    @Override
    public void onCarModeChange(int mode) {
        // UI work and reload happen only while canUpdateUi allows them, but the page-name prefix
        // is refreshed in every case.
        if (canUpdateUi()){
            CarModeModule.getInstance().attachFragment(this);
            initUiByCarMode(mode);
            reloadData();
        }
        setLogicPageNamePrefix();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any open progress dialog is dismissed on a configuration change, so callers must show it
        // again if it is still needed.
        hideProgressDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only pages registered in PageNameRegistry request a GC when created, whereas every
        // destroy calls maybeGc.
        if (PageNameRegistry.isRegisteredPage(getClass())) {
            GcScheduler.getInstance().requestGc();
        }
        setLogicPageNamePrefix();
        CarModeModule.getInstance().addListener(this);
        for (LifecycleCallbacks lifeCycler : mLifeCyclers) {
            lifeCycler.onCreate();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first means no car-mode callback reaches the fragment during teardown;
        // this pairs with addListener in onCreate.
        CarModeModule.getInstance().removeListener(this);
        hideProgressDialog();
        DebugModule.unregisterFragment(this);
        GcScheduler.getInstance().maybeGc();
        for (LifecycleCallbacks lifeCycler : mLifeCyclers) {
            lifeCycler.onDestroy();
        }
        // Clearing after the destroy pass keeps a later lifecycle from running these callbacks
        // again.
        mLifeCyclers.clear();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ViewReleaseHelper.release(this);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        hideProgressDialog();
        // Saving and restoring are gated by the same two AppConfig flags, so a restore only
        // happens where a save could have.
        if (!AppConfig.snapshotDisabled && !AppConfig.snapshotUnsupported) {
            fragmentSnapShot.saveScrollPositions(this);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (!AppConfig.snapshotDisabled && !AppConfig.snapshotUnsupported) {
            fragmentSnapShot.restoreScrollPositions(this);
        }
    }

    @Override
    public void reloadData() {
        // Loads only when a presenter exists and its view is attached; otherwise the call does
        // nothing.
        if (getPresenter() != null && getPresenter().isViewAttached()) {
            getPresenter().loadData();
        }
    }

    public void setPageTitle(CharSequence title) {
        mTitle = title;
        // The title is stored even when the UI cannot update, and the setBackTitleText call in
        // initUi applies it later.
        if (!canUpdateUi()) return;
        setBackTitleText();
    }

    public void showNoContent(String noContentText) {
        // Writes the text into the shared empty-content view, then defers to the base
        // showNoContent; the action button keeps whatever visibility earlier callers set.
        TextView tvNoContent = getNoContentView().findViewById(R.id.tv_title_no_content);
        tvNoContent.setText(noContentText);
        tvNoContent.setVisibility(View.VISIBLE);
        showNoContent();
    }

    public void showNoLogin() {
        showPlaceView(getNoLoginView());
    }

    public void showNoSearchContent() {
        showPlaceView(getNoSearchView());
    }

    @Override
    public void showProgressDialog(String msg) {
        // The dialog is reused across calls until hideProgressDialog or onDestroy discards it;
        // only the message changes.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(_mActivity);
        }
        mProgressDialog.setMessage(msg);
        // The join point is built before show and reported in finally, so afterDialogShow runs
        // even if show throws.
        JoinPoint joinPoint = Factory.makeJP(showDialogJoinPoint, this, mProgressDialog);
        try {
            mProgressDialog.show();
        } finally {
            PluginAgent.aspectOf().afterDialogShow(joinPoint);
        }
    }

    /**
     * Factory for fragments built from an argument Bundle.
     */
    public interface FragmentProvider {
        Fragment create(Bundle args);
    }
}
