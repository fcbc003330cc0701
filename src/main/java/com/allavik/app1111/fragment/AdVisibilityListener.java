/*
 * Shows the ad container once an ad has loaded, so the container can stay hidden until there is an
 * ad to show.
 */
package com.allavik.app1111.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

class AdVisibilityListener extends AdListener {
    final LinearLayout adContainer;

    AdVisibilityListener(PointTableFragment outer, LinearLayout adContainer) {
        super();
        this.adContainer = adContainer;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        adContainer.setVisibility(View.VISIBLE);
    }
}
