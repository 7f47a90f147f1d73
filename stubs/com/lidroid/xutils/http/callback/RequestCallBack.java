// Part of the small xUtils replacement (see HttpUtils).
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Only onStart, success and failure exist; xUtils 2's also has onLoading and onCancelled.
 */
public abstract class RequestCallBack<T> {
    private String requestUrl;

    public void onStart() {
    }

    public final String getRequestUrl() {
        return requestUrl;
    }

    public final void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
