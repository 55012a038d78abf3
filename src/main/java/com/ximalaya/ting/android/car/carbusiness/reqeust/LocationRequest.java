/*
 * Two static fetchers that pass the caller's params and callback through CommonRequest to the
 * city-list and location URLs from ApiUrls, each with an anonymous parser. The parser's success
 * method turns the raw response text into a CityList or an XmLocation with JsonUtils, and its
 * return value is what goes back to CommonRequest.
 */
package com.ximalaya.ting.android.car.carbusiness.reqeust;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.car.base.util.JsonUtils;
import com.ximalaya.ting.android.car.carbusiness.reqeust.bean.CityList;
import com.ximalaya.ting.android.car.carbusiness.reqeust.bean.XmLocation;
import com.ximalaya.ting.android.car.carbusiness.reqeust.endpoint.ApiUrls;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.Map;

public class LocationRequest {

    public static void fetchCityList(Map<String, String> params,
                                     final IDataCallBack<CityList> callback) {
        CommonRequest.a(ApiUrls.cityListUrl(), params, callback,
                new CommonRequest.IRequestCallBack<CityList>() {
                    @Override
                    public CityList success(String response) throws Exception {
                        // TextUtils.isEmpty is true for null or an empty string, so such a
                        // response yields a null CityList instead of a parse attempt.
                        if (TextUtils.isEmpty(response)) {
                            return null;
                        }
                        return JsonUtils.fromJson(response, CityList.class);
                    }
                });
    }

    public static void fetchLocation(Map<String, String> params,
                                     final IDataCallBack<XmLocation> callback) {
        CommonRequest.a(ApiUrls.locationUrl(), params, callback,
                new CommonRequest.IRequestCallBack<XmLocation>() {

                    @Override
                    public XmLocation success(String result) throws Exception {
                        // The anonymous TypeToken subclass captures XmLocation as a Type for
                        // JsonUtils; this parser has no empty check, so any response text goes
                        // straight to parsing.
                        TypeToken<XmLocation> typeToken = new TypeToken<XmLocation>() {
                        };
                        return (XmLocation) JsonUtils.fromJson(result, typeToken.getType());
                    }

                });
    }
}
