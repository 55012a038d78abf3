/*
 * A ConstraintLayout helper that, once a finish listener is set, slides its referenced views
 * upward by the size_72px dimension over 500 ms after layout, then notifies the listener. Each
 * animation frame resolves the referenced ids to views again through findReferencedViews.
 * flyOutStarted allows one run per helper instance.
 */
package com.ximalaya.ting.android.car.business.module.pop.dialog.helper;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ximalaya.ting.android.ecarx.R;

public class TopDialogFlyOutHelper extends ConstraintHelper {

    private Context context;
    private OnFinishListener listener;
    private boolean flyOutStarted;

    public TopDialogFlyOutHelper(Context context) {
        super(context);
        this.context = context;
    }

    public TopDialogFlyOutHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TopDialogFlyOutHelper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * This array is reused across frames and is reallocated only when the number of referenced ids
     * changes.
     */
    private View[] referencedViews = null;

    protected View[] findReferencedViews(ConstraintLayout constraintLayout) {
        if (referencedViews == null ||
                referencedViews.length != mCount) {
            referencedViews = new View[mCount];
        }
        for (int i = 0; i < mCount; i++) {
            final int id = mIds[i];
            referencedViews[i] = constraintLayout.getViewById(id);
        }
        return referencedViews;
    }

    public TopDialogFlyOutHelper setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void updatePostLayout(ConstraintLayout container) {
        super.updatePostLayout(container);
        // Later layout passes, including any caused by the translation itself, must not start a
        // second fly-out.
        if (flyOutStarted) return;

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(500);
        valueAnimator.addUpdateListener(animation -> {
            float v = animation.getAnimatedFraction();
            applyTranslation(v, container);
            // The fraction reaches 1 on the last frame, so onFinish runs when the slide has ended.
            if (listener != null && v == 1) listener.onFinish();
        });
        // Without a listener the animator is dropped and the flag stays false, so a later layout
        // pass can start it once the listener is set.
        if (listener != null) {
            flyOutStarted = true;
            valueAnimator.start();
        }
    }

    private void applyTranslation(float v, ConstraintLayout container) {
        for (View view : findReferencedViews(container)) {
            // The offset grows linearly with v. For example, v = 0.5 moves each view up by half
            // the dimension, and at v = 1 it sits the full dimension above its laid-out place.
            view.setTranslationY(-context.getResources().getDimension(R.dimen.size_72px) * v);
        }
    }

    public interface OnFinishListener {
        void onFinish();
    }
    
}
