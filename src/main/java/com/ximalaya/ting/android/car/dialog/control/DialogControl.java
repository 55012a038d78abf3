/*
 * Decides which startup popups to offer and drives the continue-listening behaviour, choosing a
 * logged-in or logged-out sequence from LoginManager.isLogin(). Each show method first checks a
 * guard: a stored preference, a static flag in DialogStaticConst, or the cached agreement state.
 * It then may fetch data asynchronously through DialogDataApi or AlbumTrackRequest, and queues a
 * dialog with enqueueForShow instead of showing it directly. Dialog callbacks clear the shared
 * static flags so later calls skip the same popup. Confirming the user agreement re-enters
 * showContinueListen, because that method does nothing until the agreement is signed.
 */
package com.ximalaya.ting.android.car.dialog.control;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.base.util.JsonUtils;
import com.ximalaya.ting.android.car.base.util.PreferenceUtil;
import com.ximalaya.ting.android.car.business.model.CountbyTime;
import com.ximalaya.ting.android.car.business.module.history.HistoryTimeUtils;
import com.ximalaya.ting.android.car.business.module.home.mine.LoginDialog;
import com.ximalaya.ting.android.car.business.module.home.mine.model.LoginBundle;
import com.ximalaya.ting.android.car.tab.dialog.PopupQueue;
import com.ximalaya.ting.android.car.popup.dialog.style.CouponReceiveDialog;
import com.ximalaya.ting.android.car.popup.dialog.style.NormalDialogStyle1;
import com.ximalaya.ting.android.car.popup.dialog.style.NormalDialogStyle3;
import com.ximalaya.ting.android.car.popup.dialog.style.ProgressDialog;
import com.ximalaya.ting.android.car.popup.dialog.style.TopDialogStyle1;
import com.ximalaya.ting.android.car.popup.dialog.style.TopDialogStyle2;
import com.ximalaya.ting.android.car.carbusiness.module.history.ContinueListenHelper;
import com.ximalaya.ting.android.car.carbusiness.module.history.ListenPreferenceStore;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.player.AlbumPlayer;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.AlbumTrackRequest;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.carbusiness.util.PlaySourceHolder;
import com.ximalaya.ting.android.car.util.DateUtils;
import com.ximalaya.ting.android.car.util.ExitDialogHelper;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumUpdateInfo;
import com.ximalaya.ting.android.car.opensdk.model.customActivity.IotCustomizedActivityBean;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.history.IOTHistoryPlayRecordFull;
import com.ximalaya.ting.android.car.opensdk.model.live.program.IOTProgram;
import com.ximalaya.ting.android.car.opensdk.model.recommend.IOTRecommendGuessLike;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.car.xmtrace.TraceHelper;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.xmtrace.PluginAgent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogControl {

    /**
     * Context for every dialog built here and the source of the agreement title and content
     * strings.
     */
    private Activity activity;
    /**
     * Used only to queue LoginDialog instances, from the send-VIP confirm button and from a coupon
     * dialog's login request.
     */
    private FragmentManager fragmentManager;

    /**
     * The constructor assigns a new DialogDataApi again, replacing this instance before any method
     * can use it.
     */
    private DialogDataApi dialogDataApi = new DialogDataApi();
    /**
     * Read only by showDialogs to pick the logged-in or logged-out sequence.
     */
    private LoginManager accountService = ServiceLocator.get(LoginManager.class);

    /**
     * Boxed so that null means the preference has not been read yet. Being static, the cached
     * value is shared by every DialogControl. The agreement callbacks write the preference and
     * this field together so the two stay equal.
     */
    private static Boolean userAgreementSigned = null;
    /**
     * Created lazily by showProgressDialog and reused afterwards. It stays null until the first
     * call, which dismissProgressDialog checks.
     */
    private ProgressDialog progressDialog;

    public DialogControl(Activity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        dialogDataApi = new DialogDataApi();
    }

    /**
     * Queues the subscription-update top dialog once the update info arrives. Every user reaction
     * (cancel, confirm or background tap) clears the subscribe-news flag and both continue-listen
     * flags. After any of them, none of those popups passes its flag check. It is reached only
     * from showSubscribeNews, after the history check there.
     */
    private void showSubscribeNewsDialog() {
        dialogDataApi.getAlbumUpdateInfo(new ResultCallback<IOTAlbumUpdateInfo>() {
            @Override
            public void onSuccess(IOTAlbumUpdateInfo iotAlbumUpdateInfo) {
                // A null body logs and shows nothing, the same outcome as onError.
                if (iotAlbumUpdateInfo == null) {
                    Log.i("DialogControl", "DialogControl,onSuccess: return because 4 ~~~~~~");
                    return;
                }
                // The unread count is placed into the title text. For example, a count of 3 yields
                // a title mentioning 3 updated albums.
                int updateCount = iotAlbumUpdateInfo.getUnread_album_count();
                TopDialogStyle2 dialog2 = new TopDialogStyle2(activity);
                dialog2.setTitle("您订阅的" + updateCount + "张专辑有更新");
                dialog2.setConfirmTextAndTrace("查看更新", "订阅更新弹框-查看更新");
                dialog2.setCancelTextAndTrace("不再提醒", "订阅更新弹框-不再提醒");
                dialog2.setAutoDismissDelay(6L);
                dialog2.setDialogType(10);
                dialog2.setCallback(new TopDialogStyle2.TopDialogActionListener() {
                    @Override
                    public void onCancel() {
                        // 如果点击了不在提醒，则不再弹框
                        DialogStaticConst.showSubscribeNews = false;
                        DialogStaticConst.showContinueListenLogin = false;
                        DialogStaticConst.showContinueListenUnlogin = false;
                    }

                    @Override
                    public void onConfirm() {
                        // Opens the collect page at index 0 before clearing the flags.
                        FragmentUtils.showCollect(0);
                        DialogStaticConst.showSubscribeNews = false;
                        DialogStaticConst.showContinueListenLogin = false;
                        DialogStaticConst.showContinueListenUnlogin = false;

                    }

                    @Override
                    public void onBackgroundClick() {
                        // 如果点击了背景，则不再弹框
                        DialogStaticConst.showSubscribeNews = false;
                        DialogStaticConst.showContinueListenLogin = false;
                        DialogStaticConst.showContinueListenUnlogin = false;
                    }
                });
                dialog2.enqueueForShow();
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                Log.i("DialogControl", "DialogControl,onError: return because 5~~~~~");
                Log.i("DialogControl", "DialogControl,checkAndShowSubscribeNewsDialog onError:" + errorResponse.toDetailString());
            }
        });
    }

    /**
     * Shown only when the stored "PRE_LOGIN_EXPIRE" flag is true, reading false when absent. Both
     * buttons reset the flag to false, so the notice appears once per time something stores true
     * there.
     */
    private void showLoginExpireDialog() {
        boolean showLoginExpire = PreferenceUtil.getBoolean("PRE_LOGIN_EXPIRE",false);
        if (!showLoginExpire){
            return;
        }

        NormalDialogStyle1 dialog = new NormalDialogStyle1(activity);
        dialog.setContent("您的登录身份已过期，请重新登录");
        dialog.setCancelText("取消登录","登录失效弹框-取消登录");
        dialog.setConfirmText("前往登录","登录失效弹框-前往登录");
        dialog.setCallback(new NormalDialogStyle1.NormalDialogListener() {
            @Override
            public void onCancel() {
                PreferenceUtil.putBoolean("PRE_LOGIN_EXPIRE",false);
            }

            @Override
            public void onConfirm() {
                // Opens the login screen first, then clears the expiry flag.
                FragmentUtils.showLoginFragment();
                PreferenceUtil.putBoolean("PRE_LOGIN_EXPIRE",false);
            }
        });
        dialog.enqueueForShow();
    }

    /**
     * The agreement dialog is queued synchronously. The asynchronous popups are queued when their
     * responses arrive, so their order in the queue follows response timing, not call order.
     */
    private void showLoggedInDialogs() {
        showAgreementDialog(true);
        showCustomizedActivities(true);
        showContinueListen(true);
        showSubscribeNews();
    }

    /**
     * Unlike the logged-in sequence, this adds the login-expired and send-VIP popups and leaves
     * out subscription news.
     */
    private void showLoggedOutDialogs() {
        showLoginExpireDialog();
        showAgreementDialog(false);
        showSendVipDialog();
        showCustomizedActivities(false);
        showContinueListen(false);

    }

    /**
     * Does nothing when no progress dialog was ever created or it is not showing. That matters on
     * the direct-play path in showContinueListenHistory, which calls this without having opened
     * one.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Used for logged-out continue listening. It returns when isPlaying() or isBuffering() is true. It calls play()
     * when getCurrSound() is non-null. Only otherwise does it start the first guess-like album.
     */
    private void playGuessLike() {
        Log.i("DialogControl", "DialogControl/playGuessULike: begin");
        // The guess-like list is fetched asynchronously, and only its first entry is ever used.
        AlbumTrackRequest.getGuessLike(new ResultCallback<List<IOTRecommendGuessLike>>() {
            @Override
            public void onSuccess(List<IOTRecommendGuessLike> iotRecommendGuessLikes) {
                // A null or empty list, or a first entry without an album, only logs, so nothing
                // starts playing.
                if (iotRecommendGuessLikes == null || iotRecommendGuessLikes.size() == 0 || iotRecommendGuessLikes.get(0).getIotAlbumFull() == null) {
                    Log.i("DialogControl", "DialogControl/playGuessULike no guesslike data !! ");
                    // no back ground play data
                } else {
                    IOTAlbumFull iotAlbumFull = iotRecommendGuessLikes.get(0).getIotAlbumFull();
                    XmPlayerManager playerManager = XmPlayerManager.getInstance(AppContext.getContext());
                    // The player state is checked when the response arrives, so playback that
                    // began while the request was pending is left alone.
                    if (playerManager.isPlaying() || playerManager.isBuffering()) {
                        Log.i("DialogControl", "DialogControl/playGuessULike but now player is playing");
                        return;
                    }
                    // 如果之前已有声音，则继续播放
                    if (playerManager.getCurrSound() != null) {
                        playerManager.play();
                        Log.i("DialogControl", "DialogControl/playGuessULike but now player has sound!");
                        return;
                    }
                    Log.i("DialogControl", "DialogControl/playGuessULike onSuccess: now play " + iotAlbumFull.getTitle());
                    // Reached only with an idle player and no current sound, and starts the first
                    // recommended album.
                    AlbumPlayer.playAlbum(iotAlbumFull);
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                Log.i("DialogControl", "DialogControl/playGuessULike failure onError: " + errorResponse.toDetailString());
            }
        });
    }

    /**
     * The parameter is not used for the agreement itself. It is passed on to showContinueListen
     * after the user confirms. Once the cached agreement state is true, the method returns without
     * building anything.
     */
    public void showAgreementDialog(boolean showContinueListen) {
        if (userAgreementSigned == null) {
            userAgreementSigned = PreferenceUtil.getBoolean("user_agreement_have_signed");
        }
        if (userAgreementSigned) {
            return;
        }
        // Records the view trace before the dialog is built, so it is logged even though showing
        // is deferred to the queue.
        TraceHelper.trace(19738, "dialogView");
        NormalDialogStyle1 dialog = new NormalDialogStyle1(activity);
        dialog.setTitle(activity.getResources().getString(R.string.str_agreement_title));
        dialog.setContent(activity.getResources().getString(R.string.str_agreement_content));
        dialog.setConfirmText("我已同意", "车载协议弹框-我已同意");
        dialog.setCancelText("我不同意", "车载协议弹框-我不同意");
        dialog.setStyle(2);
        dialog.setCallback(new NormalDialogStyle1.NormalDialogListener() {
            @Override
            public void onCancel() {
                TraceHelper.trace(19740, "dialogClick");
                // Refusal is persisted as false, so the dialog is offered again on the next call.
                PreferenceUtil.putBoolean("user_agreement_have_signed", false);
                userAgreementSigned = false;
                // After storing the refusal, the finish broadcast from ExitDialogHelper is sent.
                ExitDialogHelper.sendFinishBroadcast();
            }

            @Override
            public void onConfirm() {
                TraceHelper.trace(19739, "dialogClick");
                PreferenceUtil.putBoolean("user_agreement_have_signed", true);
                userAgreementSigned = true;
                // Continue-listen is retried here because any earlier call returned early while
                // the agreement was unsigned.
                showContinueListen(showContinueListen);
            }
        });
        dialog.enqueueForShow();
    }

    /**
     * Two gates apply: DateUtils.isSendVipEnabled() and the static showSendVip flag. The flag is
     * cleared in onShow, so once the dialog has actually been displayed it is not offered again,
     * whichever button is pressed.
     */
    public void showSendVipDialog() {
        if (!DateUtils.isSendVipEnabled()) {
            Log.i("DialogControl", "DialogControl,checkAndShowSendVip: return because no need to show send vip");
            return;
        }
        if (!DialogStaticConst.showSendVip) {
            return;
        }
        NormalDialogStyle3 dialog = new NormalDialogStyle3(activity);
        dialog.setTitleCentered("赠送VIP福利");
        // The font tag colours the login phrase through Html.fromHtml, and the text is centred.
        dialog.setContent(Html.fromHtml("恭喜您获得7天会员权益\n请<font color='#ea5c4a'>登录账号</font>后领取"), android.view.Gravity.CENTER);
        dialog.setIconResource(R.drawable.img_send_vip);
        dialog.setConfirmText("前往登录");
        dialog.setCancelText("不再提醒");
        dialog.setDialogType(4);
        dialog.setCallback(new NormalDialogStyle3.DialogActionListener() {
            @Override
            public void onConfirm() {
                // Confirm queues the login dialog with showByQueue instead of showing it at once.
                LoginDialog.newInstance().showByQueue(fragmentManager);
            }

            @Override
            public void onCancel() {
                // The cancel button's handler calls claimVip on DateUtils' VIP helper.
                DateUtils.getVipHelper().claimVip();
            }

            @Override
            public void onShow() {
                DialogStaticConst.showSendVip = false;
            }
        });
        dialog.enqueueForShow();
    }


    /**
     * Entry point for the startup popups, which branches only on the current login state.
     */
    public void showDialogs() {
        if (accountService.isLogin()) {
            showLoggedInDialogs();
        } else {
            showLoggedOutDialogs();
        }
    }

    /**
     * Gated by the static showActivity flag, then fetches the activity list. Only coupon-type
     * beans are considered. For each bean, a preference keyed "couponactivity_" plus its id holds
     * a JSON CountbyTime of a count and a date, which caps how often that coupon is shown per day.
     */
    public void showCustomizedActivities(boolean loggedIn) {
        Log.i("DialogControl", "DialogControl,checkAndShowActivity: DialogStaticConst.SHOW_ACTIVITY = " + DialogStaticConst.showActivity);
        if (!DialogStaticConst.showActivity) return;
        dialogDataApi.getCustomizedActivities(new ResultCallback<IotCustomizedActivityBean[]>() {
            @Override
            public void onSuccess(IotCustomizedActivityBean[] iotCustomizedActivityBeans) {
                if (iotCustomizedActivityBeans == null || iotCustomizedActivityBeans.length == 0) {
                    return;
                }
                // Today's date string is taken once, so every bean in this response is compared
                // against the same day.
                final String today = PlaySourceHolder.getCurrentDate();
                // Finished entries are cleared from the popup queue before new coupon dialogs are
                // added.
                PopupQueue.getInstance().removeCompleted();
                for (int i = 0; i < iotCustomizedActivityBeans.length; i++) {
                    IotCustomizedActivityBean bean = iotCustomizedActivityBeans[i];
                    if (bean.isCouponType()) {
                        String key = "couponactivity_" + bean.getId();
                        // A pushRate of 0 wipes the stored record. The empty-record branch then
                        // queues the dialog on every call, with no daily cap.
                        if (bean.getPushRate() == 0) {
                            PreferenceUtil.putString(key, "");
                        }
                        String activityInfo = PreferenceUtil.getString(key, "");
                        if (TextUtils.isEmpty(activityInfo)) {
                            showActivityDialog(loggedIn, key, today, null, bean, i);
                        } else {
                            // Parsed with Gson here, but written with JsonUtils.toJson in onShown.
                            // The stored string must therefore stay in a shape both accept.
                            CountbyTime countByTime = new Gson().fromJson(activityInfo, CountbyTime.class);
                            // Skipped only when the record is from today and has reached the rate.
                            // For example, a stored count of 2 today with pushRate 2 is skipped,
                            // while pushRate 3 shows it. A record from yesterday shows it
                            // regardless of count.
                            if (TextUtils.equals(countByTime.getTime(), today) && countByTime.getCount() >= bean.getPushRate()) {
                                Log.i("DialogControl", "DialogControl,checkAndShowActivity onSuccess: now activity id = " + bean.getId() + " has reach limit");
                            } else {
                                // The loop index becomes the dialog priority, so an earlier bean
                                // in the response gets a lower level value.
                                showActivityDialog(loggedIn, key, today, countByTime, bean, i);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(ErrorResponse e) {
                Log.i("DialogControl", "DialogControl,checkAndShowActivity onError:" + e.toDetailString());
            }
        });
    }

    /**
     * The daily count is updated in onShown, not when the dialog is queued. A dialog that is
     * queued but never displayed therefore uses none of the quota. countByTime is null when no
     * record was stored.
     */
    private void showActivityDialog(boolean loggedIn, String key, String today, CountbyTime countByTime, IotCustomizedActivityBean bean, int level) {
        CouponReceiveDialog dialog = new CouponReceiveDialog(activity, bean);
        dialog.setPriority(level);
        dialog.setListener(new CouponReceiveDialog.CouponReceiveListener() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void onShown() {
                // A record from today is incremented, for example from 1 to 2. A missing record or
                // one from another day is replaced by a count of 1 dated today.
                if (countByTime != null && TextUtils.equals(countByTime.getTime(), today)) {
                    PreferenceUtil.putString(key, JsonUtils.toJson(countByTime.setCount(countByTime.getCount() + 1)));
                } else {
                    CountbyTime countbyTime = new CountbyTime(1, today);
                    PreferenceUtil.putString(key, JsonUtils.toJson(countbyTime));
                }
                // Once any coupon dialog has been displayed, later showCustomizedActivities calls
                // return before fetching.
                DialogStaticConst.showActivity = false;
            }

            @Override
            public void onLoginRequired() {
                Map<String, Long> activities = new HashMap<>();
                activities.put("activityId", bean.getId());
                // The bundle carries the activity id under "activityId" so the login flow can tell
                // which coupon dialog started it.
                LoginBundle bundle = new LoginBundle(30, activities, "优惠券弹框");
                LoginDialog.newInstance(bundle).showByQueue(fragmentManager);
            }
        });
        dialog.enqueueForShow();
    }

    /**
     * Requires a signed agreement and the continue-listen setting. The history fetch or guess-like
     * play happens only when none of isPlaying(), isBuffering() or a non-null getCurrSound() holds.
     */
    public void showContinueListen(boolean loggedIn) {
        // Same lazy preference read as showAgreementDialog, so whichever runs first fills the
        // shared cache.
        if (userAgreementSigned == null) {
            userAgreementSigned = PreferenceUtil.getBoolean("user_agreement_have_signed");
        }
        // 用户有没有签订协议
        if (!userAgreementSigned) {
            return;
        }
        // 用户有没有开启继续听
        if (!ListenPreferenceStore.getInstance().isEnabled()) {
            return;
        }
        XmPlayerManager playerManager = XmPlayerManager.getInstance(AppContext.getContext());
        // isPlaying() and isBuffering() are already false in the third clause, so the whole test equals isPlaying() || isBuffering()
        // || getCurrSound() != null.
        if (playerManager.isPlaying() || playerManager.isBuffering() || (playerManager.getCurrSound() != null && !playerManager.isPlaying() && !playerManager.isBuffering())) {
            // The flag for the current login state gates this whole branch. For example, with
            // loggedIn true and showContinueListenLogin false, it returns without touching the
            // player.
            if ((loggedIn && !DialogStaticConst.showContinueListenLogin)
                    || (!loggedIn && !DialogStaticConst.showContinueListenUnlogin)) {
                return;
            }
            // The flag is cleared before acting, so a repeated call, such as the one after
            // confirming the agreement, returns at the check above.
            if (loggedIn) {
                DialogStaticConst.showContinueListenLogin = false;
            } else {
                DialogStaticConst.showContinueListenUnlogin = false;
            }

            // A loaded but paused sound is resumed. Active playback or buffering is left
            // untouched.
            if (playerManager.getCurrSound() != null && !playerManager.isPlaying()
                    && !playerManager.isBuffering()) {
                //当前处于暂停状态时,继续播放
                Log.i("DialogControl", "DialogControl/checkAndShowContinueListen: has sound, just continus");
                playerManager.play();
            } else {
                Log.i("DialogControl", "DialogControl/checkAndShowContinueListen: return because is playing");
            }
        } else {
            // Reached only with an idle player and no current sound. The logged-in path fetches
            // play history, and this branch does not clear the flag itself. It is cleared only by
            // the continue-listen dialog or the playRecord callbacks.
            if (loggedIn) {
                if (!DialogStaticConst.showContinueListenLogin) {
                    Log.i("DialogControl", "DialogControl/checkAndShowContinueListen: prepare to getPlayHistoryListByNet but !DialogStaticConst.SHOW_CONTINUE_LISTEN_LOGIN");
                    return;
                }
                dialogDataApi.getPlayHistoryList(new ResultCallback<IOTPage<IOTHistoryPlayRecordFull>>() {
                    @Override
                    public void onSuccess(IOTPage<IOTHistoryPlayRecordFull> iotHistoryPlayRecordFullIOTPage) {
                        // A null page or one without recent history leaves the login flag set, so
                        // a later call fetches again.
                        showContinueListenHistory(iotHistoryPlayRecordFullIOTPage);
                    }

                    @Override
                    public void onError(ErrorResponse e) {
                        Log.i("DialogControl", "DialogControl,checkAndShowActivity onError: fail to get play history code = " + e.toDetailString());
                    }
                });
            } else {
                // On the logged-out path the unlogin flag is not cleared. Once guess-like playback
                // starts, later calls take the player-busy branch above instead.
                if (!DialogStaticConst.showContinueListenUnlogin) {
                    Log.i("DialogControl", "DialogControl/checkAndShowContinueListen: prepare to playGuessULike but !DialogStaticConst.SHOW_CONTINUE_LISTEN_UNLOGIN");
                    return;
                }
                // 未登录状态下继续听：播放猜你喜欢
                playGuessLike();
            }
        }
    }

    /**
     * Gated by the static showSubscribeNews flag. The history request decides the outcome: any
     * recent record suppresses the update dialog. A null page counts as no recent history and
     * still shows it. A request error shows nothing.
     */
    public void showSubscribeNews() {
        if (!DialogStaticConst.showSubscribeNews) {
            Log.i("DialogControl", "DialogControl,checkAndShowSubscribeNews: return because 1~~~~~~");
            return;
        }
        dialogDataApi.getPlayHistoryList(new ResultCallback<IOTPage<IOTHistoryPlayRecordFull>>() {
            @Override
            public void onSuccess(IOTPage<IOTHistoryPlayRecordFull> iotHistoryPlayRecordFullIOTPage) {
                if (iotHistoryPlayRecordFullIOTPage != null) {
                    if (hasRecentListenHistory(iotHistoryPlayRecordFullIOTPage)) {
                        Log.i("DialogControl", "DialogControl,checkAndShowSubscribeNews return because 2~~~~~");
                        return;
                    }
                }
                showSubscribeNewsDialog();
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                Log.i("DialogControl", "DialogControl,onError: return because 3~~~~~~");
                Log.i("DialogControl", "DialogControl,checkAndShowSubscribeNews onError: fail to get play history " + errorResponse.toDetailString());
            }
        });

    }

    /**
     * Builds a top dialog whose text is the record's title, with only a cancel text set. Tapping
     * the background starts resuming the record while a progress message is shown. Cancel, success
     * and failure all clear both continue-listen flags and the subscribe-news flag.
     */
    private void showContinueListenDialog(String content, IOTHistoryPlayRecordFull iotHistories) {
        TopDialogStyle1 dialog = new TopDialogStyle1(activity);
        dialog.setTitle("根据上次记录续播：");
        dialog.setContent(content);
        dialog.setCancelTextAndTrace("不再提醒", "断点续听已登录弹框-不再提醒");
        dialog.setAutoDismissDelay(6L);
        dialog.setDialogType(8);
        dialog.setCallback(new TopDialogStyle1.TopDialogActionListener() {
            @Override
            public void onCancel() {
                // 如果点击了不在提醒，则不再弹框
                DialogStaticConst.showContinueListenUnlogin = false;
                DialogStaticConst.showContinueListenLogin = false;
                DialogStaticConst.showSubscribeNews = false;
            }

            @Override
            public void onBackgroundClick() {
                // Opened before playRecord so the user sees progress. Both result callbacks
                // dismiss it.
                showProgressDialog("正在获取上次记录的断点...");
                ContinueListenHelper helper = new ContinueListenHelper();
                helper.playRecord(iotHistories, new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        dismissProgressDialog();
                        DialogStaticConst.showContinueListenUnlogin = false;
                        DialogStaticConst.showContinueListenLogin = false;
                        DialogStaticConst.showSubscribeNews = false;
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        dismissProgressDialog();
                        DialogStaticConst.showContinueListenUnlogin = false;
                        DialogStaticConst.showContinueListenLogin = false;
                        DialogStaticConst.showSubscribeNews = false;
                        Log.i("DialogControl", "DialogControl,checkAndShowActivity onError: fail to continue listen because " + errorResponse.toDetailString());
                    }
                });

            }
        });
        dialog.enqueueForShow();
    }

    /**
     * 用户在3天以内(包括3天),有过听书行为的,第3天,已经不弹出提示内容进行其他操作
     */
    private boolean hasRecentListenHistory(IOTPage<IOTHistoryPlayRecordFull> iotHistoryPlayRecordFullIOTPage) {
        // Returns true at the first item where either HistoryTimeUtils check holds for its start
        // time, and false for an empty list. It expects getItems() to be non-null.
        boolean hasRecentListenHistory = false;
        List<IOTHistoryPlayRecordFull> list = iotHistoryPlayRecordFullIOTPage.getItems();
        for (IOTHistoryPlayRecordFull ximaHistoryPlayRecordInfo : list) {
            if (HistoryTimeUtils.isWithinThreeDays(ximaHistoryPlayRecordInfo.getStartedAt()) || HistoryTimeUtils.isBeforeToday(ximaHistoryPlayRecordInfo.getStartedAt())) {
                hasRecentListenHistory = true;
                break;
            }
        }
        return hasRecentListenHistory;
    }

    /**
     * Reuses one ProgressDialog and replaces its message on each call. show() is wrapped so that
     * PluginAgent's afterDialogShow runs in the finally block, even if show throws.
     */
    private void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setMessage(message);
        // The local copy is the target recorded in the join point and is also the one shown.
        ProgressDialog progressDialog = this.progressDialog;
        JoinPoint joinPoint = Factory.makeJP(showDialogJoinPoint, this, progressDialog);
        try {
            progressDialog.show();
        } finally {
            PluginAgent.aspectOf().afterDialogShow(joinPoint);
        }


    }

    /**
     * Built once by the static initializer below, before any instance exists, and passed to
     * Factory.makeJP on each showProgressDialog call.
     */
    private static JoinPoint.StaticPart showDialogJoinPoint;

    static {
        initJoinPoints();
    }


    private static void initJoinPoints() {
        // The static part describes a method-call to a void, no-argument show on the
        // ProgressDialog type string given here. The same object is reused for every show.
        Factory joinPointFactory = new Factory("DialogControl.java", DialogControl.class);
        showDialogJoinPoint = joinPointFactory.makeSJP("method-call", joinPointFactory.makeMethodSig("1", "show", "com.ximalaya.ting.android.car.business.module.pop.dialog.ProgressDialog", "", "", "", "void"), 593);
    }


    /**
     * Needs a non-empty page with at least one recent record, and resumes the first item. A radio
     * record needs both a radio and a program, and takes the program name. A track record needs a
     * track and takes its title. Other content types continue with empty text.
     */
    private void showContinueListenHistory(IOTPage<IOTHistoryPlayRecordFull> iotHistoryPlayRecordFullIOTPage) {
        if (iotHistoryPlayRecordFullIOTPage == null || iotHistoryPlayRecordFullIOTPage.getItems().size() == 0) {
            return;
        }
        if (!hasRecentListenHistory(iotHistoryPlayRecordFullIOTPage)) {
            Log.i("DialogControl", "DialogControl,checkAndShowContinueListen: no three day inner listen history, so not show continue listen");
            return;
        }
        IOTHistoryPlayRecordFull iotHistories = iotHistoryPlayRecordFullIOTPage.getItems().get(0);
        String content = "";
        if (iotHistories.getContentType() == IOTHistoryPlayRecordFull.CONTENT_TYPE_RADIO) {
            if (iotHistories.getRadio() == null) {
                Log.i("DialogControl", "DialogControl,checkAndShowContinueListen: history radio is null , so return");
                return;
            }
            IOTProgram iotProgram = iotHistories.getProgram();
            if (iotProgram == null) {
                Log.i("DialogControl", "DialogControl,checkAndShowContinueListen: history program is null , so return");
                return;
            } else {
                content = iotProgram.getProgramName();
            }
        }
        if (iotHistories.getContentType() == IOTHistoryPlayRecordFull.CONTENT_TYPE_TRACK) {
            IOTTrackFull iotTrack = iotHistories.getTrack();
            if (iotTrack == null) {
                Log.i("DialogControl", "DialogControl,checkAndShowContinueListen: track is null , so return");
                return;
            } else {
                content = iotTrack.getTitle();
            }
        }
        // With showDirectContinueListen set, playback resumes immediately with no dialog.
        // dismissProgressDialog in these callbacks then has nothing to hide unless a progress
        // dialog is already showing.
        if (DialogStaticConst.showDirectContinueListen) {
            ContinueListenHelper helper = new ContinueListenHelper();
            helper.playRecord(iotHistories, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    dismissProgressDialog();
                    DialogStaticConst.showContinueListenUnlogin = false;
                    DialogStaticConst.showContinueListenLogin = false;
                    DialogStaticConst.showSubscribeNews = false;
                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                    dismissProgressDialog();
                    DialogStaticConst.showContinueListenUnlogin = false;
                    DialogStaticConst.showContinueListenLogin = false;
                    DialogStaticConst.showSubscribeNews = false;
                    Log.i("DialogControl", "DialogControl,checkAndShowActivity onError: fail to continue listen because " + errorResponse.toDetailString());
                }
            });
        } else {
            // Otherwise the choice is left to the user through the auto-dismissing top dialog.
            showContinueListenDialog(content, iotHistories);
        }

    }
}
