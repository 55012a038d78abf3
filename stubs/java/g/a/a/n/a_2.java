// Stand-in for Fragmentation's ExceptionHandler (obfuscated g.a.a.n.a_2): told of transactions made after the state was saved.
package g.a.a.n;

public interface a_2 {

    void a(Exception e);
}
