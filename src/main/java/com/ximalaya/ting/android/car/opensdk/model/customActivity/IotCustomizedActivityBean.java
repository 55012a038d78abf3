/*
 * Holds one customized activity fetched from the server. Gson fills each field from the JSON key
 * in its SerializedName annotation, and callers read the fields through getters. The no-argument
 * constructor gives trace a default button text, which stays unless the JSON carries a trace key,
 * because Gson builds the object through that constructor and only then writes the fields it
 * finds. isCouponType combines style and position to tell whether the activity is treated as a
 * coupon offer.
 */
package com.ximalaya.ting.android.car.opensdk.model.customActivity;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.car.opensdk.model.pay.coupon.IOTCouponInfo;
import com.ximalaya.ting.android.car.opensdk.model.XimaIotDataResponse;

import java.util.List;

/**
 * 定制活动模型对象
 */
public class IotCustomizedActivityBean extends XimaIotDataResponse {


    /**
     * activity_name : 内部名字
     * activity_position : 活动位置
     * activity_style : 活动类型
     * copywriting : 文案
     * coupons : 优惠券列表
     * id : 0
     * logo_path : logo路径
     * pic_path : 图片路径
     * push_rate : 0
     * title : 标题
     * router : route跳转
     * trace : 按钮文案
     */

    @SerializedName("activity_name")
    private String activityName;
    @SerializedName("activity_position")
    private Integer activityPosition;
    @SerializedName("activity_style")
    private Integer activityStyle;
    @SerializedName("copywriting")
    private String copywriting;
    @SerializedName("coupons")
    private List<IOTCouponInfo> coupons;
    @SerializedName("id")
    private Long id;
    @SerializedName("logo_path")
    private String logoPath;
    @SerializedName("pic_path")
    private String picPath;
    @SerializedName("push_rate")
    private Integer pushRate;
    @SerializedName("title")
    private String title;
    @SerializedName("router")
    private String router;
    /**
     * No SerializedName here, so Gson matches this field by its own name, trace.
     */
    private String trace;

    public IotCustomizedActivityBean() {
        // Default button text; a later setTrace or a trace key in the JSON replaces it.
        trace = "去领取";
    }

    public String getActivityName() {
        return activityName;
    }

    public Integer getActivityPosition() {
        return activityPosition;
    }

    public Integer getActivityStyle() {
        return activityStyle;
    }

    public String getCopywriting() {
        return copywriting;
    }

    public List<IOTCouponInfo> getCoupons() {
        return coupons;
    }

    public Long getId() {
        return id;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public String getPicPath() {
        return picPath;
    }

    public Integer getPushRate() {
        return pushRate;
    }

    public String getRouter() {
        return router;
    }

    public String getTitle() {
        return title;
    }

    public String getTrace() {
        return trace;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityPosition(Integer activityPosition) {
        this.activityPosition = activityPosition;
    }

    public void setActivityStyle(Integer activityStyle) {
        this.activityStyle = activityStyle;
    }

    public void setCopywriting(String copywriting) {
        this.copywriting = copywriting;
    }

    public void setCoupons(List<IOTCouponInfo> coupons) {
        this.coupons = coupons;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setPushRate(Integer pushRate) {
        this.pushRate = pushRate;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * Unlike the other setters, setRouter and setTrace return this, so they can be chained, for
     * example bean.setRouter(r).setTrace(t).
     */
    public IotCustomizedActivityBean setRouter(String router) {
        this.router = router;

        return this;
    }
    public IotCustomizedActivityBean setTrace(String trace) {
        this.trace = trace;
        return this;
    }

    public boolean isCouponType(){
        // Both values are boxed Integers and are unboxed here, so activityStyle must be non-null,
        // and activityPosition too whenever style is 1 (the && skips it otherwise); style 1 with
        // position 1 gives true, and style 1 with position 2 gives false.
        return activityStyle==1&&activityPosition==1;
    }


}
