// Small replacement of xUtils 2's HttpUtils (not served here): sends the request on the calling thread
// with java.net.HttpURLConnection.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs the whole request synchronously on the calling thread, so onStart and then onSuccess or
 * onFailure have all run when send returns; xUtils 2's HttpUtils instead runs the request on a
 * background thread and returns a handler.
 */
public class HttpUtils {
    private final int timeout;

    public HttpUtils(int timeout) {
        this.timeout = timeout;
    }

    public void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
        String requestUrl = url + params.getQueryString();
        callBack.setRequestUrl(requestUrl);
        callBack.onStart();
        String body;
        int status;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod(method.name());
            HttpEntity entity = params.getBodyEntity();
            if (entity != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
                try (OutputStream out = connection.getOutputStream()) {
                    entity.writeTo(out);
                }
            }
            status = connection.getResponseCode();
            try (InputStream in = status / 100 == 2 ? connection.getInputStream() : connection.getErrorStream()) {
                body = in == null ? "" : new String(in.readAllBytes(), params.getCharset());
            }
        } catch (IOException e) {
            callBack.onFailure(new HttpException(e.toString(), e), e.toString());
            return;
        }
        if (status / 100 == 2) {
            callBack.onSuccess(new ResponseInfo<>(body));
        } else {
            callBack.onFailure(new HttpException("HTTP " + status, null), body);
        }
    }
}
