package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Replacement for OkGo's HttpParams (OkGo is not served): the url params.
 */
public class HttpParams {
    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
}
