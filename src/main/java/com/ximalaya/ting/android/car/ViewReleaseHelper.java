/*
 * Walks a fragment's view tree depth-first and clears the drawable of every ImageView in it, so
 * the views stop referencing their images.
 */
package com.ximalaya.ting.android.car;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

/**
 * Lets go of the images a fragment's destroyed view still holds.
 */
public class ViewReleaseHelper {

    public static void release(Fragment fragment) {
        release(fragment.getView());
    }

    /**
     * A null view, as a fragment with no view gives, matches neither branch and is skipped; other
     * plain views are left unchanged.
     */
    private static void release(View view) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                release(group.getChildAt(i));
            }
        }
    }
}
