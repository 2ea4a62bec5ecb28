package b.d.a.c;

/**
 * Replacement for OkGo's CacheEntity (OkGo is not served).
 */
public class b_2 {
    public b.d.a.j.a_2 c; // response headers
    public Object d; // data
    public long e; // local expiry
    public boolean f; // expired
}
