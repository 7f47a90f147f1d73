// Part of the small xUtils replacement (see HttpUtils): query parameters, encoded in the charset, and a body.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.net.URLEncoder;
import java.nio.charset.Charset;

/**
 * Encodes each query pair into one string, '?' before the first and '&' between pairs; xUtils 2
 * keeps them as a list.
 */
public class RequestParams {
    private final Charset charset;
    private final StringBuilder queryString = new StringBuilder();
    private HttpEntity bodyEntity;

    public RequestParams(String charset) {
        this.charset = Charset.forName(charset);
    }

    public void addQueryStringParameter(String name, String value) {
        queryString.append(queryString.length() == 0 ? '?' : '&')
                .append(URLEncoder.encode(name, charset)).append('=').append(URLEncoder.encode(value, charset));
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public String getQueryString() {
        return queryString.toString();
    }

    public HttpEntity getBodyEntity() {
        return bodyEntity;
    }

    public Charset getCharset() {
        return charset;
    }
}
