/*
 * Requests common-list entries for the dictType given to setDictType, and its path, unlike most
 * here, starts with a slash.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class PostPublicInfoApi implements IRequestApi {
    /**字典类型*/
    private String dictType;


    @Override
    public String getApi() {
        return "/system/api/getCommonList";
    }

    public PostPublicInfoApi setDictType(String dictType) {
        this.dictType = dictType;
        return this;
    }
}
