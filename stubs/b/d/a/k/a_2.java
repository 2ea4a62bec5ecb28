package b.d.a.k;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Replacement for OkGo's base Request (OkGo is not served): the fields the app sets and reads,
 * and the OkHttp call it is sent through.
 */
public abstract class a_2 {
    public static final OkHttpClient CLIENT = new OkHttpClient();

    public String a; // url with its params
    public final String b_4; // url as given
    public Object c; // tag
    public b.d.a.c.e_2 e; // cache mode
    public String f; // cache key
    public long g = -1; // cache time
    public final b.d.a.j.b_2 h = new b.d.a.j.b_2();
    public final b.d.a.j.a_2 i = new b.d.a.j.a_2();
    public b.d.a.d.b_2 k; // callback
    public b.d.a.d.b_2 l; // converter

    public a_2(String url) {
        this.b_4 = url;
        this.a = url;
    }

    public Call a(Request request) {
        return CLIENT.newCall(request);
    }
}
