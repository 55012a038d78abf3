// Stand-in for Fragmentation's SupportActivityDelegate (obfuscated g.a.a.i_2): the activity side of the fragment stack.
package g.a.a;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class i_2 {

    private final c_2 support;
    private final FragmentActivity activity;
    private FragmentAnimator fragmentAnimator;

    public i_2(c_2 support) {
        this.support = support;
        this.activity = (FragmentActivity) support;
    }

    private FragmentManager fm() {
        return activity.getSupportFragmentManager();
    }

    /** onCreate */
    public void a(Bundle savedInstanceState) {
        fragmentAnimator = support.onCreateFragmentAnimator();
    }

    /** onPostCreate: there is no debug stack view to attach. */
    public void b(Bundle savedInstanceState) {
    }

    /** onDestroy: there is no debug stack view to detach. */
    public void f() {
    }

    /** getFragmentAnimator */
    public FragmentAnimator b() {
        if (fragmentAnimator == null) {
            fragmentAnimator = support.onCreateFragmentAnimator();
        }
        return fragmentAnimator != null ? fragmentAnimator : new FragmentAnimator();
    }

    /** loadRootFragment: the first entry of the back stack, without animation. */
    public void a(int containerId, d_2 toFragment) {
        k.add(fm(), containerId, (Fragment) toFragment, null, null);
    }

    /** Pops every entry of the back stack. */
    public void g() {
        if (fm().getBackStackEntryCount() > 0) {
            k.popTo(fm(), fm().getBackStackEntryAt(0).getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /** Default onBackPressedSupport: pop above the root, finish on the root. */
    public void e() {
        if (fm().getBackStackEntryCount() > 1) {
            k.popTo(fm(), null, 0);
        } else {
            ActivityCompat.finishAfterTransition(activity);
        }
    }

    /** onBackPressed: the innermost visible fragment, then its parents, then the activity. */
    public void d() {
        for (Fragment f = (Fragment) k.active(fm()); f != null; f = f.getParentFragment()) {
            if (f instanceof d_2 && ((d_2) f).onBackPressedSupport()) {
                return;
            }
        }
        support.onBackPressedSupport();
    }

    /** dispatchTouchEvent: touches are never held back. */
    public boolean a(MotionEvent ev) {
        return false;
    }
}
