/** Stand-in for PostRequest of EasyHttp (com.hjq.http), not served by any registry: the Api fields go into a form (or multipart) body. */
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import okhttp3.Request;

public final class PostRequest extends BaseRequest<PostRequest> {

    public PostRequest(LifecycleOwner owner) {
        super(owner);
    }

    /**
     * Sends this text (JSON) as the body, text/plain; charset=utf-8, instead of the Api fields.
     */
    public PostRequest body(String text) {
        mBody = text;
        return this;
    }

    @Override
    protected Request createRequest(String url, Map<String, Object> params) {
        return new Request.Builder().url(url).post(createBody(params)).build();
    }
}
