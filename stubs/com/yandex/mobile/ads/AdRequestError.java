// Part of the stand-in for the Yandex Mobile Ads SDK (see AdView): its loads never fail.
package com.yandex.mobile.ads;

public class AdRequestError {
}
