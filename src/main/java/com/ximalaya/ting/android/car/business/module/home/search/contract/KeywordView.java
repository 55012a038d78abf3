/*
 * View callbacks for the keyword screen: showing suggestion strings or keyword beans, hiding the
 * empty state and showing no data, on top of the BaseListCallback states.
 */
package com.ximalaya.ting.android.car.business.module.home.search.contract;

import com.ximalaya.ting.android.car.base.BaseListCallback;
import com.ximalaya.ting.android.car.opensdk.model.search.IOTKeywordsBean;

import java.util.List;

public interface KeywordView extends BaseListCallback {

    void showSuggestions(List<String> result);

    void showKeywords(List<IOTKeywordsBean> result);

    void hideEmpty();

    void showNoData();
}
