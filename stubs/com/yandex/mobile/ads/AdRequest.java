// Part of the stand-in for the Yandex Mobile Ads SDK (see AdView).
package com.yandex.mobile.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
