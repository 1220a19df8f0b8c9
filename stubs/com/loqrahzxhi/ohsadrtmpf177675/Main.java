// Stand-in for the ad SDK, which no registry serves: no network, so every request reports no ad.
package com.loqrahzxhi.ohsadrtmpf177675;

import android.app.Activity;

public class Main {
    private final AdListener listener;

    public Main(Activity activity, AdListener listener) {
        this.listener = listener;
    }

    public void startInterstitialAd(AdConfig.AdType adType, AdListener adListener) {
        adListener.onError(AdListener.ErrorType.NO_AD, "no ad for " + adType);
    }

    public void start360BannerAd(Activity activity) {
        listener.onError(AdListener.ErrorType.NO_AD, "no banner ad");
    }

    public void showCachedAd(AdConfig.AdType adType, AdListener adListener) {
        if (!AdConfig.isCachingEnabled()) {
            throw new IllegalStateException("ad caching is off");
        }
        adListener.onError(AdListener.ErrorType.NO_AD, "no cached " + adType);
    }
}
