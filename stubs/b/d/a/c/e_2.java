package b.d.a.c;

/**
 * Replacement for OkGo's CacheMode (OkGo is not served).
 */
public enum e_2 {
    DEFAULT, NO_CACHE, IF_NONE_CACHE_REQUEST, FIRST_CACHE_THEN_REQUEST
}
