/*
 * A parameterless request whose only content is the fixed getToken path.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class GetTokenApi implements IRequestApi {


    @Override
    public String getApi() {
        return "tms-order/api/getToken";
    }
}
