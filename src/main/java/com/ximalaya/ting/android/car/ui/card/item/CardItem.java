/*
 * List entry that reports its view type, receives its position and handles card clicks.
 */
package com.ximalaya.ting.android.car.ui.card.item;

import android.view.View;

public interface CardItem extends View.OnClickListener {

    int getItemType();

    void setPosition(int position);


}
