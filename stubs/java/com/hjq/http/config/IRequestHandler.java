/** Stand-in for IRequestHandler of EasyHttp (com.hjq.http), not served by any registry: turns replies and errors into callback values. */
package com.hjq.http.config;

import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Called on the network thread.
 */
public interface IRequestHandler {

    /**
     * Turns a reply into the callback's type; throws when the reply cannot be used.
     */
    Object requestSucceed(Response response, Type type) throws Exception;

    /**
     * Turns an error (of the transport or of {@link #requestSucceed}) into the one reported to the listener.
     */
    Exception requestFail(Exception e);
}
