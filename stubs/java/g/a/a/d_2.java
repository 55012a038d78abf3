// Stand-in for Fragmentation's ISupportFragment (obfuscated g.a.a.d_2): a fragment of the stack.
package g.a.a;

import android.os.Bundle;

public interface d_2 {

    SupportFragmentDelegate getSupportDelegate();

    boolean isSupportVisible();

    void onSupportVisible();

    void onSupportInvisible();

    /** A single-task start found this fragment in the stack and hands it the new arguments. */
    void onNewBundle(Bundle args);

    /** True when the fragment handled the back press. */
    boolean onBackPressedSupport();
}
