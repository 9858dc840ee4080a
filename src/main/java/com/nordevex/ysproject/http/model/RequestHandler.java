/*
 * Turns raw OkHttp responses into typed objects for the HTTP framework and rewrites failures as
 * exceptions with readable messages. Success parsing and failure mapping are separate callbacks.
 * Only the HTTP status and the JSON syntax are checked; the code field inside the body is left to
 * callers.
 */
package com.nordevex.ysproject.http.model;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.hjq.http.config.IRequestHandler;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;

import okhttp3.Response;

/**
 *    desc   : 请求处理类：把返回的 Json 解析成回调的类型，把异常换成可读的提示
 */
public final class RequestHandler implements IRequestHandler {

    private final Application mApplication;
    private final Gson mGson = new Gson();

    public RequestHandler(Application application) {
        mApplication = application;
    }

    @Override
    public Object requestSucceed(Response response, Type type) throws Exception {
        // Non-2xx responses fail before the body is read; a 500 reply gives a message containing
        // 500.
        if (!response.isSuccessful()) {
            throw new Exception("服务器响应异常（" + response.code() + "），请稍后再试");
        }
        // An OkHttp body can be read only once, so the whole text is loaded as a String before
        // parsing.
        String text = response.body().string();
        try {
            // type is the callback's generic type, so the JSON maps straight to that bean;
            // malformed JSON is rethrown with the parse error kept as the cause.
            return mGson.fromJson(text, type);
        } catch (JsonParseException e) {
            throw new Exception("数据解析异常，请稍后再试", e);
        }
    }

    @Override
    public Exception requestFail(Exception e) {
        // SocketTimeoutException extends IOException, so this check must stay before the
        // IOException one, or timeouts would get the network message.
        if (e instanceof SocketTimeoutException) {
            return new Exception("服务器请求超时，请稍后再试", e);
        }
        if (e instanceof IOException) {
            return new Exception("网络连接失败，请检查网络", e);
        }
        // Any other exception passes through unchanged.
        return e;
    }
}
