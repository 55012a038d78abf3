// Stand-in for Fragmentation's ISupportActivity (obfuscated g.a.a.c_2): an activity that holds a fragment stack.
package g.a.a;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public interface c_2 {

    i_2 getSupportDelegate();

    /** getFragmentAnimator */
    FragmentAnimator a();

    FragmentAnimator onCreateFragmentAnimator();

    /** Called when no fragment of the stack took the back press. */
    void onBackPressedSupport();
}
