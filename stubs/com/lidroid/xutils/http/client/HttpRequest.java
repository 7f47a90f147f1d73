// Part of the small xUtils replacement (see HttpUtils).
package com.lidroid.xutils.http.client;

public final class HttpRequest {
    /**
     * Only POST here; the xUtils 2 enum also has GET, PUT, DELETE and others.
     */
    public enum HttpMethod {
        POST
    }
}
