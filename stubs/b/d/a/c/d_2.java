package b.d.a.c;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Replacement for OkGo's CacheManager (OkGo is not served): an in-memory table of cache entries.
 */
public enum d_2 {
    INSTANCE;

    public final Lock a = new ReentrantLock();
    public final Table b = new Table();

    public static class Table {
        public final Map<String, b_2> entries = new ConcurrentHashMap<>();

        public b_2 b(String key) {
            return entries.get(key);
        }
    }
}
