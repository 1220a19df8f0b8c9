// Stand-in for the ad SDK, which no registry serves: it holds the settings the app hands it.
package com.loqrahzxhi.ohsadrtmpf177675;

public class AdConfig {
    public enum AdType { smartwall, appwall, interstitial }

    private static boolean cachingEnabled;

    public static void setCachingEnabled(boolean enabled) {
        cachingEnabled = enabled;
    }

    static boolean isCachingEnabled() {
        return cachingEnabled;
    }
}
