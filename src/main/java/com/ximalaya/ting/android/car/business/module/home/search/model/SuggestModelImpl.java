/*
 * Serves the search screen's suggestion data from two sources. loadSuggest asks the server for
 * suggestions and passes the answer on to whatever callback the given Reference still holds. The
 * history methods keep the word list as one JSON string under KEY_HISTORY in a local cache. Each
 * history call reads the cache again and writes the whole list back, so no history is held in
 * fields.
 */
package com.ximalaya.ting.android.car.business.module.home.search.model;

import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.base.storage.LocalCache;
import com.ximalaya.ting.android.car.base.util.JsonUtils;
import com.ximalaya.ting.android.car.business.module.home.search.contract.SuggestView;
import com.ximalaya.ting.android.car.carbusiness.cache.CacheUtils;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.SearchRequest;
import com.ximalaya.ting.android.car.common.mvp.base.BasePresenter;
import com.ximalaya.ting.android.car.opensdk.model.search.IOTSearchSuggest;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions from the server; the search history on the device, newest first, at most
 * MAX_HISTORY words, each once.
 */
public class SuggestModelImpl extends BasePresenter implements SuggestView {

    /**
     * Upper bound that saveHistory trims to; shortening it drops the oldest words at the next
     * save.
     */
    private static final int MAX_HISTORY = 10;
    private static final String KEY_HISTORY = "key_search_history";

    private LocalCache cache() {
        return CacheUtils.getCache("ting_car_search_history");
    }

    @Override
    public <R extends Reference<ResultCallback<IOTSearchSuggest>>> void loadSuggest(String word, R reference) {
        SearchRequest.searchSuggestWords(word, new ResultCallback<IOTSearchSuggest>() {
            @Override
            public void onSuccess(IOTSearchSuggest res) {
                // When the reference has been cleared, the server's answer is dropped and nobody
                // is told.
                if (reference.get() != null) {
                    reference.get().onSuccess(res);
                }
            }

            @Override
            public void onError(ErrorResponse status) {
                if (reference.get() != null) {
                    reference.get().onError(status);
                }
            }
        });
    }

    @Override
    public void loadHistory(ResultCallback<List<String>> callback) {
        callback.onSuccess(readHistory());
    }

    @Override
    public void saveHistory(String word) {
        List<String> history = readHistory();
        // remove(Object) takes out an earlier copy of the word, so a repeated search moves it to
        // the front instead of listing it twice; for example, saving "b" into [a, b, c] gives [b,
        // a, c].
        history.remove(word);
        history.add(0, word);
        // Drops from the tail, which holds the oldest words: 10 stored words plus a new one gives
        // 11, and the last one goes.
        while (history.size() > MAX_HISTORY) {
            history.remove(history.size() - 1);
        }
        cache().putString(KEY_HISTORY, JsonUtils.toJson(history));
    }

    @Override
    public void clearHistory() {
        cache().putString(KEY_HISTORY, JsonUtils.toJson(new ArrayList<String>()));
    }

    private List<String> readHistory() {
        List<String> history = JsonUtils.fromJson(cache().getString(KEY_HISTORY), new TypeToken<List<String>>() {
        }.getType());
        // A missing or unparsable value comes back as null and is read as no history. saveHistory
        // edits the returned list in place, so both branches must yield a list that can be
        // changed.
        return history == null ? new ArrayList<>() : history;
    }
}
