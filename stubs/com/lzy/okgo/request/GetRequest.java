package com.lzy.okgo.request;

/**
 * Replacement for OkGo's GetRequest (OkGo is not served).
 */
public class GetRequest extends BaseRequest {
    public GetRequest(String url) {
        super(url);
    }
}
