/*
 * Keeps the local-radio city the user picked, as a code and a name stored through m under fixed
 * keys, and falls back to the city XmLocationModule has stored when none was picked. Saving a city
 * also adds it to a most-recent-first history of at most 6 cities. The history is held in
 * `cities`, loaded lazily once from a JSON string and then kept as a cache. The first load parses
 * asynchronously, and calls made while that parse is pending wait on this manager's monitor until
 * it finishes. Later calls are answered straight from the cached list.
 */
package com.ximalaya.ting.android.car.carbusiness.module.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.base.util.StringUtils;
import com.ximalaya.ting.android.car.carbusiness.reqeust.bean.City;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.HttpError;
import com.ximalaya.ting.android.opensdk.util.AsyncGson;
import com.ximalaya.ting.android.opensdk.util.g_2;
import com.ximalaya.ting.android.opensdk.util.j;
import com.ximalaya.ting.android.opensdk.util.m;

import java.util.ArrayList;
import java.util.List;

public class LocalRadioManager {

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialization makes it a single instance.
     */
    private static class InstanceHolder {
        static LocalRadioManager instance = new LocalRadioManager();
    }

    public static LocalRadioManager getInstance() {
        return InstanceHolder.instance;
    }

    private LocalRadioManager() {

    }

    public String getCityCode(Context context) {
        return m.a(context).a("local_radio_city_code");
    }

    public String getCityName(Context context) {
        return m.a(context).a("local_radio_city_bane");
    }


    /**
     * When no code has been picked (null or empty), the located city code is returned instead, and
     * that can itself be "" when XmLocationModule has saved nothing.
     */
    public String getCityCodeOrDefault(Context context) {
        String cityCode = getCityCode(context);
        if (StringUtils.isEmpty((CharSequence) cityCode)) {
            cityCode = XmLocationModule.getInstance().getCityCode();
        }
        return cityCode;
    }

    public String getCityNameOrDefault(Context context) {
        String cityName = getCityName(context);
        if (StringUtils.isEmpty((CharSequence) cityName)) {
            cityName = XmLocationModule.getInstance().getCity();
        }
        return cityName;
    }

    /**
     * Both keys are written before the history update, which may finish later through the
     * asynchronous load and serialize steps.
     */
    public void saveCity(Context context, String code, String name) {
        m.a(context).a("local_radio_city_code", code);
        m.a(context).a("local_radio_city_bane", name);
        addToHistory(context, code, name);
    }

    /**
     * Stays null until the first history load completes; after that the same list object is
     * mutated in place and shared with every callback.
     */
    private List<City> cities;
    /**
     * Set when a load starts, not when it ends, so true with `cities` still null means a parse is
     * in flight.
     */
    private volatile boolean historyLoaded;

    /**
     * Empty code or name is ignored. Otherwise an equal city (by City.equals) is moved to the
     * front, or the new one is inserted there and the last entry is dropped past 6. Example: with
     * [A,B,C,D,E,F], adding G gives [G,A,B,C,D,E], while adding C gives [C,A,B,D,E,F].
     */
    private void addToHistory(final Context context, String code, String name) {
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(name)) return;
        final City city = new City(code, name);
        loadHistoryCities(context, new IDataCallBack<List<City>>() {
            @Override
            public void onSuccess(List<City> object) {
                if (cities.contains(city)) {
                    cities.remove(city);
                }
                cities.add(0, city);
                if (cities.size() > 6) {
                    cities.remove(cities.size() - 1);
                }
                saveHistory(context);
            }

            @Override
            public void onError(HttpError error) {
                Log.i("LocalRadioManager", "LocalRadioManager,onError: ");
            }
        });
    }

    /**
     * Serializes the list through AsyncGson and stores the JSON under the history key; a failure
     * is ignored, so the earlier stored value remains.
     */
    private void saveHistory(final Context context) {
        if (cities == null) return;
        new AsyncGson<List<City>>().a(cities, new AsyncGson.IResult<String>() {
            @Override
            public void postResult(String result) {
                m.a(context).a("local_radio_history_cities", result);
            }

            @Override
            public void postException(Exception ex) {

            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    private synchronized void loadHistoryCities(final Context context, final IDataCallBack<List<City>> callback) {
        if (cities != null) {
            callback.onSuccess(cities);
            return;
        }
        // A parse started by an earlier call has not finished yet, so this caller is answered from
        // j's doInBackground once `cities` is set.
        if (historyLoaded) {
            new j<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    synchronized (LocalRadioManager.this) {
                        // The loop rechecks after each wake-up and leaves only when postResult or
                        // postException has assigned `cities` and called notifyAll.
                        while (cities == null) {
                            try {
                                LocalRadioManager.this.wait();
                            } catch (InterruptedException e) {
                                g_2.a(j.a, "", e);
                            }
                        }
                    }
                    callback.onSuccess(cities);
                    return null;
                }
            }.a();
        } else {
            // Marked before the parse starts, so calls arriving meanwhile take the waiting branch
            // instead of starting a second parse.
            historyLoaded = true;
            String his = m.a(context).a("local_radio_history_cities");
            if (!TextUtils.isEmpty(his)) {
                new AsyncGson<List<City>>().a(his, new TypeToken<List<City>>() {
                }.getType(), new AsyncGson.IResult<List<City>>() {
                    @Override
                    public void postResult(List<City> result) {
                        cities = result;
                        // A null parse result becomes an empty list, so waiters can still leave
                        // their loop.
                        if (cities == null) {
                            cities = new ArrayList<City>();
                        }
                        callback.onSuccess(cities);
                        synchronized (LocalRadioManager.this) {
                            LocalRadioManager.this.notifyAll();
                        }
                    }

                    @Override
                    public void postException(Exception ex) {
                        // On a parse failure an empty list is used, and the callback runs only if
                        // nothing assigned `cities` first.
                        if (cities == null) {
                            cities = new ArrayList<City>();
                            callback.onSuccess(cities);
                        }
                        synchronized (LocalRadioManager.this) {
                            LocalRadioManager.this.notifyAll();
                        }
                    }
                });
            } else {
                // Nothing stored: the empty list is set before this synchronized method returns,
                // so no caller can be waiting and no notify is needed.
                if (cities == null) {
                    cities = new ArrayList<>();
                    callback.onSuccess(cities);
                }
            }
        }
    }

    public void getHistoryCities(final Context context, final IDataCallBack<List<City>> back) {
        loadHistoryCities(context, back);
    }

    /**
     * Has an effect only after the history was loaded; it empties the shared list in place and
     * stores the empty list.
     */
    public void clearHistory() {
        if (cities != null) {
            cities.clear();
            saveHistory(AppContext.getContext());
        }
    }
}
