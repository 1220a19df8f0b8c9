// Stand-in for the ad SDK, which no registry serves: the callbacks the app's screens override.
package com.loqrahzxhi.ohsadrtmpf177675;

public interface AdListener {
    enum ErrorType { NO_AD }

    void onAdCached(AdConfig.AdType adType);

    void onError(ErrorType errorType, String message);

    void onAdLoading();

    void onAdLoaded();

    void onAdExpanded();

    void onAdClicked();

    void onAdClosed();
}
