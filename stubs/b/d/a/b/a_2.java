package b.d.a.b;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Replacement for OkGo's network callback (OkGo is not served): a successful response is
 * converted by the request's converter, anything else ends as an error.
 */
public class a_2 implements Callback {
    public final b_2 call;
    public final b.d.a.c.e_2 cacheMode;

    public a_2(b_2 call, b.d.a.c.e_2 cacheMode) {
        this.call = call;
        this.cacheMode = cacheMode;
    }

    @Override
    public void onFailure(Call rawCall, IOException e) {
        call.b(false, rawCall, null, e);
    }

    @Override
    public void onResponse(Call rawCall, Response response) {
        try (Response r = response) {
            if (!r.isSuccessful()) {
                throw new IOException("HTTP " + r.code());
            }
            call.c(false, call.b_4.l.convertResponse(r), rawCall, r);
        } catch (Exception e) {
            call.b(false, rawCall, response, e);
        }
    }
}
