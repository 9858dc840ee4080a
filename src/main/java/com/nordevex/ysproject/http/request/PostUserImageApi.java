/*
 * Request description for uploading a user's avatar: getApi gives the relative path, and the user
 * id and the image File are filled through chained setters.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

import java.io.File;

public final class PostUserImageApi  implements IRequestApi {

    @Override
    public String getApi() {
        return "system/api/avatar";
    }

    private String userId;
    private File avatarfile;

    public PostUserImageApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public PostUserImageApi setAvatarfile(File avatarfile) {
        this.avatarfile = avatarfile;
        return this;
    }
}
