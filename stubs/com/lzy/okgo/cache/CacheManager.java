package com.lzy.okgo.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Replacement for OkGo's CacheManager (OkGo is not served): an in-memory table of cache entries.
 */
public enum CacheManager {
    INSTANCE;

    public final Lock lock = new ReentrantLock();
    public final Table table = new Table();

    public static class Table {
        public final Map<String, CacheEntity> entries = new ConcurrentHashMap<>();

        public CacheEntity get(String key) {
            return entries.get(key);
        }
    }
}
