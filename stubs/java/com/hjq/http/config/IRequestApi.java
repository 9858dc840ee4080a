/** Stand-in for IRequestApi of EasyHttp (com.hjq.http), not served by any registry: the path of one request. */
package com.hjq.http.config;

/**
 * A request: its declared fields are the parameters, {@link #getApi()} the path after the host.
 */
public interface IRequestApi {

    String getApi();
}
