/*
 * Supplies a transition set for the Fragmentation library's FragmentAnimator. The constructor
 * picks horizontal enter, pop-enter and pop-exit animations and a shared exit animation from
 * AnimRes. The Parcelable members let the animator be written to and rebuilt from a Parcel, and
 * they hand both directions to FragmentAnimator.
 */
package com.ximalaya.ting.android.car.framework.widget;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.android.car.app.AnimRes;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SpecificHorizontalAnimator extends FragmentAnimator implements Parcelable {

    public SpecificHorizontalAnimator() {
        super();
        enter = AnimRes.h_fragment_enter;
        exit = AnimRes.fragment_exit;
        popEnter = AnimRes.h_fragment_pop_enter;
        popExit = AnimRes.h_fragment_pop_exit;
    }

    public static final Creator<SpecificHorizontalAnimator> CREATOR
            = new Creator<SpecificHorizontalAnimator>() {
        @Override
        public SpecificHorizontalAnimator createFromParcel(Parcel in) {
            return new SpecificHorizontalAnimator(in);
        }

        @Override
        public SpecificHorizontalAnimator[] newArray(int size) {
            return new SpecificHorizontalAnimator[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The subclass keeps no fields beyond the four inherited animation ids, so the superclass
        // writes everything.
        super.writeToParcel(dest, flags);
    }

    /**
     * Used only by CREATOR: super(in) restores the four ids from the Parcel, and the AnimRes
     * values from the public constructor are not applied on this path.
     */
    protected SpecificHorizontalAnimator(Parcel in) {
        super(in);
    }
}
