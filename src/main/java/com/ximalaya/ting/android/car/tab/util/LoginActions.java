/*
 * Routes a finished login to follow-up work chosen by the bundle's source id.
 */
package com.ximalaya.ting.android.car.tab.util;

import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.car.business.module.album.presenter.AlbumDetailPresenter;
import com.ximalaya.ting.android.car.business.module.home.mine.model.LoginBundle;
import com.ximalaya.ting.android.car.business.module.home.recommend.contract.RecommendEventHelper;
import com.ximalaya.ting.android.car.manager.LoginCallbackManager;
import com.ximalaya.ting.android.car.dialog.control.DialogStaticConst;
import com.ximalaya.ting.android.car.tab.launcher.PageLauncher;

import java.util.Map;

/**
 * <p>
 * 登录Action - 只做登录相关操作
 *
 */
public class LoginActions {

    /**
     * Only source id 20 triggers the completion callback; every other id does nothing here.
     */
    public static void onLoginComplete(LoginBundle bundle) {
        switch (bundle.getFromId()) {
            case 20:
                LoginCallbackManager.onLoginComplete();
                break;
        }
    }

    /**
     * @see DialogStaticConst#onLoginFrom(int)
     */
    public static void handleLoginResult(LoginBundle bundle) {
        // DialogStaticConst hears about every source id before the switch, including ids whose
        // follow-up is then skipped.
        DialogStaticConst.onLoginFrom(bundle.getFromId());
        switch (bundle.getFromId()) {
            // Id 10 and any unlisted id both post the recommendation refresh event.
            case 10: {
                RecommendEventHelper.post();
                break;
            }
            case 30: {
                Map<String, Long> params = bundle.getParams();
                // A missing params map or key leaves only the DialogStaticConst call done; no page
                // opens.
                if (params == null) {
                    break;
                }
                Long activityId = params.get("activityId");
                if (activityId == null) {
                    break;
                }
                PageLauncher.open(PageLauncher.activityPage(activityId), bundle.getTraceFrom());
                break;
            }
            case 40: {
                // Id 40 opens the default page without needing any params.
                PageLauncher.open(PageLauncher.defaultPage(), bundle.getTraceFrom());
                break;
            }
            case 50: {
                Map<String, Long> params = bundle.getParams();
                if (params == null) {
                    break;
                }
                Long albumId = params.get("bundle_key_album_id");
                if (albumId == null) {
                    break;
                }
                PageLauncher.open(PageLauncher.albumPage(albumId), bundle.getTraceFrom());
                break;
            }
            case 60: {
                AlbumDetailPresenter.sendRefreshEvent();
                break;
            }
            case 20: {
                // Id 20 posts the result callback to the main looper, so it runs later on the main
                // thread even when this is called from another thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        LoginCallbackManager.onLoginResult();
                    }
                });
                break;
            }
            default:
                RecommendEventHelper.post();
                break;
        }
    }
}
