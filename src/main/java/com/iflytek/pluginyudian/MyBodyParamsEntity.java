/*
 * Builds an HTTP request body of URL-encoded form pairs and serves it as a repeatable,
 * non-streaming entity. Parameters accumulate in a list, and each add marks the entity dirty.
 * refreshContent rebuilds the encoded bytes lazily, the next time the length, the content stream
 * or the written output is requested. The charset given at construction, UTF-8 when null, is used
 * for percent-encoding names and values, for turning the joined string into bytes, and in the
 * advertised content type.
 */
package com.iflytek.pluginyudian;

import com.lidroid.xutils.util.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * http 数据封装的实体
 */
public class MyBodyParamsEntity extends AbstractHttpEntity implements Cloneable {

    /**
     * Cached encoded body, matching params only while dirty is false.
     */
    protected byte[] content;

    private List<NameValuePair> params;

    /**
     * Starts true so the first read encodes even an empty list, which yields a zero-length body.
     */
    private boolean dirty = true;

    private String charset = "UTF-8";

    /**
     * 默认编码UTF-8
     */
    public MyBodyParamsEntity() {
        this((String) null);
    }

    /**
     * 指定编码
     * 
     * @param charset
     */
    public MyBodyParamsEntity(String charset) {
        super();

        if (charset != null) {
            this.charset = charset;
        }
        setContentType("application/x-www-form-urlencoded;charset="
                + this.charset);
        params = new ArrayList<NameValuePair>();
    }

    public MyBodyParamsEntity(List<NameValuePair> params) {
        this(params, null);
    }

    /**
     * The caller's list is kept as-is and encoded at once; later addParameter or addParams calls
     * append to that same list.
     */
    public MyBodyParamsEntity(List<NameValuePair> params, String charset) {
        super();
        if (charset != null) {
            this.charset = charset;
        }

        setContentType("application/x-www-form-urlencoded;charset="
                + this.charset);
        this.params = params;
        refreshContent();
    }

    public MyBodyParamsEntity addParameter(String key, String value) {
        params.add(new BasicNameValuePair(key, value));
        dirty = true;
        return this;
    }

    public MyBodyParamsEntity addParams(List<NameValuePair> params) {
        this.params.addAll(params);
        dirty = true;
        return this;
    }

    /**
     * Re-encodes only when a parameter was added since the last encode, so repeated reads reuse
     * the same bytes.
     */
    private void refreshContent() {
        if (dirty) {
            try {
                content = format(params, charset).getBytes(charset);
            } catch (UnsupportedEncodingException e) {
                LogUtils.e(e.getMessage(), e);
            }
            dirty = false;
        }
    }

    /**
     * Joins pairs as name=value separated by &, URL-encoding each part; a null value emits the
     * bare name. Example: [(a, "1 2"), (b, null)] gives a=1+2&b.
     */
    public static String format(final List<? extends NameValuePair> parameters,
            String encoding) throws UnsupportedEncodingException {
        final StringBuilder result = new StringBuilder();
        for (final NameValuePair parameter : parameters) {
            final String encodedName = URLEncoder.encode(parameter.getName(), encoding);
            final String encodedValue = parameter.getValue() == null ? null : URLEncoder.encode(parameter.getValue(), encoding);
            if (result.length() > 0) {
                result.append("&");
            }
            result.append(encodedName);
            if (encodedValue != null) {
                result.append("=");
                result.append(encodedValue);
            }
        }

        return result.toString();
    }

    /**
     * Repeatable because the body is held in memory and getContent returns a fresh stream over it
     * each time.
     */
    @Override
    public boolean isRepeatable() {
        return true;
    }

    /**
     * getContentLength, getContent and writeTo all refresh first, so the reported length matches
     * the bytes later written.
     */
    @Override
    public long getContentLength() {
        refreshContent();
        return content.length;
    }

    @Override
    public InputStream getContent() throws IOException {
        refreshContent();
        return new ByteArrayInputStream(content);
    }

    @Override
    public void writeTo(OutputStream outStream) throws IOException {
        if (outStream == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        refreshContent();
        outStream.write(content);
        outStream.flush();
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
