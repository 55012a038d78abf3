/*
 * Wraps account-related server calls as static methods with no shared state, so they can be called
 * in any order. Every method except requestLoginAuth does the same thing: it builds a
 * string-to-string parameter map and passes it to the CarHttpClient singleton through get or post.
 * With the map go an ApiUrls endpoint, the caller's ResultCallback and a ResponseParser whose
 * success turns the raw response text into the callback's type. Most parsers use Gson with a
 * TypeToken, and exchangeSsoCode uses JsonUtils instead. requestLoginAuth instead hands its work
 * to b_2 or LoginAuthRequest with an IDataCallBack.
 */
package com.ximalaya.ting.android.car.carbusiness.reqeust.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.base.util.JsonUtils;
import com.ximalaya.ting.android.car.carbusiness.reqeust.endpoint.ApiUrls;
import com.ximalaya.ting.android.car.f.time.CarHttpClient;
import com.ximalaya.ting.android.car.opensdk.model.IOTPostResponse;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumSubscribed;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.history.IOTHistoryPlayRecordFull;
import com.ximalaya.ting.android.car.opensdk.model.history.IOTSinglePlayRecord;
import com.ximalaya.ting.android.car.opensdk.model.pay.coupon.IOTCouponInfo;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.RequestException;
import com.ximalaya.ting.android.opensdk.login.constant.a_2;
import com.ximalaya.ting.android.opensdk.login.model.LoginResponse;
import com.ximalaya.ting.android.opensdk.login.request.b_2;
import com.ximalaya.ting.android.opensdk.util.m;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class AccountRequest {


    /**
     * 获取已订阅专辑列表（增量）
     */
    public static void getSubscribedAlbums(long timeline, int offset, ResultCallback<IOTPage<IOTAlbumSubscribed>> callback) {
        // Both paging inputs are sent as decimal strings because the map holds only String values,
        // e.g. timeline 0 and offset 20 become "0" and "20".
        Map<String, String> params = new HashMap<>();
        params.put("timeline", String.valueOf(timeline));
        params.put("offset", String.valueOf(offset));
        CarHttpClient.getInstance().get(ApiUrls.subscribedAlbumsUrl(), params, callback,
                new CarHttpClient.ResponseParser<IOTPage<IOTAlbumSubscribed>>() {
                    @Override
                    public IOTPage<IOTAlbumSubscribed> success(String response) {

                        // The empty anonymous subclass of TypeToken keeps the full generic type
                        // IOTPage<IOTAlbumSubscribed> at runtime. A plain class literal would lose
                        // the element type to erasure, and Gson would then fill the page with
                        // untyped maps instead of IOTAlbumSubscribed objects.
                        Type type = new TypeToken<IOTPage<IOTAlbumSubscribed>>() {
                        }.getType();

                        // A new Gson instance is created for every response. JSON that does not
                        // match the type raises an unchecked Gson exception out of success.
                        return new Gson().fromJson(response, type);
                    }
                });
    }

    /**
     * 订阅取消
     */
    public static void cancelSubscribe(long albumId, ResultCallback<IOTPostResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // The album id goes under the key "id". subscribeAlbum and querySubscribed use the same
        // key against their own endpoints.
        params.put("id", String.valueOf(albumId));
        // This state-changing call goes through get, not post. Its result is parsed as an
        // IOTPostResponse like the other write calls in this class.
        CarHttpClient.getInstance().get(ApiUrls.subscribeCancelUrl(), params, callback,
                new CarHttpClient.ResponseParser<IOTPostResponse>() {
                    @Override
                    public IOTPostResponse success(String response) {

                        Type type = new TypeToken<IOTPostResponse>() {
                        }.getType();

                        return new Gson().fromJson(response, type);
                    }
                });
    }

    /**
     * 获取单个专辑的播放记录
     */
    public static void getAlbumPlayRecord(long albumId, ResultCallback<IOTSinglePlayRecord> callback) {

        // A raw Map is used here, so the compiler does not check value types. albumId is turned
        // into a String by concatenation, e.g. 123 becomes "123".
        Map map = new HashMap();
        map.put("album_id", "" + albumId);

        CarHttpClient.getInstance().get(ApiUrls.playHistoryAlbumUrl(), map, callback, new CarHttpClient.ResponseParser<IOTSinglePlayRecord>() {
            @Override
            public IOTSinglePlayRecord success(String response) {

                // The token carries no generic arguments here, so it gives the same Type as
                // IOTSinglePlayRecord.class.
                Type type = new TypeToken<IOTSinglePlayRecord>() {
                }.getType();

                return new Gson().fromJson(response, type);
            }
        });
    }

    /**
     * 订阅
     */
    public static void subscribeAlbum(long albumId, ResultCallback<IOTPostResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(albumId));
        CarHttpClient.getInstance().get(ApiUrls.subscribeAddUrl(), params, callback,
                new CarHttpClient.ResponseParser<IOTPostResponse>() {
                    @Override
                    public IOTPostResponse success(String response) {

                        Type type = new TypeToken<IOTPostResponse>() {
                        }.getType();

                        return new Gson().fromJson(response, type);
                    }
                });
    }

    /**
     * 上传历史记录
     */
    public static void uploadPlayHistory(String playRecords, ResultCallback<IOTPostResponse> callback) {
        // play_records is forwarded exactly as passed, so the caller must already have serialized
        // the records into one string. device_type is fixed to "android".
        Map<String, String> params = new HashMap<>();
        params.put("device_type", "android");
        params.put("play_records", playRecords);
        Log.v("play_record", "play_record:" + playRecords);
        // Uploads use post, with the same parameter shape as deletePlayHistory but a different
        // endpoint.
        CarHttpClient.getInstance().post(ApiUrls.playHistoryUrl(), params, callback,
                new CarHttpClient.ResponseParser<IOTPostResponse>() {
                    @Override
                    public IOTPostResponse success(String response) {

                        Type type = new TypeToken<IOTPostResponse>() {
                        }.getType();

                        return new Gson().fromJson(response, type);
                    }
                });
    }

    /**
     * 查询是否订阅
     */
    public static void querySubscribed(long albumId, ResultCallback<Boolean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(albumId));
        CarHttpClient.getInstance().get(ApiUrls.subscribeQueryUrl(), params, callback,
                new CarHttpClient.ResponseParser<Boolean>() {
                    @Override
                    public Boolean success(String response) {
                        // The body is read as a JSON boolean: true or false map to Boolean.TRUE or
                        // Boolean.FALSE, and a JSON null yields null, which the boxed type allows.
                        Type type = new TypeToken<Boolean>() {
                        }.getType();

                        return new Gson().fromJson(response, type);
                    }
                });
    }

    /**
     * 获取播放历史专辑列表，某专辑最后播放的track列表
     */
    public static void getPlayHistory(ResultCallback<IOTPage<IOTHistoryPlayRecordFull>> callback) {

        // An empty map is passed rather than null, so no request-specific parameters are added
        // here.
        HashMap<String, String> params = new HashMap<>();

        CarHttpClient.getInstance().get(ApiUrls.playHistoryAlbumsByUidUrl(), params, callback,
                new CarHttpClient.ResponseParser<IOTPage<IOTHistoryPlayRecordFull>>() {
                    @Override
                    public IOTPage<IOTHistoryPlayRecordFull> success(String response) {

                        // Each page entry becomes an IOTHistoryPlayRecordFull, which per the
                        // method comment pairs an album with its last played tracks.
                        Type type = new TypeToken<IOTPage<IOTHistoryPlayRecordFull>>() {
                        }.getType();

                        return new Gson().fromJson(response, type);
                    }
                });
    }


    /**
     * 获取可用优惠券列表
     */
    public static void getValidCoupons(int offset, int limit, ResultCallback<IOTPage<IOTCouponInfo>> callback) {
        // offset and limit are sent as decimal strings. getInvalidCoupons sends the same pair to
        // invalidCouponsUrl, so both coupon lists page the same way.
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));

        CarHttpClient.getInstance().get(ApiUrls.validCouponsUrl(), params, callback,
                new CarHttpClient.ResponseParser<IOTPage<IOTCouponInfo>>() {
                    @Override
                    public IOTPage<IOTCouponInfo> success(String response) throws Exception {
                        Type type = new TypeToken<IOTPage<IOTCouponInfo>>() {
                        }.getType();

                        return new Gson().fromJson(response, type);
                    }
                });
    }

    /**
     * 删除历史播放记录
     */
    public static void deletePlayHistory(String playRecords, ResultCallback<IOTPostResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // Same parameters as uploadPlayHistory: the records string is forwarded untouched and
        // device_type is fixed. This call does not log the records, and it targets
        // deletePlayHistoryUrl.
        params.put("device_type", "android");
        params.put("play_records", playRecords);
        CarHttpClient.getInstance().post(ApiUrls.deletePlayHistoryUrl(), params, callback,
                new CarHttpClient.ResponseParser<IOTPostResponse>() {
                    @Override
                    public IOTPostResponse success(String response) {

                        Type type = new TypeToken<IOTPostResponse>() {
                        }.getType();

                        return new Gson().fromJson(response, type);
                    }
                });
    }

    /**
     * 获取不可用优惠券列表
     */
    public static void getInvalidCoupons(int offset, int limit, ResultCallback<IOTPage<IOTCouponInfo>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));

        CarHttpClient.getInstance().get(ApiUrls.invalidCouponsUrl(), params, callback,
                new CarHttpClient.ResponseParser<IOTPage<IOTCouponInfo>>() {
                    @Override
                    public IOTPage<IOTCouponInfo> success(String response) throws Exception {
                        Type type = new TypeToken<IOTPage<IOTCouponInfo>>() {
                        }.getType();

                        return new Gson().fromJson(response, type);
                    }
                });
    }

    /**
     * 发送code给服务器，换取登录信息
     */
    public static void exchangeSsoCode(String code, long qrCodeId, ResultCallback<LoginResponse> callback) {
        Map<String, String> bizParamsMap = new HashMap<>();
        // sso_code joins the QR code id and the code with an ampersand, e.g. qrCodeId 42 and code
        // "abc" give "42&abc".
        bizParamsMap.put("sso_code", qrCodeId + "&" + code);

        if (!TextUtils.isEmpty("")) {
            bizParamsMap.put("redirect_url", LoginAuthRequest.redirectUrl);
        }


        CarHttpClient.getInstance().post(ApiUrls.ssoCodeExchangeUrl(), bizParamsMap, callback,
                new CarHttpClient.ResponseParser<LoginResponse>() {
                    @Override
                    public LoginResponse success(String response) {
                        // A plain class is enough for JsonUtils because LoginResponse has no type
                        // parameters, so no TypeToken is needed.
                        LoginResponse result = JsonUtils.fromJson(response, LoginResponse.class);
                        return result;
                    }
                });
    }

    /**
     * 发起登录授权请求
     */
    public static void requestLoginAuth(Context context, IDataCallBack<LoginResponse> callback) throws RequestException {

        if (TextUtils.isEmpty("")) { // 恒为真，始终走二维码登录请求

            // The context and the caller's IDataCallBack go straight to b_2.a. No ResultCallback
            // or CarHttpClient is involved, unlike the other methods in this class.
            b_2.a(context, callback);

        } else {

            Map<String, String> bizParamsMap = new HashMap<>();
            bizParamsMap.put("client_id", CommonRequest.getInstance().a());
            bizParamsMap.put("response_type", "code");
            bizParamsMap.put("qrcode_id", m.a(context).a("QR_CODE_ID"));
            bizParamsMap.put("device_id", CommonRequest.getInstance().getDeviceId());
            bizParamsMap.put("client_os_type", String.valueOf(2));
            bizParamsMap.put("nonce", com.ximalaya.ting.android.opensdk.datatrasfer.DataTransfer.generateNonce(9));
            bizParamsMap.put("timestamp", System.currentTimeMillis() + "");

            String strUrl = a_2.e();

            LoginAuthRequest.requestAuth(strUrl, bizParamsMap, callback);
        }
    }

}
