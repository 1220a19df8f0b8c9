// Stand-in for the ad SDK, which no registry serves: a banner slot that shows no ad.
package com.loqrahzxhi.ohsadrtmpf177675;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd() {
        // No network here: nothing is loaded.
    }
}
