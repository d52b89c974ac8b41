// Part of the stand-in for the Yandex Mobile Ads SDK (see AdView).
package com.yandex.mobile.ads;

public class AdSize {
    public static AdSize stickySize(int width) {
        return new AdSize();
    }
}
