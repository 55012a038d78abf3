/*
 * Picks a displayable image address from the various content models, falling back from one size or
 * field to another when the first is null or empty, and converts a search result into a radio for
 * the player. playAlbum fetches the page of an album that holds a track, finds that track's index
 * and hands the page and index to AlbumPlayer, reporting the outcome by toast and, when given,
 * through the callback. Every lookup returns null for a null model rather than throwing.
 */
package com.ximalaya.ting.android.car.carbusiness.util;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.base.util.ToastUtils;
import com.ximalaya.ting.android.car.carbusiness.player.AlbumPlayer;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.AlbumTrackRequest;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;
import com.ximalaya.ting.android.car.opensdk.model.live.radio.IOTRadio;
import com.ximalaya.ting.android.car.opensdk.model.search.IOTSearchItem;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;
import com.ximalaya.ting.android.opensdk.login.model.LoginInfoModel;
import com.ximalaya.ting.android.opensdk.model.IOT.IOTCover;
import com.ximalaya.ting.android.opensdk.model.IOT.IOTImage;

/**
 * Cover and avatar addresses of the content models, and the small conversions around them.
 */
public class CoverUrls {

    /**
     * The middle image, else the large, else the small; null when there is none.
     */
    public static String getCoverUrl(IOTCover cover) {
        if (cover == null) {
            return null;
        }
        // Each step moves on only when the previous one gave null or an empty string, e.g. a
        // middle image with "" and a large image with a URL returns the large URL.
        String url = getCoverUrl(cover.getMiddle());
        if (isEmpty(url)) {
            url = getCoverUrl(cover.getLarge());
        }
        if (isEmpty(url)) {
            url = getCoverUrl(cover.getSmall());
        }
        return url;
    }

    public static String getCoverUrl(IOTImage image) {
        // A null image gives null, so the fallback chain above can call this with any size.
        return image == null ? null : image.getUrl();
    }

    public static String getRadioCoverUrl(IOTRadio radio) {
        if (radio == null) {
            return null;
        }
        // The large cover when it is non-empty, otherwise the small one, which may itself be null.
        return isEmpty(radio.getLargeCoverUrl()) ? radio.getSmallCoverUrl() : radio.getLargeCoverUrl();
    }

    public static String getLiveCover(IOTLive live) {
        return live == null ? null : live.getCoverLarge();
    }

    public static String getLiveCover(IOTSearchItem item) {
        if (item == null) {
            return null;
        }
        // The search item's own large cover wins; only when it is null or empty does the cover
        // object's middle/large/small chain decide.
        return isEmpty(item.getCoverLarge()) ? getCoverUrl(item.getCover()) : item.getCoverLarge();
    }

    public static String getAvatarUrl(LoginInfoModel loginInfo) {
        return loginInfo == null ? null : loginInfo.getMiddleLogo();
    }

    public static String formatInt(int value) {
        return String.valueOf(value);
    }

    /**
     * String.valueOf turns a null argument into the four-letter text "null", not into null.
     */
    public static String formatString(String value) {
        return String.valueOf(value);
    }

    /**
     * A radio found by search, as the player facade takes it.
     */
    public static IOTRadio toRadio(IOTSearchItem item) {
        // The item must not be null; its fields are read without a check.
        IOTRadio radio = new IOTRadio();
        radio.setId(item.getId());
        radio.setKind("radio");
        // The name falls back to the title when it is null or empty; the large and small covers
        // below fall back the same way to the item's other cover fields.
        radio.setName(isEmpty(item.getName()) ? item.getTitle() : item.getName());
        radio.setPlayCount(item.getPlayCount());
        radio.setLargeCoverUrl(isEmpty(item.getLargeCoverUrl()) ? item.getCoverLarge() : item.getLargeCoverUrl());
        radio.setSmallCoverUrl(isEmpty(item.getSmallCoverUrl()) ? item.getCoverSmall() : item.getSmallCoverUrl());
        radio.setPlayingProgramName(item.getPlayingProgramName());
        return radio;
    }

    /**
     * Plays the album page holding the track; a trackId of 0 starts at the first track.
     */
    public static void playAlbum(final long albumId, final long trackId) {
        playAlbum(albumId, trackId, null);
    }

    /**
     * As above, then tells done the title of the track that plays, or the error.
     */
    public static void playAlbum(final long albumId, final long trackId, final ResultCallback<String> done) {
        // The request takes the track id first and the album id second, both as decimal strings.
        AlbumTrackRequest.getAlbumTracks(String.valueOf(trackId), String.valueOf(albumId), new ResultCallback<IOTPage<IOTTrackFull>>() {
            @Override
            public void onSuccess(IOTPage<IOTTrackFull> page) {
                if (page == null || page.getItems() == null || page.getItems().isEmpty()) {
                    ToastUtils.showToast("车载端版权正在争取中");
                    if (done != null) {
                        done.onError(new ErrorResponse(-1, "车载端版权正在争取中"));
                    }
                    return;
                }
                // Stays 0 when no item has the wanted id, which covers a trackId of 0; e.g. ids
                // [5, 7, 9] with trackId 7 gives position 1.
                int position = 0;
                for (int i = 0; i < page.getItems().size(); i++) {
                    IOTTrackFull track = page.getItems().get(i);
                    if (track != null && track.getId() == trackId) {
                        position = i;
                        break;
                    }
                }
                // The whole page is handed over, so playback can continue past the chosen track.
                AlbumPlayer.playTrackPage(AppContext.getContext(), page, position);
                if (done != null) {
                    done.onSuccess(page.getItems().get(position).getTitle());
                }
            }

            @Override
            public void onError(ErrorResponse status) {
                // Any request failure shows the network toast and forwards the original error
                // unchanged.
                ToastUtils.showToast("网络有问题，请重试");
                if (done != null) {
                    done.onError(status);
                }
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
