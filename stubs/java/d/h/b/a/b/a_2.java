// Stand-in for an unidentified obfuscated library singleton (d.h.b.a.b.a_2) that the start switches on.
package d.h.b.a.b;

public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private boolean enabled;

    public static a_2 c() {
        return INSTANCE;
    }

    public void a(boolean enabled) {
        this.enabled = enabled;
    }
}
