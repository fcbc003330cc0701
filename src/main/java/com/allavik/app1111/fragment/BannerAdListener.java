package com.allavik.app1111.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

/**
 * Reveals the ad container of a FixtureListFragment screen only after its banner loads.
 */
class BannerAdListener extends AdListener {
    final LinearLayout adLayout;

    /**
     * The screen argument is unused; only the layout is stored.
     */
    BannerAdListener(FixtureListFragment fragment, LinearLayout layout_addview) {
        this.adLayout = layout_addview;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        adLayout.setVisibility(View.VISIBLE);
    }
}
