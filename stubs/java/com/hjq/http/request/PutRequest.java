/** Stand-in for PutRequest of EasyHttp (com.hjq.http), not served by any registry: the Api fields go into a form (or multipart) body. */
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import okhttp3.Request;

public final class PutRequest extends BaseRequest<PutRequest> {

    public PutRequest(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    protected Request createRequest(String url, Map<String, Object> params) {
        return new Request.Builder().url(url).put(createBody(params)).build();
    }
}
