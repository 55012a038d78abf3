/*
 * Builds the purchase, VIP and auto-renew-signing requests on the shared CarHttpClient, plus the
 * page URLs shown for scanning. Each request method fills a String map, takes a URL from ApiUrls
 * and passes a lambda that parses the reply with a new Gson into its model. The album order calls
 * share orderParams and putCoupon for the pay source, product, coupon and VIP info keys. The URL
 * builders share withQuery, which drops null values. LoginManager.login calls requestUserInfo to
 * refresh the nickname and VIP fields.
 */
package com.ximalaya.ting.android.car.carbusiness.reqeust.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.base.util.JsonUtils;
import com.ximalaya.ting.android.car.carbusiness.reqeust.endpoint.ApiUrls;
import com.ximalaya.ting.android.car.f.time.CarHttpClient;
import com.ximalaya.ting.android.car.opensdk.model.IOTPostResponse;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumPay;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTSendVip;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTAlbumPresaleInfoV2;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTOrderContextWrapper;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTPaidCalculateResult;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTPaidOrderDetailResult;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTPaidOrderResult;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTPlaceOrderAndMakePaymentResult;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTPrepareVipInfo;
import com.ximalaya.ting.android.car.opensdk.model.pay.coupon.IOTCouponInfo;
import com.ximalaya.ting.android.car.opensdk.model.vip.IOTSignStatus;
import com.ximalaya.ting.android.car.opensdk.model.vip.IOTVipProducts;
import com.ximalaya.ting.android.opensdk.login.model.LoginInfoModel;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * 购买、VIP 与签约相关请求。下单后订单在手机上扫码支付，支付结果靠轮询订单详情得知
 */
public class AlbumRequest2 {

    /**
     * 获取专辑的购买信息
     */
    public static void requestPresaleInfo(ResultCallback<IOTAlbumPresaleInfoV2> callback, long albumId) {
        // The album id is built into the URL by ApiUrls, so the parameter map stays empty.
        CarHttpClient.getInstance().get(ApiUrls.presaleAlbumV2Url(albumId), new HashMap<>(), callback,
                response -> new Gson().fromJson(response, IOTAlbumPresaleInfoV2.class));
    }

    public static void requestOrderDetail(String orderNo, ResultCallback<IOTPaidOrderDetailResult> callback) {
        Map<String, String> params = new HashMap<>();
        // The order number is sent unchanged as order_no. It is the only parameter.
        params.put("order_no", orderNo);
        CarHttpClient.getInstance().get(ApiUrls.orderDetailUrl(), params, callback,
                response -> new Gson().fromJson(response, IOTPaidOrderDetailResult.class));
    }

    /**
     * 专辑下单并发起支付，priceType 为专辑的价格类型
     */
    public static void requestPlaceOrder(int priceType, String albumId, IOTCouponInfo coupon, IOTPrepareVipInfo vipInfo,
                                         int paySource, ResultCallback<IOTPlaceOrderAndMakePaymentResult> callback) {
        // Takes the common order keys from orderParams and adds only price_type; for example,
        // priceType 2 is sent as "2".
        Map<String, String> params = orderParams(paySource, albumId, coupon, vipInfo);
        params.put("price_type", String.valueOf(priceType));
        // Goes through the same private POST as the public placeOrder overload, so both reach the
        // place-and-pay endpoint with one parser.
        placeOrder(params, callback);
    }

    public static void placeOrder(int paySourceId, String productId, IOTCouponInfo coupon, IOTPrepareVipInfo vipInfo,
                                  ResultCallback<IOTPlaceOrderAndMakePaymentResult> callback) {
        // Same request as requestPlaceOrder without a price_type key; paySourceId is sent as
        // pay_source.
        placeOrder(orderParams(paySourceId, productId, coupon, vipInfo), callback);
    }

    private static void placeOrder(Map<String, String> params, ResultCallback<IOTPlaceOrderAndMakePaymentResult> callback) {
        // The single place-and-pay POST behind both public overloads. It parses the reply as
        // IOTPlaceOrderAndMakePaymentResult.
        CarHttpClient.getInstance().post(ApiUrls.placeOrderAndPayUrl(), params, callback,
                response -> new Gson().fromJson(response, IOTPlaceOrderAndMakePaymentResult.class));
    }

    /**
     * 获取订单信息（价格、可用优惠券、VIP 折扣），不下单
     */
    public static void createOrder(int paySourceId, String productId, IOTCouponInfo coupon, ResultCallback<IOTOrderContextWrapper> callback) {
        // Passes null VIP info, so the map holds a null vip_info entry. This is a GET, unlike the
        // order-placing POSTs.
        CarHttpClient.getInstance().get(ApiUrls.prepareOrderInfoUrl(), orderParams(paySourceId, productId, coupon, null), callback,
                response -> new Gson().fromJson(response, IOTOrderContextWrapper.class));
    }

    /**
     * 按应付价格下单，得到待支付的订单号
     */
    public static void payOrder(int paySourceId, String productId, String price, IOTCouponInfo coupon, ResultCallback<IOTPaidOrderResult> callback) {
        Map<String, String> params = orderParams(paySourceId, productId, coupon, null);
        // Same keys as createOrder plus the price string, which is sent exactly as the caller
        // gives it.
        params.put("price", price);
        CarHttpClient.getInstance().post(ApiUrls.placeOrderUrl(), params, callback,
                response -> new Gson().fromJson(response, IOTPaidOrderResult.class));
    }

    public static void calculatePrice(float price, Long couponId, IOTPrepareVipInfo vipInfo, ResultCallback<IOTPaidCalculateResult> callback) {
        Map<String, String> params = new HashMap<>();
        // The float goes through String.valueOf, so 9.9f becomes "9.9" and 10f becomes "10.0".
        params.put("price", String.valueOf(price));
        // A null couponId or vipInfo puts a null value under its key rather than leaving the key
        // out; vipInfo otherwise travels as JSON text.
        params.put("coupon_id", couponId == null ? null : String.valueOf(couponId));
        params.put("vip_info", vipInfo == null ? null : JsonUtils.toJson(vipInfo));
        CarHttpClient.getInstance().get(ApiUrls.calculatePriceUrl(), params, callback,
                response -> new Gson().fromJson(response, IOTPaidCalculateResult.class));
    }

    /**
     * 下 VIP 订单，得到待支付的订单号
     */
    public static void createPaidOrder(String price, String productItemId, ResultCallback<IOTPaidOrderResult> callback) {
        Map<String, String> params = new HashMap<>();
        // A VIP order carries only the product item and the price. It has none of the pay source,
        // coupon or VIP info keys that album orders use.
        params.put("product_item_id", productItemId);
        params.put("price", price);
        CarHttpClient.getInstance().post(ApiUrls.placeVipOrderUrl(), params, callback,
                response -> new Gson().fromJson(response, IOTPaidOrderResult.class));
    }

    public static void requestVipProducts(ResultCallback<IOTVipProducts> callback) {
        // Lists the VIP products on sale, with no query parameters.
        CarHttpClient.getInstance().get(ApiUrls.vipProductsUrl(), new HashMap<>(), callback,
                response -> new Gson().fromJson(response, IOTVipProducts.class));
    }

    /**
     * 当前用户的昵称、是否 VIP 与 VIP 到期时间
     */
    public static void requestUserInfo(ResultCallback<LoginInfoModel> callback) {
        // LoginManager.login copies only the nickname, VIP flag and VIP expiry from this parsed
        // model into its stored user, so other fields in the reply go unused there.
        CarHttpClient.getInstance().get(ApiUrls.userInfoUrl(), new HashMap<>(), callback,
                response -> new Gson().fromJson(response, LoginInfoModel.class));
    }

    /**
     * 查询是否已领取免费 VIP
     */
    public static void getVipStatus(ResultCallback<IOTSendVip> callback) {
        // Reads the free-VIP claim state. claimVip is the matching write.
        CarHttpClient.getInstance().get(ApiUrls.queryFreeVipUrl(), new HashMap<>(), callback,
                response -> new Gson().fromJson(response, IOTSendVip.class));
    }

    public static void claimVip(ResultCallback<IOTPostResponse> callback) {
        // Claims the free VIP by POST with an empty parameter map; the reply is parsed as a
        // generic post response.
        CarHttpClient.getInstance().post(ApiUrls.freeVipUrl(), new HashMap<>(), callback,
                response -> new Gson().fromJson(response, IOTPostResponse.class));
    }

    /**
     * 自动续费签约状态
     */
    public static void requestSignStatus(ResultCallback<IOTSignStatus> callback) {
        // Reads the current auto-renew signing state with no parameters.
        CarHttpClient.getInstance().get(ApiUrls.autoRenewSignStatusUrl(), new HashMap<>(), callback,
                response -> new Gson().fromJson(response, IOTSignStatus.class));
    }

    /**
     * 解除自动续费签约，返回解约后的状态
     */
    public static void querySignStatus(String itemId, String channelTypeId, String signOrderNo, ResultCallback<IOTSignStatus> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("item_id", itemId);
        params.put("channel_type_id", channelTypeId);
        params.put("sign_order_no", signOrderNo);
        // Posts the item, channel type and signing order numbers to the auto-renew unsign URL and
        // parses the reply as the resulting sign status.
        CarHttpClient.getInstance().post(ApiUrls.autoRenewUnsignUrl(), params, callback,
                response -> new Gson().fromJson(response, IOTSignStatus.class));
    }

    /**
     * 已购专辑，页码从1开始
     */
    public static void requestPayAlbums(int page, ResultCallback<IOTPage<IOTAlbumPay>> callback) {
        Map<String, String> params = new HashMap<>();
        // Pages start at 1, so the first page sends page "1".
        params.put("page", String.valueOf(page));
        CarHttpClient.getInstance().get(ApiUrls.boughtAlbumsPageUrl(), params, callback,
                response -> new Gson().fromJson(response, new TypeToken<IOTPage<IOTAlbumPay>>() {
                }.getType()));
    }

    /**
     * 手机扫码支付订单的页面地址
     */
    public static String buildQrCodeUrl(String orderNo, IOTCouponInfo coupon) {
        // Unlike the request methods, this sends nothing and only returns the payment page URL for
        // the order.
        Map<String, String> params = new HashMap<>();
        params.put("order_no", orderNo);
        putCoupon(params, coupon);
        // Coupon keys are present only when a coupon is given. withQuery then appends the non-null
        // pairs as query parameters.
        return withQuery(ApiUrls.makePaymentPageUrl(), params);
    }

    /**
     * 手机扫码购买 VIP 的页面地址
     */
    public static String buildVipOrderUrl(String orderNo, IOTCouponInfo coupon, IOTPrepareVipInfo vipInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("order_no", orderNo);
        putCoupon(params, coupon);
        // A null vipInfo is put as null and so dropped by withQuery, which gives the same URL as
        // buildQrCodeUrl.
        params.put("vip_info", vipInfo == null ? null : JsonUtils.toJson(vipInfo));
        return withQuery(ApiUrls.makePaymentPageUrl(), params);
    }

    /**
     * 手机扫码签约自动续费的地址
     */
    public static String buildSignQrCodeUrl(String productItemId, String price) {
        Map<String, String> params = new HashMap<>();
        params.put("product_item_id", productItemId);
        params.put("price", price);
        // Uses the auto-renew sign endpoint, not the payment page; a null item id or price is left
        // out of the query.
        return withQuery(ApiUrls.autoRenewSignUrl(), params);
    }

    /**
     * Collects the keys shared by the album order calls. Callers add their own keys to the mutable
     * map it returns.
     */
    private static Map<String, String> orderParams(int paySource, String productId, IOTCouponInfo coupon, IOTPrepareVipInfo vipInfo) {
        Map<String, String> params = new HashMap<>();
        // paySource is sent as a decimal string, so 3 gives "3".
        params.put("pay_source", String.valueOf(paySource));
        params.put("product_id", productId);
        putCoupon(params, coupon);
        // vip_info carries the whole VIP info object as JSON text, or null when there is none.
        params.put("vip_info", vipInfo == null ? null : JsonUtils.toJson(vipInfo));
        return params;
    }

    private static void putCoupon(Map<String, String> params, IOTCouponInfo coupon) {
        // Adds both coupon keys or neither, each as String.valueOf of the coupon's value.
        if (coupon != null) {
            params.put("coupon_id", String.valueOf(coupon.getCouponId()));
            params.put("promo_code", String.valueOf(coupon.getPromoCode()));
        }
    }

    private static String withQuery(String url, Map<String, String> params) {
        // HttpUrl.get parses the base URL and throws IllegalArgumentException when it is not a
        // valid http or https URL.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are skipped, so optional coupon or VIP entries vanish from the query.
            // The builder percent-encodes what it adds, such as the braces in vip_info JSON.
            if (entry.getValue() != null) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // Query order follows HashMap iteration, so it need not match the order in which keys were
        // put.
        return builder.build().toString();
    }
}
