/*
 * A parameterless request for the getPositionList path under system/api, with getApi as its only
 * member.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 获取职务信息
 */
public final class GetZhiWuInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "system/api/getPositionList";
    }
}
