/*
 * Describes a geocode request on the v3 regeo path that carries a key and a location, each set
 * through a chained setter.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class AddressApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v3/geocode/regeo";
    }
    private String key;
    private String location;

    public AddressApi setKey(String key){
        this.key =key;
        return this;
    }
    public AddressApi setLocation(String location){
        this.location = location;
        return this;
    }
}
