/*
 * Makes the FixtureFragment ad container visible once its banner loads. The fragment argument is
 * not kept; only the layout is stored.
 */
package com.allavik.app1111.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

class FixtureAdListener extends AdListener {
    final LinearLayout adLayout;

    FixtureAdListener(FixtureFragment fragment, LinearLayout layout_addview) {
        this.adLayout = layout_addview;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        adLayout.setVisibility(View.VISIBLE);
    }
}
