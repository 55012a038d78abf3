// Stand-in for Fragmentation's SupportHelper (obfuscated g.a.a.k): lookups and transactions on a FragmentManager.
package g.a.a;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import java.util.List;

public class k {

    /** findFragment: the topmost fragment of exactly this class, or null. */
    public static <T extends d_2> T a(FragmentManager fm, Class<T> fragmentClass) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).getClass() == fragmentClass) {
                return fragmentClass.cast(fragments.get(i));
            }
        }
        return null;
    }

    /** The top fragment of the stack: the last added d_2 that is not a dialog. */
    static d_2 top(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof d_2 && !(fragment instanceof DialogFragment)) {
                return (d_2) fragment;
            }
        }
        return null;
    }

    /** The innermost visible fragment, the one that sees a back press first. */
    static d_2 active(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof d_2 && ((d_2) fragment).isSupportVisible()) {
                d_2 child = active(fragment.getChildFragmentManager());
                return child != null ? child : (d_2) fragment;
            }
        }
        return null;
    }

    /** Adds to into the container on the back stack under its class name, hiding from. */
    static void add(FragmentManager fm, int containerId, Fragment to, Fragment from, FragmentAnimator animator) {
        String name = to.getClass().getName();
        FragmentTransaction ft = fm.beginTransaction();
        if (animator != null) {
            ft.setCustomAnimations(animator.getEnter(), animator.getExit(), animator.getPopEnter(), animator.getPopExit());
        }
        ft.add(containerId, to, name);
        if (from != null) {
            ft.hide(from);
        }
        ft.addToBackStack(name);
        if (fm.isStateSaved()) {
            b_2.report(new IllegalStateException("Fragment " + name + " started after onSaveInstanceState"));
        }
        ft.commitAllowingStateLoss();
    }

    /** Pops to the newest back stack entry of that name (null: the top entry). */
    static void popTo(FragmentManager fm, String name, int flags) {
        if (fm == null) {
            return;
        }
        if (fm.isStateSaved()) {
            b_2.report(new IllegalStateException("Pop after onSaveInstanceState"));
            return;
        }
        fm.popBackStack(name, flags);
    }
}
