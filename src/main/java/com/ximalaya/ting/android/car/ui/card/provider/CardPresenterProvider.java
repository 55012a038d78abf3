/*
 * Maps an item view type to the CardPresenter for that card.
 */
package com.ximalaya.ting.android.car.ui.card.provider;

import com.ximalaya.ting.android.car.ui.card.presenter.CardPresenter;

public interface CardPresenterProvider {

    CardPresenter getPresenter(int itemType);

}
