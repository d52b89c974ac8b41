// Part of the stand-in for the Yandex Mobile Ads SDK (see RewardedAd).
package com.yandex.mobile.ads.rewarded;

public class Reward {
}
