/*
 * Drives the search box. requestSuggest records the word it asked about and shows only the answer
 * for that word. requestSearch and clearReferences set suggestWord to null, so any suggestion
 * answer still on its way is dropped and cannot replace the history or the search. clearArguments
 * wipes the stored history and then shows the empty list through clearReferences.
 */
package com.ximalaya.ting.android.car.business.module.home.search.presenter;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.business.module.home.search.contract.SuggestPresenter;
import com.ximalaya.ting.android.car.business.module.home.search.contract.SuggestView;
import com.ximalaya.ting.android.car.business.module.home.search.model.SuggestModelImpl;
import com.ximalaya.ting.android.car.framework.base.DataCallback;
import com.ximalaya.ting.android.car.opensdk.model.search.IOTKeywordsBean;
import com.ximalaya.ting.android.car.opensdk.model.search.IOTSearchSuggest;

import java.util.List;

/**
 * Suggestions while typing and the search history. clearArguments clears the history,
 * clearReferences shows it again.
 */
public class SuggestPresenterImpl extends SuggestPresenter {

    /**
     * The word of the last suggestion request; answers for any other word come too late and are
     * dropped.
     */
    private String suggestWord;

    @Override
    public void loadData() {
        clearReferences();
    }

    @Override
    public void requestSuggest(final String word) {
        suggestWord = word;
        DataCallback<IOTSearchSuggest> callback = new DataCallback<IOTSearchSuggest>() {
            @Override
            public void onSuccess(IOTSearchSuggest suggest) {
                // Drops late answers. For example, if the user types "ab" and then "abc", an
                // answer for "ab" that arrives afterwards fails this check. After a search or a
                // history display, suggestWord is null and every answer fails it.
                if (!word.equals(suggestWord)) {
                    return;
                }
                List<IOTKeywordsBean> keywords = suggest == null ? null : suggest.getKeywords();
                // A null answer, a null keyword list and an empty keyword list all show the empty
                // state.
                if (keywords == null || keywords.isEmpty()) {
                    getView().showNoData();
                } else {
                    getView().hideEmpty();
                    getView().showKeywords(keywords);
                }
            }

            @Override
            public void onError(ErrorResponse status) {
                // Errors for an outdated word are ignored as well, so they cannot blank the
                // current suggestions.
                if (word.equals(suggestWord)) {
                    getView().showNoData();
                }
            }
        };
        callback.attach(this);
        // toCallback supplies the Reference type that loadSuggest needs, so the model reaches this
        // callback only through it.
        getModel().loadSuggest(word, callback.toCallback());
    }

    /**
     * Keeps the searched word at the head of the history.
     */
    @Override
    public void requestSearch(String word) {
        // Set before saving, so a suggestion answer that arrives after the search does not show up
        // again.
        suggestWord = null;
        getModel().saveHistory(word);
    }

    @Override
    public void clearArguments() {
        getModel().clearHistory();
        // Reloads the history after clearing it, so the view shows the now empty list.
        clearReferences();
    }

    @Override
    public void clearReferences() {
        // Cleared first: otherwise a pending suggestion answer could cover the history just shown.
        suggestWord = null;
        getModel().loadHistory(new ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> history) {
                // Checked because this callback, unlike the others, is not attached to the
                // presenter.
                if (isViewAttached()) {
                    getView().showSuggestions(history);
                }
            }

            @Override
            public void onError(ErrorResponse status) {
            }
        });
    }

    @Override
    public SuggestView createModel() {
        return new SuggestModelImpl();
    }
}
