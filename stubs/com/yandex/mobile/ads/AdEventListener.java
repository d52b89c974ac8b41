// Part of the stand-in for the Yandex Mobile Ads SDK (see AdView).
package com.yandex.mobile.ads;

public interface AdEventListener {
    void onAdLoaded();

    class SimpleAdEventListener implements AdEventListener {
        @Override
        public void onAdLoaded() {
        }
    }
}
