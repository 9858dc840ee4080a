/*
 * Request description for the file/upload path. setImage stores the File and returns this, so the
 * request can be built in one chained expression.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

import java.io.File;

public final class UpdateImageApi implements IRequestApi {

    @Override
    public String getApi() {
        return "file/upload";
    }

    private File file;

    public UpdateImageApi setImage(File file) {
        this.file = file;
        return this;
    }
}
