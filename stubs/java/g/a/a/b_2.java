// Stand-in for Fragmentation's Fragmentation (obfuscated g.a.a.b_2): the installed settings, built by b_2.a_2.
package g.a.a;

public class b_2 {

    private static volatile b_2 instance;

    private final g.a.a.n.a_2 handler;

    private b_2(a_2 builder) {
        handler = builder.handler;
    }

    /** builder */
    public static a_2 c() {
        return new a_2();
    }

    static void report(Exception e) {
        b_2 installed = instance;
        if (installed != null && installed.handler != null) {
            installed.handler.a(e);
        }
    }

    /** FragmentationBuilder. Stack view and debug modes are accepted; no debug stack view is drawn. */
    public static class a_2 {
        private g.a.a.n.a_2 handler;

        public a_2 a(int stackViewMode) {
            return this;
        }

        public a_2 a(boolean debug) {
            return this;
        }

        public a_2 a(g.a.a.n.a_2 handler) {
            this.handler = handler;
            return this;
        }

        /** install */
        public b_2 a() {
            instance = new b_2(this);
            return instance;
        }
    }
}
