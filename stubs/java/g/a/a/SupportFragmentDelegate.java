// Stand-in for Fragmentation's SupportFragmentDelegate: the fragment side of the stack, used by SupportFragment.
package g.a.a;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragmentDelegate {

    public static final int STANDARD = 0;
    public static final int SINGLETASK = 2;

    private final d_2 support;
    private final Fragment fragment;
    private boolean resumed;
    private boolean visible;

    public SupportFragmentDelegate(d_2 support) {
        this.support = support;
        this.fragment = (Fragment) support;
    }

    /** getFragmentAnimator: the activity's animator. */
    public FragmentAnimator e() {
        FragmentActivity activity = fragment.getActivity();
        return activity instanceof c_2 ? ((c_2) activity).a() : new FragmentAnimator();
    }

    public void onResume() {
        resumed = true;
        updateVisible();
    }

    public void onPause() {
        resumed = false;
        updateVisible();
    }

    public void onHiddenChanged(boolean hidden) {
        updateVisible();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        updateVisible();
    }

    public boolean isSupportVisible() {
        return visible;
    }

    /**
     * Visible while resumed, shown, hinted visible and inside a visible parent. A change calls
     * onSupportVisible or onSupportInvisible and is passed on to the child fragments.
     */
    void updateVisible() {
        Fragment parent = fragment.getParentFragment();
        boolean parentVisible = parent == null
                || (parent instanceof d_2 ? ((d_2) parent).isSupportVisible() : !parent.isHidden());
        boolean now = resumed && !fragment.isHidden() && fragment.getUserVisibleHint() && parentVisible;
        if (now == visible) {
            return;
        }
        visible = now;
        if (now) {
            support.onSupportVisible();
        } else {
            support.onSupportInvisible();
        }
        if (fragment.isAdded()) {
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (child instanceof d_2) {
                    ((d_2) child).getSupportDelegate().updateVisible();
                }
            }
        }
    }

    /**
     * Starts to on top of the stack this fragment belongs to, in the same container. SINGLETASK
     * reuses a fragment of the same class already in the stack: everything above it is popped and
     * it gets the new arguments through onNewBundle.
     */
    public void start(d_2 to, int launchMode) {
        FragmentManager fm = fragment.getFragmentManager();
        if (fm == null) {
            return;
        }
        Fragment top = (Fragment) k.top(fm);
        if (launchMode == SINGLETASK) {
            Fragment same = (Fragment) k.a(fm, to.getClass());
            if (same != null) {
                if (same != top) {
                    k.popTo(fm, same.getClass().getName(), 0);
                }
                ((d_2) same).onNewBundle(((Fragment) to).getArguments());
                return;
            }
        }
        k.add(fm, fragment.getId(), (Fragment) to, top, e());
    }

    public void pop() {
        k.popTo(fragment.getFragmentManager(), null, 0);
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        k.popTo(fragment.getFragmentManager(), targetFragmentClass.getName(),
                includeTargetFragment ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
    }

    public d_2 getTopFragment() {
        FragmentManager fm = fragment.getFragmentManager();
        return fm == null ? null : k.top(fm);
    }

    public void hideSoftInput() {
        View view = fragment.getView();
        if (view != null && fragment.getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
