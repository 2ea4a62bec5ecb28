package b.d.a.g;

/**
 * Replacement for OkGo's CacheException (OkGo is not served).
 */
public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }
}
