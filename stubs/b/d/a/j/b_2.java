package b.d.a.j;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Replacement for OkGo's HttpParams (OkGo is not served): the url params.
 */
public class b_2 {
    public final LinkedHashMap<String, List<String>> a = new LinkedHashMap<>();
}
