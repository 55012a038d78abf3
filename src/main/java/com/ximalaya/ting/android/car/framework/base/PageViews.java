package com.ximalaya.ting.android.car.framework.base;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * View work shared by BaseFragment and BaseDialogFragment: the page root that holds the layout,
 * and the place-holder view laid over the content.
 */
final class PageViews {

    private PageViews() {
    }

    /**
     * The layout goes into a plain frame, so that a rotation can inflate it again in place.
     */
    static View createRoot(LayoutInflater inflater, int layoutId) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        inflater.inflate(layoutId, root, true);
        return root;
    }

    static void inflateAgain(View root, int layoutId) {
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            group.removeAllViews();
            LayoutInflater.from(group.getContext()).inflate(layoutId, group, true);
        }
    }

    /**
     * Puts placeView on top of container, in place of the one shown before. Returns the view now
     * shown, or null when there is no container.
     */
    static View showPlaceView(ViewGroup container, View shown, View placeView, Drawable background) {
        removePlaceView(shown);
        if (container == null || placeView == null) {
            return null;
        }
        removePlaceView(placeView);
        placeView.setBackground(background);
        container.addView(placeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return placeView;
    }

    static void removePlaceView(View placeView) {
        if (placeView != null && placeView.getParent() instanceof ViewGroup) {
            ((ViewGroup) placeView.getParent()).removeView(placeView);
        }
    }
}
