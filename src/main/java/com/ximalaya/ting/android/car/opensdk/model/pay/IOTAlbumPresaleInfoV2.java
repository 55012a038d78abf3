/*
 * Holds an album's sale terms in public fields whose names equal the JSON keys, so Gson maps them
 * without annotations.
 */
package com.ximalaya.ting.android.car.opensdk.model.pay;

import com.ximalaya.ting.android.car.opensdk.model.XimaIotDataResponse;

/**
 * 专辑售卖信息：付费属性、购买按钮文案与支付信息，字段名即接口字段名
 */
public class IOTAlbumPresaleInfoV2 extends XimaIotDataResponse {

    /**
     * 是否付费专辑
     */
    public boolean is_paid;

    /**
     * 会员可免费收听
     */
    public boolean is_vip_free;

    /**
     * 仅会员可收听
     */
    public boolean is_vip_only;

    /**
     * 1 为会员抢先听
     */
    public int vip_first_status;

    /**
     * 购买方式，1 为整张专辑
     */
    public int price_type;

    public String buy_vip_desc;

    public String buy_vip_delete_price_desc;

    public String buy_album_desc;

    public String buy_album_delete_price_desc;

    public PaymentInfo payment_info;

    /**
     * 支付信息：渠道、可用优惠券与会员折扣
     */
    public static class PaymentInfo {

        public int channel_type_id;

        public long coupon_id;

        public long promo_code;

        public boolean use_vip_discount;

        /**
         * This is a boxed Double, so a missing rate stays null instead of 0. Unboxing it without a
         * null check throws NullPointerException.
         */
        public Double vip_discount_rate;
    }
}
