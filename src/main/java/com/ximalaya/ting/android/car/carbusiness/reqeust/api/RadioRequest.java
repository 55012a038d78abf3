/*
 * Fetches radio station data with GET calls on the CarHttpClient singleton. It covers station
 * pages by category, area or kind, single or several stations by id, a station's schedule, and the
 * online station for an FM frequency. Each method fills a string parameter map and supplies a
 * ResponseParser that parses the response text with Gson against a TypeToken. Some ids go into the
 * address built by ApiUrls and others go in as query values, while paging offsets pass through
 * CoverUrls.formatInt. getRadioByFm alone reshapes the parsed result, reducing a list to its first
 * entry.
 */
package com.ximalaya.ting.android.car.carbusiness.reqeust.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.carbusiness.util.CoverUrls;
import com.ximalaya.ting.android.car.carbusiness.reqeust.endpoint.ApiUrls;
import com.ximalaya.ting.android.car.f.time.CarHttpClient;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.live.radio.IOTRadio;
import com.ximalaya.ting.android.car.opensdk.model.live.schedule.IOTSchedule;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RadioRequest {

    /**
     * 获取可用电台的电台列表
     *
     * @param categoryId
     * @param offset
     */
    public static void getCategoryRadios(long categoryId, int offset, ResultCallback<IOTPage<IOTRadio>> callback) {

        Map<String, String> params = new HashMap<>();
        // categoryId goes to ApiUrls.radioCategoryRadiosUrl to build the address rather than into
        // the map, so offset is the only query value.
        params.put("offset", CoverUrls.formatInt(offset));

        CarHttpClient.getInstance()
                .get(ApiUrls.radioCategoryRadiosUrl(categoryId), params, callback,
                        new CarHttpClient.ResponseParser<IOTPage<IOTRadio>>() {
                            @Override
                            public IOTPage<IOTRadio> success(String response) {
                                Type type = new TypeToken<IOTPage<IOTRadio>>() {
                                }.getType();

                                return new Gson().fromJson(response, type);
                            }
                        });
    }

    /**
     * 根据城市区划代码来获取本地电台数据
     */
    public static void getLocalRadiosByArea(String areaCode, int offset, ResultCallback<IOTPage<IOTRadio>> callback) {

        Map<String, String> params = new HashMap<>();
        // Both values pass through CoverUrls helpers before going into the map, unlike
        // getAreaRadios, which stores areaCode as given.
        params.put("area_code", CoverUrls.formatString(areaCode));
        params.put("offset", CoverUrls.formatInt(offset));

        // This shares localRadiosUrl with getLocalRadios; the two requests differ only by the
        // area_code entry.
        CarHttpClient.getInstance()
                .get(ApiUrls.localRadiosUrl(), params, callback,
                        new CarHttpClient.ResponseParser<IOTPage<IOTRadio>>() {
                            @Override
                            public IOTPage<IOTRadio> success(String response) {

                                Type type = new TypeToken<IOTPage<IOTRadio>>() {
                                }.getType();

                                return new Gson().fromJson(response, type);
                            }
                        });
    }

    /**
     * 获取某电台分区下面的电台列表
     *
     * @param areaCode
     */
    public static void getAreaRadios(String areaCode, int offset, ResultCallback<IOTPage<IOTRadio>> callback) {
        Map<String, String> params = new HashMap<>();
        // areaCode is stored unformatted, so a null from the caller becomes a null map value.
        params.put("area_code", areaCode);
        params.put("offset", CoverUrls.formatInt(offset));

        CarHttpClient.getInstance()
                .get(ApiUrls.areaRadiosUrl(), params, callback,
                        new CarHttpClient.ResponseParser<IOTPage<IOTRadio>>() {
                            @Override
                            public IOTPage<IOTRadio> success(String response) {

                                Type type = new TypeToken<IOTPage<IOTRadio>>() {
                                }.getType();

                                return new Gson().fromJson(response, type);
                            }
                        });
    }

    /**
     * 获取本地电台列表
     *
     * @param offset
     */
    public static void getLocalRadios(int offset, ResultCallback<IOTPage<IOTRadio>> callback) {

        Map<String, String> params = new HashMap<>();
        // Only offset is sent; no area_code entry is added, unlike getLocalRadiosByArea on the
        // same endpoint.
        params.put("offset", CoverUrls.formatInt(offset));

        CarHttpClient.getInstance()
                .get(ApiUrls.localRadiosUrl(), params, callback,
                        new CarHttpClient.ResponseParser<IOTPage<IOTRadio>>() {
                            @Override
                            public IOTPage<IOTRadio> success(String response) {

                                Type type = new TypeToken<IOTPage<IOTRadio>>() {
                                }.getType();

                                return new Gson().fromJson(response, type);
                            }
                        });
    }

    /**
     * 获取网络电台分区
     *
     * @param offset
     */
    public static void getNetworkRadios(int offset, ResultCallback<IOTPage<IOTRadio>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", CoverUrls.formatInt(offset));

        CarHttpClient.getInstance()
                .get(ApiUrls.networkRadiosUrl(), params, callback,
                        new CarHttpClient.ResponseParser<IOTPage<IOTRadio>>() {
                            @Override
                            public IOTPage<IOTRadio> success(String response) {
                                Type type = new TypeToken<IOTPage<IOTRadio>>() {
                                }.getType();

                                return new Gson().fromJson(response, type);
                            }
                        });
    }

    /**
     * 根据电台id获取电台信息
     *
     * @param id
     */
    public static void getRadio(long id, ResultCallback<IOTRadio> callback) {

        // The station id is part of the address from ApiUrls.radioUrl, so the map stays empty.
        HashMap<String, String> params = new HashMap<>();

        CarHttpClient.getInstance()
                .get(ApiUrls.radioUrl(id), params, callback,
                        new CarHttpClient.ResponseParser<IOTRadio>() {
                            @Override
                            public IOTRadio success(String response) {

                                Type type = new TypeToken<IOTRadio>() {
                                }.getType();

                                return new Gson().fromJson(response, type);
                            }
                        });
    }


    /**
     * 获取多个电台信息
     *
     * @param radioIds
     */
    public static void getRadios(String radioIds, ResultCallback<Map<String, IOTRadio>> callback) {

        Map<String, String> params = new HashMap<>();
        // radioIds is forwarded as one string, so the caller formats the id list.
        params.put("ids", radioIds);
        CarHttpClient.getInstance()
                .get(ApiUrls.radiosUrl(), params, callback,
                        new CarHttpClient.ResponseParser<Map<String, IOTRadio>>() {
                            @Override
                            public Map<String, IOTRadio> success(String response) {
                                // The response is read as a JSON object: its keys become the map's
                                // String keys and its values become IOTRadio objects.
                                Type type = new TypeToken<Map<String, IOTRadio>>() {
                                }.getType();

                                return new Gson().fromJson(response, type);
                            }
                        });
    }

    /**
     * 获取电台节目单
     *
     * @param id     电台id
     * @param period 星期，为空时不传
     */
    public static void getSchedules(long id, String period, ResultCallback<List<IOTSchedule>> callback) {
        Map<String, String> params = new HashMap<>();
        // TextUtils.isEmpty is true for both null and a zero-length string, so weekday is left out
        // in either case, as the method comment requires.
        if (!TextUtils.isEmpty(period)) {
            params.put("weekday", period);
        }
        // id is sent twice: once in the address from radioSchedulesUrl(id) and once as this query
        // value.
        params.put("id", String.valueOf(id));

        CarHttpClient.getInstance()
                .get(ApiUrls.radioSchedulesUrl(id), params, callback,
                        new CarHttpClient.ResponseParser<List<IOTSchedule>>() {
                            @Override
                            public List<IOTSchedule> success(String response) {
                                Type type = new TypeToken<List<IOTSchedule>>() {
                                }.getType();

                                return new Gson().fromJson(response, type);
                            }
                        });
    }

    /**
     * 获取某个频道的频率所对应的在线电台
     *
     * @param fm
     * @param areaCode
     */
    public static void getRadioByFm(float fm, int areaCode, ResultCallback<IOTRadio> callback) {

        Map params = new HashMap<>();
        // String.valueOf(float) writes the shortest decimal form, e.g. 97.5f becomes "97.5".
        params.put("fm", String.valueOf(fm));
        // The area code is extended by appending two zeros as text, e.g. 4401 becomes "440100".
        // Any int is extended the same way, including a negative one.
        params.put("area_code", String.valueOf(areaCode) + "00");

        CarHttpClient.getInstance().get(ApiUrls.areaFmRadioUrl(), params, callback, new CarHttpClient.ResponseParser<IOTRadio>() {
            @Override
            public IOTRadio success(String response) {

                // The body is parsed as a list even though the callback wants one station.
                Type type = new TypeToken<List<IOTRadio>>() {
                }.getType();

                List<IOTRadio> list = new Gson().fromJson(response, type);
                // When ListUtils.isEmpty reports the list empty, the parser returns null.
                // Otherwise the first station is returned and any others are dropped.
                if (ListUtils.isEmpty(list))
                    return null;

                IOTRadio liveRadio = list.get(0);
                return liveRadio;
            }
        });
    }
}
