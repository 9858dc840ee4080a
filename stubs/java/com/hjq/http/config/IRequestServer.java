/** Stand-in for IRequestServer of EasyHttp (com.hjq.http), not served by any registry: the default host. */
package com.hjq.http.config;

/**
 * The host every request path is appended to (ends with a slash).
 */
public interface IRequestServer {

    String getHost();
}
