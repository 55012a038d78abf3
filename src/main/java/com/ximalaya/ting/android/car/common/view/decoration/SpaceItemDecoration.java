package com.ximalaya.ting.android.car.common.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.ecarx.R;

/**
 * Leaves a horizontal gap to the right of and a vertical gap below every item.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;

    /** The default gap of 16px both ways. */
    public SpaceItemDecoration() {
        this(DimenUtils.getPixelSize(R.dimen.size_16px), DimenUtils.getPixelSize(R.dimen.size_16px));
    }

    public SpaceItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, horizontalSpace, verticalSpace);
    }
}
