/*
 * Names the add-line endpoint path; the request carries no fields of its own.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class AddLineApi implements IRequestApi {

    @Override
    public String getApi() {
        return "index/add_line";
    }

}
