/*
 * Central table of endpoint URLs: each method joins one of the base hosts in HostUrls with a fixed
 * path, and some insert an id as a path segment. Every host is passed through HostSetting.apply on
 * each call, so nothing is cached and whatever HostSetting.apply returns for a host carries into
 * every URL built on it. LocationRequest and OneKeyListenRequest take their URLs from here.
 */
package com.ximalaya.ting.android.car.carbusiness.reqeust.endpoint;

import com.ximalaya.ting.android.opensdk.constants.HostSetting;

public class ApiUrls {
    /**
     * Five base hosts. Four are public, while the vehicle app pay page host is package-private and
     * is reached from outside only through vehicleVipCenterPageUrl and makePaymentPageUrl.
     */
    public static class HostUrls {
        /**
         * IoT App 购买页
         */
        static String vehicleAppPayHost() {
            return HostSetting.apply("https://m.audioplatform.example/iot/vehicle-app/pay");
        }

        public static String locationHost() {
            return HostSetting.apply("https://location.audioplatform.example");
        }

        public static String mobileHost() {
            return HostSetting.apply("https://mobile.audioplatform.example");
        }

        public static String smartDeviceApiHost() {
            return HostSetting.apply("https://api.audioplatform.example/iot/openapi-smart-device-api");
        }

        /**
         * 购买相关 API
         */
        public static String smartDevicePayApiHost() {
            return HostSetting.apply("https://api.audioplatform.example/iot/openapi-smart-device-pay-api");
        }
    }

    /**
     * Built on the pay API host; this, autoRenewSignUrl and autoRenewUnsignUrl share the
     * /pay/vip/auto/renew prefix and differ only in the last segment.
     */
    public static String autoRenewSignStatusUrl() {
        return HostUrls.smartDevicePayApiHost() + "/pay/vip/auto/renew/find_sign_status";
    }

    public static String queryFreeVipUrl() {
        return HostUrls.smartDevicePayApiHost() + "/pay/vip/query_free_vip";
    }

    public static String vipProductsUrl() {
        return HostUrls.smartDevicePayApiHost() + "/pay/vip/get_vip_products";
    }

    public static String invalidCouponsUrl() {
        return HostUrls.smartDevicePayApiHost() + "/pay/get_user_invalid_coupons";
    }

    public static String validCouponsUrl() {
        return HostUrls.smartDevicePayApiHost() + "/pay/get_user_valid_coupons";
    }

    /**
     * Uses the location host, not the smart-device API host; LocationRequest.fetchLocation
     * requests this URL.
     */
    public static String locationUrl() {
        return HostUrls.locationHost() + "/location-web/location";
    }

    /**
     * The subscribe endpoints (reset, cancel, add, query, and the subscribed and unread album
     * lists) all sit under /subscribe on the smart-device API host.
     */
    public static String subscribeResetUrl() {
        return HostUrls.smartDeviceApiHost() + "/subscribe/reset";
    }

    public static String subscribeCancelUrl() {
        return HostUrls.smartDeviceApiHost() + "/subscribe/cancel";
    }

    public static String subscribedAlbumsUrl() {
        return HostUrls.smartDeviceApiHost() + "/subscribe/get_albums_by_uid";
    }

    public static String unreadAlbumsUrl() {
        return HostUrls.smartDeviceApiHost() + "/subscribe/get_unread_albums_by_uid";
    }

    public static String subscribeAddUrl() {
        return HostUrls.smartDeviceApiHost() + "/subscribe/add";
    }

    public static String listenTimeAndLoginDaysUrl() {
        return HostUrls.smartDeviceApiHost() + "/user/get-listentime-and-logindays";
    }

    public static String userInfoUrl() {
        return HostUrls.smartDeviceApiHost() + "/user/info";
    }

    public static String lastTrackUrl() {
        return HostUrls.smartDeviceApiHost() + "/tracks/track-last";
    }

    /**
     * The uid is concatenated as a decimal segment, so uid 42 gives .../announcers/42/albums; zero
     * or negative values are not checked and go into the path as they are.
     */
    public static String announcerAlbumsUrl(long uid) {
        return HostUrls.smartDeviceApiHost() + "/announcers/" + uid + "/albums";
    }

    /**
     * The /customized group (cards, guess-like, boot page, top-page tabs, category tabs and
     * columns) also covers search and location city further down, and all of it uses the
     * smart-device API host.
     */
    public static String cardsUrl() {
        return HostUrls.smartDeviceApiHost() + "/customized/get-cards";
    }

    public static String guessLikeUrl() {
        return HostUrls.smartDeviceApiHost() + "/customized/recommend/guess-like";
    }

    public static String bootPageUrl() {
        return HostUrls.smartDeviceApiHost() + "/customized/boot-page";
    }

    public static String topPageTabsUrl() {
        return HostUrls.smartDeviceApiHost() + "/customized/top-page/tabs";
    }

    public static String topPageTabDetailUrl() {
        return HostUrls.smartDeviceApiHost() + "/customized/top-page/tab-detail";
    }

    public static String allCategoryTabsUrl() {
        return HostUrls.smartDeviceApiHost() + "/customized/category-tabs/all-categories";
    }

    public static String columnsTracksUrl() {
        return HostUrls.smartDeviceApiHost() + "/customized/columns/tracks";
    }

    public static String cardsTracksUrl() {
        return HostUrls.smartDeviceApiHost() + "/customized/cards/tracks";
    }

    public static String customizedColumnsUrl() {
        return HostUrls.smartDeviceApiHost() + "/customized/category-tabs/customized-columns";
    }

    public static String categoryTabsUrl() {
        return HostUrls.smartDeviceApiHost() + "/customized/category-tabs";
    }

    /**
     * Three category metadata URLs take the same categoryId: this plain one, a /customized one and
     * a /v2 one. For categoryId 3 this one gives .../album-categories/3/metadata-albums and the v2
     * form gives .../album-categories/3/v2/metadata-albums.
     */
    public static String albumCategoryMetadataUrl(long categoryId) {
        return HostUrls.smartDeviceApiHost() + "/album-categories/" + categoryId + "/metadata-albums";
    }

    public static String customizedAlbumCategoryMetadataUrl(long categoryId) {
        return HostUrls.smartDeviceApiHost() + "/customized/album-categories/" + categoryId + "/metadata-albums";
    }

    public static String albumCategoryMetadataV2Url(long categoryId) {
        return HostUrls.smartDeviceApiHost() + "/album-categories/" + categoryId + "/v2/metadata-albums";
    }

    /**
     * Returns a template, not a final URL: the literal {id} must be replaced before use, as
     * OneKeyListenRequest.fetchOneKeyListenTracks does with String.replace.
     */
    public static String oneKeyListenTracksUrl() {
        return HostUrls.smartDeviceApiHost() + "/one_key_listen/{id}/tracks";
    }

    /**
     * tracksUrl is the collection path; trackUrl appends one track id, so 7 gives .../tracks/7.
     */
    public static String tracksUrl() {
        return HostUrls.smartDeviceApiHost() + "/tracks";
    }

    public static String trackUrl(long trackId) {
        return HostUrls.smartDeviceApiHost() + "/tracks/" + trackId;
    }

    public static String oneKeyListenChannelsUrl() {
        return HostUrls.smartDeviceApiHost() + "/one_key_listen/channels";
    }

    /**
     * Takes a numeric id; albumTracksUrlOf builds the identical path from a String.
     */
    public static String albumTracksUrl(long albumId) {
        return HostUrls.smartDeviceApiHost() + "/albums/" + albumId + "/tracks";
    }

    /**
     * The string goes in unchanged with no encoding, so the caller must pass a path-safe id; a
     * null id becomes the text null through Java string concatenation.
     */
    public static String albumTracksUrlOf(String albumId) {
        return HostUrls.smartDeviceApiHost() + "/albums/" + albumId + "/tracks";
    }

    /**
     * Here /v2 comes before /tracks, unlike trackUrl: trackId 7 gives .../v2/tracks/7/play-info.
     */
    public static String trackPlayInfoUrl(long trackId) {
        return HostUrls.smartDeviceApiHost() + "/v2/tracks/" + trackId + "/play-info";
    }

    public static String albumUrl(long albumId) {
        return HostUrls.smartDeviceApiHost() + "/albums/" + albumId;
    }

    /**
     * Withhold sign and its status check share /pay/withhold and differ only in goto_sign versus
     * find_sign_status, the same pattern the auto-renew endpoints use.
     */
    public static String withholdSignUrl() {
        return HostUrls.smartDevicePayApiHost() + "/pay/withhold/goto_sign";
    }

    public static String withholdSignStatusUrl() {
        return HostUrls.smartDevicePayApiHost() + "/pay/withhold/find_sign_status";
    }

    /**
     * The order flow endpoints (calculate price, prepare order info, prepare track order, place
     * order, place order and pay, order detail) all sit under /pay on the pay API host.
     */
    public static String calculatePriceUrl() {
        return HostUrls.smartDevicePayApiHost() + "/pay/calculate_price";
    }

    public static String prepareOrderInfoUrl() {
        return HostUrls.smartDevicePayApiHost() + "/pay/get_prepareorder_info";
    }

    public static String prepareTrackOrderUrl() {
        return HostUrls.smartDevicePayApiHost() + "/pay/get_prepare_track_order";
    }

    public static String placeOrderUrl() {
        return HostUrls.smartDevicePayApiHost() + "/pay/place_order";
    }

    public static String placeOrderAndPayUrl() {
        return HostUrls.smartDevicePayApiHost() + "/pay/place_order_and_make_payment";
    }

    /**
     * Built on the vehicle app pay host and ends in an .html page rather than an API path, like
     * makePaymentPageUrl.
     */
    public static String vehicleVipCenterPageUrl() {
        return HostUrls.vehicleAppPayHost() + "/success.html";
    }

    public static String orderDetailUrl() {
        return HostUrls.smartDevicePayApiHost() + "/pay/get_order_detail";
    }

    public static String freeVipUrl() {
        return HostUrls.smartDevicePayApiHost() + "/pay/vip/get_free_vip";
    }

    /**
     * The only URL on the mobile host; LocationRequest.fetchCityList requests it.
     */
    public static String cityListUrl() {
        return HostUrls.mobileHost() + "/mobile/discovery/v1/city/list";
    }

    public static String locationCityUrl() {
        return HostUrls.smartDeviceApiHost() + "/customized/location/city";
    }

    /**
     * Seven search URLs (albums, lives, tracks, users, radios, suggest words and chosen) share the
     * /customized/search prefix.
     */
    public static String searchAlbumsUrl() {
        return HostUrls.smartDeviceApiHost() + "/customized/search/albums";
    }

    public static String searchLivesUrl() {
        return HostUrls.smartDeviceApiHost() + "/customized/search/lives";
    }

    public static String searchTracksUrl() {
        return HostUrls.smartDeviceApiHost() + "/customized/search/tracks";
    }

    public static String searchUsersUrl() {
        return HostUrls.smartDeviceApiHost() + "/customized/search/users";
    }

    public static String searchRadiosUrl() {
        return HostUrls.smartDeviceApiHost() + "/customized/search/radios";
    }

    public static String searchSuggestWordsUrl() {
        return HostUrls.smartDeviceApiHost() + "/customized/search/suggest-words";
    }

    public static String searchChosenUrl() {
        return HostUrls.smartDeviceApiHost() + "/customized/search/chosen";
    }

    public static String subscribeQueryUrl() {
        return HostUrls.smartDeviceApiHost() + "/subscribe/query";
    }

    public static String relativeAlbumsUrl() {
        return HostUrls.smartDeviceApiHost() + "/browse/relative-albums";
    }

    /**
     * The /live endpoints (dynamic content, records, fans relation and follow, homepage and play)
     * all sit on the smart-device API host.
     */
    public static String liveDynamicContentUrl() {
        return HostUrls.smartDeviceApiHost() + "/live/dynamic/content";
    }

    /**
     * uid fills the last segment, so uid 5 gives .../live/records/5.
     */
    public static String liveRecordsUrl(long uid) {
        return HostUrls.smartDeviceApiHost() + "/live/records/" + uid;
    }

    public static String liveFansRelationUrl() {
        return HostUrls.smartDeviceApiHost() + "/live/fans/relation";
    }

    public static String liveFansFollowUrl() {
        return HostUrls.smartDeviceApiHost() + "/live/fans/follow";
    }

    /**
     * The two presale album URLs differ by a v2 segment after /pay, and both end in the album id;
     * for the second form, 9 gives .../pay/v2/presale/albums/9.
     */
    public static String presaleAlbumUrl(long albumId) {
        return HostUrls.smartDevicePayApiHost() + "/pay/presale/albums/" + albumId;
    }

    public static String presaleAlbumV2Url(long albumId) {
        return HostUrls.smartDevicePayApiHost() + "/pay/v2/presale/albums/" + albumId;
    }

    public static String liveHomepageUrl() {
        return HostUrls.smartDeviceApiHost() + "/live/homepage";
    }

    /**
     * Play history has four URLs: the base path, albums by uid, delete, and the per-user album
     * path.
     */
    public static String playHistoryAlbumsByUidUrl() {
        return HostUrls.smartDeviceApiHost() + "/play-history/get-albums-by-uid";
    }

    public static String deletePlayHistoryUrl() {
        return HostUrls.smartDeviceApiHost() + "/play-history/delete";
    }

    public static String uploadLoginDateUrl() {
        return HostUrls.smartDeviceApiHost() + "/user/upload-logindate";
    }

    public static String livePlayUrl() {
        return HostUrls.smartDeviceApiHost() + "/live/play";
    }

    public static String radiosUrl() {
        return HostUrls.smartDeviceApiHost() + "/radios";
    }

    /**
     * radioUrl and radioSchedulesUrl put the radio id after /radios; schedules adds one more
     * segment.
     */
    public static String radioUrl(long radioId) {
        return HostUrls.smartDeviceApiHost() + "/radios/" + radioId;
    }

    public static String radioSchedulesUrl(long radioId) {
        return HostUrls.smartDeviceApiHost() + "/radios/" + radioId + "/schedules";
    }

    public static String networkRadiosUrl() {
        return HostUrls.smartDeviceApiHost() + "/browse/network-radios";
    }

    /**
     * Despite its /pay path this one uses the smart-device API host, not the pay API host.
     */
    public static String boughtAlbumsPageUrl() {
        return HostUrls.smartDeviceApiHost() + "/pay/get_bought_albums_with_page";
    }

    public static String ssoCodeExchangeUrl() {
        return HostUrls.smartDeviceApiHost() + "/ssocode-exchange";
    }

    /**
     * The three customized activity URLs use the pay API host without any /pay prefix.
     */
    public static String customizedActivitiesUrl() {
        return HostUrls.smartDevicePayApiHost() + "/get-customized-activities";
    }

    public static String customizedActivityByIdUrl() {
        return HostUrls.smartDevicePayApiHost() + "/get-customized-activity-by-id";
    }

    public static String allocCustomizedActivityUrl() {
        return HostUrls.smartDevicePayApiHost() + "/alloc-customized-activity";
    }

    public static String placeVipOrderUrl() {
        return HostUrls.smartDevicePayApiHost() + "/pay/vip/place_vip_order";
    }

    public static String autoRenewSignUrl() {
        return HostUrls.smartDevicePayApiHost() + "/pay/vip/auto/renew/goto_sign";
    }

    public static String autoRenewUnsignUrl() {
        return HostUrls.smartDevicePayApiHost() + "/pay/vip/auto/renew/unsign";
    }

    public static String playHistoryUrl() {
        return HostUrls.smartDeviceApiHost() + "/play-history";
    }

    public static String playHistoryAlbumUrl() {
        return HostUrls.smartDeviceApiHost() + "/play-history/user/album";
    }

    /**
     * categoryId fills the middle segment, so 2 gives .../radio-categories/2/radios.
     */
    public static String radioCategoryRadiosUrl(long categoryId) {
        return HostUrls.smartDeviceApiHost() + "/radio-categories/" + categoryId + "/radios";
    }

    /**
     * The /browse endpoints for area FM radio, area radios, local radios, network radios and
     * relative albums share one prefix on the smart-device API host.
     */
    public static String areaFmRadioUrl() {
        return HostUrls.smartDeviceApiHost() + "/browse/area-fm-radio";
    }

    public static String areaRadiosUrl() {
        return HostUrls.smartDeviceApiHost() + "/browse/area-radios";
    }

    public static String localRadiosUrl() {
        return HostUrls.smartDeviceApiHost() + "/browse/local-radios";
    }

    /**
     * Second page URL on the vehicle app pay host, ending in goto_make_payment.html.
     */
    public static String makePaymentPageUrl() {
        return HostUrls.vehicleAppPayHost() + "/goto_make_payment.html";
    }

}
