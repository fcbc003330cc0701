// Stands in for the ad SDK's class of this name: a verification script resource; b() is its URL.
package com.startapp.android.publish.adsCommon.a;

import java.net.URL;

public class f {

    private final URL url;

    public f(URL url) {
        this.url = url;
    }

    public URL b() {
        return url;
    }
}
