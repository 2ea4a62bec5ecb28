package b.d.a.l;

/**
 * Replacement for OkGo's OkLogger (OkGo is not served).
 */
public class a_2 {
    public static void a(Throwable t) {
        t.printStackTrace();
    }
}
