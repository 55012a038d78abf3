/*
 * Presenter contract typed on KeywordView and SuggestView. It requests suggestions or a search for
 * a word and clears arguments and references.
 */
package com.ximalaya.ting.android.car.business.module.home.search.contract;

import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;

public abstract class SuggestPresenter extends BaseFragmentPresenter<KeywordView, SuggestView> {

    public abstract void requestSuggest(String word);

    public abstract void requestSearch(String word);

    public abstract void clearArguments();

    public abstract void clearReferences();
}
