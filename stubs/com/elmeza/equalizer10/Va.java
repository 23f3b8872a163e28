// Stand-in for the ad SDK's banner: shows no ad.
package com.elmeza.equalizer10;

import android.widget.RelativeLayout;

public class Va {
    public static void showAdView(RelativeLayout container, String placement) {
    }
}
