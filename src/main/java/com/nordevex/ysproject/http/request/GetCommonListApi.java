/*
 * Looks up a common list by dictionary type, its only parameter, which is set through a chained
 * setter and stays null until set.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class GetCommonListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "system/api/getCommonList";
    }

    private String dictType;

    public GetCommonListApi setDictType(String dictType){
        this.dictType=dictType;
        return this;
    }
}
