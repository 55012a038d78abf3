/*
 * Data contract for suggestions and search history. loadSuggest gets its callback wrapped in a
 * Reference of the caller's choosing and must reach the callback through it. History is loaded
 * through a callback and can be saved per word or cleared.
 */
package com.ximalaya.ting.android.car.business.module.home.search.contract;

import com.ximalaya.ting.android.car.base.BaseApiCallback;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.opensdk.model.search.IOTSearchSuggest;

import java.lang.ref.Reference;
import java.util.List;

public interface SuggestView extends BaseApiCallback {

    <R extends Reference<ResultCallback<IOTSearchSuggest>>> void loadSuggest(String word, R reference);

    void loadHistory(ResultCallback<List<String>> callback);

    void saveHistory(String word);

    void clearHistory();
}
