/*
 * Dispatches a route string to the matching screen or popup. open() sends web addresses to the H5
 * page; for any other route it parses the URI and checks query parameters in a fixed order:
 * albumIds, then albumId, then liveId and activityId. The album list, live room and activity each
 * need a network request first, so they finish in callbacks that show the page or show a toast on
 * error. albumPage, activityPage and defaultPage build routes in the same scheme that open()
 * reads.
 */
package com.ximalaya.ting.android.car.tab.launcher;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.base.util.ToastUtils;
import com.ximalaya.ting.android.car.business.module.home.recommend.RecommendAlbumFragmentH;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.AlbumTrackRequest;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.LiveApi;
import com.ximalaya.ting.android.car.carbusiness.util.LiveClickStats;
import com.ximalaya.ting.android.car.dialog.control.DialogDataApi;
import com.ximalaya.ting.android.car.opensdk.model.customActivity.IotCustomizedActivityBean;
import com.ximalaya.ting.android.car.popup.dialog.style.CouponReceiveDialog;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.car.ui.stack.ActivityStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Opens the page a route names. A route is a web address (shown in the H5 page) or a URI whose
 * query names the content: albumId opens the album, liveId plays the live room,
 * albumIds opens the list of those albums, e.g. "xmcar://album?albumId=12", "xmcar://live?liveId=3".
 */
public class PageLauncher {

    private static final String TAG = "PageLauncher";

    public static String albumPage(long albumId) {
        return "xmcar://album?albumId=" + albumId;
    }

    /**
     * Routes built here land in openActivity, which looks the id up among the customized
     * activities.
     */
    public static String activityPage(long activityId) {
        return "xmcar://activity?activityId=" + activityId;
    }

    public static String defaultPage() {
        return "xmcar://main";
    }

    /**
     * from names the place the route was opened from.
     */
    public static void open(String route, String from) {
        Log.i(TAG, "open " + route + " from " + from);
        // A null or empty route does nothing beyond the log line above.
        if (TextUtils.isEmpty(route)) {
            return;
        }
        // Only these two prefixes count as web addresses; any other scheme goes through URI
        // parsing.
        if (route.startsWith("http://") || route.startsWith("https://")) {
            FragmentUtils.showH5Page(route);
            return;
        }
        Uri uri = Uri.parse(route);
        String albumIds = uri.getQueryParameter("albumIds");
        // albumIds is checked first, so a route carrying both albumIds and albumId opens the list.
        if (!TextUtils.isEmpty(albumIds)) {
            openAlbumList(validIds(albumIds.split(",")), uri.getQueryParameter("title"));
            return;
        }
        // parseId returns -1 when the parameter is missing or is not a number, and the > 0 check
        // also rejects 0 and negative ids.
        long albumId = parseId(uri, "albumId");
        if (albumId > 0) {
            FragmentUtils.showAlbumById(albumId);
            return;
        }
        long liveId = parseId(uri, "liveId");
        if (liveId > 0) {
            openLive(liveId);
        }
        long activityId = parseId(uri, "activityId");
        if (activityId > 0) {
            openActivity(activityId);
        }
    }

    /**
     * The coupon activity's popup, e.g. "xmcar://activity?activityId=61", again after a login it asked for.
     */
    private static void openActivity(final long activityId) {
        new DialogDataApi().getCustomizedActivities(new ResultCallback<IotCustomizedActivityBean[]>() {
            @Override
            public void onSuccess(IotCustomizedActivityBean[] beans) {
                // The null check sits in the loop condition, so a null array simply shows nothing;
                // each bean whose id matches gets its own coupon dialog on the top activity.
                for (int i = 0; beans != null && i < beans.length; i++) {
                    if (beans[i].getId() == activityId) {
                        new CouponReceiveDialog(ActivityStack.getInstance().getTopActivity(), beans[i]).enqueueForShow();
                    }
                }
            }

            @Override
            public void onError(ErrorResponse status) {
                ToastUtils.showToast("网络有问题，请重试");
            }
        });
    }

    private static void openLive(long liveId) {
        LiveApi.getLiveDetail(liveId, new ResultCallback<IOTLive>() {
            @Override
            public void onSuccess(IOTLive live) {
                // A successful call may still bring no room; that case is reported instead of
                // starting playback.
                if (live == null) {
                    ToastUtils.showToast("抱歉无法获取直播id");
                    return;
                }
                LiveClickStats.playLive(live.getName(), live.getNickName(), live.getRoomId(), live.getLiveId(),
                        live.getUid(), live.getCoverLarge());
                List<IOTLive> lives = new ArrayList<>();
                lives.add(live);
                // The room is played as a one-item list, starting at its first entry.
                FragmentUtils.playLiveList(lives, 0, 1, -1, true);
            }

            @Override
            public void onError(ErrorResponse status) {
                ToastUtils.showToast("网络有问题，请重试");
            }
        });
    }

    /**
     * The second-level album list of a card, e.g. "xmcar://albums?albumIds=12,13&title=...".
     */
    private static void openAlbumList(final String[] ids, final String title) {
        // One slot per id keeps the results in route order, whatever order the responses arrive
        // in. The one-element array acts as a counter that the callbacks can decrement, since
        // captured locals must be final.
        final IOTAlbumFull[] albums = new IOTAlbumFull[ids.length];
        final int[] pending = {ids.length};
        for (int i = 0; i < ids.length; i++) {
            final int index = i;
            // The id is trimmed here because validIds keeps the untrimmed entry; validIds has
            // already proven that each one parses.
            AlbumTrackRequest.getAlbum(Long.parseLong(ids[i].trim()), new ResultCallback<IOTAlbumFull>() {
                @Override
                public void onSuccess(IOTAlbumFull album) {
                    albums[index] = album;
                    onLoaded();
                }

                @Override
                public void onError(ErrorResponse status) {
                    onLoaded();
                }

                private void onLoaded() {
                    // Success and error both count down, so the list opens once, after the last
                    // response. E.g. with 3 ids and one error, it opens with 2 albums.
                    if (--pending[0] > 0) {
                        return;
                    }
                    List<IOTAlbumFull> list = new ArrayList<>();
                    for (IOTAlbumFull album : albums) {
                        if (album != null) {
                            list.add(album);
                        }
                    }
                    // The error toast appears only when every request failed or returned null.
                    if (list.isEmpty()) {
                        ToastUtils.showToast("网络有问题，请重试");
                        return;
                    }
                    FragmentUtils.startFragmentSingleTop(RecommendAlbumFragmentH.createWithArgs(list,
                            TextUtils.isEmpty(title) ? "推荐" : title, new HashMap<String, String>()));
                }
            });
        }
    }

    /**
     * Entries are parsed only to test them, and the originals are kept. So the parts of "12, 13,x"
     * yield ["12", " 13"].
     */
    private static String[] validIds(String[] ids) {
        List<String> valid = new ArrayList<>();
        for (String id : ids) {
            try {
                Long.parseLong(id.trim());
                valid.add(id);
            } catch (NumberFormatException e) {
                // entries that are not numbers are skipped
            }
        }
        return valid.toArray(new String[0]);
    }

    private static long parseId(Uri uri, String name) {
        try {
            String value = uri.getQueryParameter(name);
            // Empty or missing gives -1. The RuntimeException catch also takes the
            // NumberFormatException from a non-numeric value, e.g. "albumId=abc" gives -1.
            return TextUtils.isEmpty(value) ? -1 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
