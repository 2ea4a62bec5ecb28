package b.d.a.j;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Replacement for OkGo's HttpHeaders (OkGo is not served).
 */
public class a_2 {
    public static final TimeZone b_4 = TimeZone.getTimeZone("GMT");

    public final LinkedHashMap<String, String> a = new LinkedHashMap<>();

    public void b(String name, String value) {
        a.put(name, value);
    }

    /** An HTTP date in milliseconds, 0 for none. */
    public static long a(String date) throws ParseException {
        if (date == null) {
            return 0L;
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM y HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(b_4);
        return format.parse(date).getTime();
    }
}
