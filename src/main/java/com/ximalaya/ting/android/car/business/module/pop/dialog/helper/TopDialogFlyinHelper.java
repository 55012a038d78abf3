/*
 * A ConstraintLayout helper that, after each layout pass, slides its referenced views down from
 * size_72px above their laid-out position back to that position over 500 ms. On every frame the
 * views are looked up again from their ids and the translation is recomputed from the animated
 * fraction.
 */
package com.ximalaya.ting.android.car.business.module.pop.dialog.helper;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ximalaya.ting.android.ecarx.R;

public class TopDialogFlyinHelper extends ConstraintHelper {

    private Context context;

    public TopDialogFlyinHelper(Context context) {
        super(context);
        this.context = context;
    }

    public TopDialogFlyinHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TopDialogFlyinHelper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private View[] referencedViews = null;

    /**
     * The cached array is reused and is reallocated only when the referenced id count changes.
     */
    protected View[] findReferencedViews(ConstraintLayout container) {
        if (referencedViews == null ||
                referencedViews.length != mCount) {
            referencedViews = new View[mCount];
        }
        for (int i = 0; i < mCount; i++) {
            final int id = mIds[i];
            referencedViews[i] = container.getViewById(id);
        }
        return referencedViews;
    }

    @Override
    public void updatePostLayout(ConstraintLayout container) {
        super.updatePostLayout(container);

        // There is no started flag here, unlike the fly-out helper, so every updatePostLayout call
        // starts another animator that begins from the raised position.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(500);
        valueAnimator.addUpdateListener(animation -> {
            float v = animation.getAnimatedFraction();
            applyTranslation(v, container);
        });
        valueAnimator.start();
    }

    private void applyTranslation(float v, ConstraintLayout container) {
        for (View view : findReferencedViews(container)) {
            // At v = 0 each view is the full dimension above its place, at v = 0.5 it is half
            // that, and at v = 1 the offset is zero.
            view.setTranslationY((1 - v) * -context.getResources().getDimension(R.dimen.size_72px));
        }
    }

}
