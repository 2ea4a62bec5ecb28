package b.d.a.k;

/**
 * Replacement for OkGo's GetRequest (OkGo is not served).
 */
public class b_2 extends a_2 {
    public b_2(String url) {
        super(url);
    }
}
