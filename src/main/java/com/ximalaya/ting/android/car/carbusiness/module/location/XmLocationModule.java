/*
 * Holds the located city name and code, stored under fixed preference keys, and a list of
 * listeners told when the city changes. fetchCityFromServer asks the server for the city, saves
 * the code and name only when the response is complete, and then notifies every listener. saveCity
 * also stamps the save time, which isCityExpired compares against a one-week window.
 */
package com.ximalaya.ting.android.car.carbusiness.module.location;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.car.base.BaseModule;
import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.base.SingletonHolder;
import com.ximalaya.ting.android.car.base.util.JsonUtils;
import com.ximalaya.ting.android.car.base.util.PreferenceUtil;
import com.ximalaya.ting.android.car.carbusiness.reqeust.endpoint.ApiUrls;
import com.ximalaya.ting.android.car.f.time.CarHttpClient;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTProvince;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XmLocationModule extends BaseModule {
    private static String logTag = "baidulocation";
    /**
     * CopyOnWriteArrayList lets listeners be added or removed while a notification loop is
     * iterating; that loop sees the list as it was when the loop began.
     */
    private List<CityChangeListener> listeners = new CopyOnWriteArrayList<>();

    public XmLocationModule() {
    }

    private static final SingletonHolder<XmLocationModule> instanceHolder = new SingletonHolder<XmLocationModule>() {
        @Override
        protected XmLocationModule create() {
            return new XmLocationModule();
        }
    };

    public static XmLocationModule getInstance() {
        return instanceHolder.get();
    }



    @Override
    public void init(Context context) {
        Log.i(logTag,"XmLocationModule,init: now prepare init xmlocationmodule");
    }

    /**
     * Duplicates (by equals) are skipped, so a listener is notified at most once per change.
     */
    public void addListener(CityChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CityChangeListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public interface CityChangeListener {
        void onCityChanged();
    }

    /**
     * The timestamp written here is what isCityExpired measures against.
     */
    public void saveCity(String city) {
        PreferenceUtil.putString("xm_car_city", city);
        PreferenceUtil.putLong("xm_car_save_city_time", System.currentTimeMillis());
    }

    public void saveCityCode(String city) {
        PreferenceUtil.putString("xm_car_city_code", city);
    }

    public String getCity() {
        return PreferenceUtil.getString("xm_car_city", "");
    }

    public String getCityCode() {
        return PreferenceUtil.getString("xm_car_city_code", "");
    }

    /**
     * A city that was never saved reads time 0, so the interval is the whole epoch offset and the
     * method returns true. The limit is 7 days in milliseconds, 604,800,000; a city saved 8 days
     * ago is expired, one saved 6 days ago is not.
     */
    public boolean isCityExpired() {
        long saveTime = PreferenceUtil.getLong("xm_car_save_city_time", 0L);
        long now = System.currentTimeMillis();
        long interval = now - saveTime;
        // saved time is in milliseconds, expires after one week
        if (interval > 60 * 60 * 24 * 7 * 1000L) {
            return true;
        }
        return false;
    }

    public void fetchCityFromServer() {
        CarHttpClient.getInstance().request(ApiUrls.locationCityUrl(), null, new ResultCallback<IOTProvince>() {
            @Override
            public void onSuccess(IOTProvince response) {
                if (response != null) {
                    long provinceCode = response.getProvinceCode();
                    int operatorsCode = response.getCode();
                    String cityName = response.getName();
                    // A response is stored only if it has a name and both codes are positive;
                    // otherwise the stored city and listeners are left untouched.
                    if(!TextUtils.isEmpty(cityName) && provinceCode > 0 && operatorsCode > 0 ){
                        // The code is "43_", then the province code, "_", then the operator code;
                        // province 110000 with code 2 gives "43_110000_2".
                        saveCityCode("43" + "_" + provinceCode + "_" + operatorsCode);
                        saveCity(cityName);
                        for (CityChangeListener listener : listeners) {
                            if(listener != null){
                                listener.onCityChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {

            }
        }, s -> {
            IOTProvince ioTProvince = JsonUtils.fromJson(s,IOTProvince.class);
            return ioTProvince;
        });
    }

    /**
     * Lets other code fire the same listener notification that fetchCityFromServer sends after a
     * successful save.
     */
    public void notifyCityChanged() {
        for (CityChangeListener listener : listeners) {
            if(listener != null){
                listener.onCityChanged();
            }
        }
    }

    @Override
    public void release() {

    }
}
