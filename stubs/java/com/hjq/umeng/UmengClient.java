/** Plain stand-in for UmengClient (com.hjq.umeng, the template's wrapper of the Umeng analytics service, not served by any registry): no analytics is sent. */
package com.hjq.umeng;

import android.app.Application;

public final class UmengClient {

    private UmengClient() {}

    /**
     * The analytics service is not part of this build: nothing to set up.
     */
    public static void init(Application application) {}
}
