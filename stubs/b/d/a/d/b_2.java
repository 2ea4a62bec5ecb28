package b.d.a.d;

import android.net.Uri;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Replacement for OkGo's FileCallback (OkGo is not served): the callback and converter of a
 * download saved for a media Uri.
 */
public abstract class b_2 {
    public final Uri uri;

    public b_2(Uri uri) {
        this.uri = uri;
    }

    /** Turns the response into the body handed to d(...). */
    public abstract Object convertResponse(Response response) throws Exception;

    public abstract void b(long done, long sum, float percent, long speed);

    public abstract void c(Call call, Response response, Exception e);

    public abstract void d(Object body, Call call, Response response);
}
