package b.d.a.b;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Replacement for OkGo's CacheCall (OkGo is not served): holds one request's state and hands
 * its outcome to the callback on the main thread.
 */
public class b_2 {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    public boolean a; // executed
    public final b.d.a.k.a_2 b_4;
    public Call c;
    public b.d.a.c.b_2 d; // cache entry
    public b.d.a.d.b_2 e; // callback
    public int f; // retry count

    public b_2(b.d.a.k.a_2 request) {
        this.b_4 = request;
    }

    /** Success: the converted body goes to the callback. */
    public void c(boolean fromCache, final Object body, final Call call, final Response response) {
        MAIN.post(() -> e.d(body, call, response));
    }

    /** Failure: the error goes to the callback. */
    public void b(boolean fromCache, final Call call, final Response response, final Exception error) {
        MAIN.post(() -> e.c(call, response, error));
    }
}
