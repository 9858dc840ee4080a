/** Stand-in for the request base class of EasyHttp (com.hjq.http), not served by any registry: Api fields to parameters, OkHttp enqueue, Gson reply, main-thread callbacks. */
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * URL = (server override or the configured host) + api.getApi(). Every non-static field of the Api object
 * (superclasses included) is one parameter named by the field; null fields are left out.
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<?>> {

    private final LifecycleOwner mLifecycleOwner;
    private IRequestApi mRequestApi;
    private String mServer;
    /** Raw body text, sent instead of the fields when set */
    protected String mBody;

    protected BaseRequest(LifecycleOwner owner) {
        mLifecycleOwner = owner;
    }

    public R api(IRequestApi api) {
        mRequestApi = api;
        return (R) this;
    }

    /**
     * Host used instead of the configured one, for this request only.
     */
    public R server(String host) {
        mServer = host;
        return (R) this;
    }

    protected abstract Request createRequest(String url, Map<String, Object> params);

    public void request(OnHttpListener<?> listener) {
        EasyConfig config = EasyConfig.getInstance();
        String host = mServer != null ? mServer : config.getServer().getHost();
        Request request = createRequest(host + mRequestApi.getApi(), getParams(mRequestApi));
        Call call = config.getClient().newCall(request);
        Type type = getResultType(listener);
        IRequestHandler handler = config.getHandler();
        OnHttpListener<Object> callback = (OnHttpListener<Object>) listener;
        Handler mainHandler = new Handler(Looper.getMainLooper());

        Runnable start = () -> {
            callback.onStart(call);
            call.enqueue(new Callback() {

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        Object result = handler.requestSucceed(response, type);
                        mainHandler.post(() -> deliver(callback, call, result, null));
                    } catch (Exception e) {
                        Exception error = handler.requestFail(e);
                        mainHandler.post(() -> deliver(callback, call, null, error));
                    } finally {
                        response.close();
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    Exception error = handler.requestFail(e);
                    mainHandler.post(() -> deliver(callback, call, null, error));
                }
            });
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            mainHandler.post(start);
        }
    }

    private void deliver(OnHttpListener<Object> listener, Call call, Object result, Exception error) {
        // The screen that asked is gone: nobody is left to tell
        if (mLifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            // This stub only skips delivery once the owner is destroyed, and the OkHttp call still
            // runs to its end; EasyHttp itself binds each request to its owner's lifecycle and
            // cancels the call when that owner is destroyed.
            return;
        }
        if (error == null) {
            listener.onSucceed(result);
        } else {
            listener.onFail(error);
        }
        listener.onEnd(call);
    }

    /**
     * Form body from the fields, multipart when one of them is a file, or the raw text of {@link #mBody}.
     */
    protected RequestBody createBody(Map<String, Object> params) {
        if (mBody != null) {
            return RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), mBody);
        }
        boolean multipart = false;
        for (Object value : params.values()) {
            if (value instanceof File) {
                multipart = true;
                break;
            }
        }
        if (!multipart) {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
            return builder.build();
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() instanceof File) {
                File file = (File) entry.getValue();
                String contentType = URLConnection.guessContentTypeFromName(file.getName());
                RequestBody fileBody = RequestBody.create(MediaType.parse(
                        contentType != null ? contentType : "application/octet-stream"), file);
                // Header values must be ASCII, so the file name travels URL-encoded
                builder.addFormDataPart(entry.getKey(), encode(file.getName()), fileBody);
            } else {
                builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return builder.build();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> getParams(IRequestApi api) {
        Map<String, Object> params = new LinkedHashMap<>();
        for (Class<?> clazz = api.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(api);
                    if (value != null) {
                        // Each field is sent under its own name. This stub has no counterpart of
                        // EasyHttp's @HttpRename and @HttpIgnore annotations, which rename or
                        // leave out a field.
                        params.put(field.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return params;
    }

    /**
     * The type argument the listener's class gives HttpCallback (or OnHttpListener), e.g. HttpData&lt;LoginBean1&gt;.
     */
    private static Type getResultType(Object listener) {
        for (Class<?> clazz = listener.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            Type superType = clazz.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == HttpCallback.class) {
                return ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
            for (Type type : clazz.getGenericInterfaces()) {
                if (type instanceof ParameterizedType
                        && ((ParameterizedType) type).getRawType() == OnHttpListener.class) {
                    return ((ParameterizedType) type).getActualTypeArguments()[0];
                }
            }
        }
        return Object.class;
    }
}
