/*
 * RecyclerView subclass with only the two standard constructors; it adds no behaviour, so it acts
 * as a plain RecyclerView wherever it is used.
 */
package com.ximalaya.ting.android.car.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView of the boutique page.
 */
public class RecyclerView2 extends RecyclerView {

    public RecyclerView2(Context context) {
        super(context);
    }

    public RecyclerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
