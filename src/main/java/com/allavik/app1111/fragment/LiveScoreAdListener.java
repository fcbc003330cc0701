/*
 * Makes the LiveScoreFragment ad container visible once its banner loads. Only the layout is
 * stored, not the fragment.
 */
package com.allavik.app1111.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

class LiveScoreAdListener extends AdListener {
    final LinearLayout adLayout;

    LiveScoreAdListener(LiveScoreFragment liveScoreFragment, LinearLayout layout_addview) {
        this.adLayout = layout_addview;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        adLayout.setVisibility(View.VISIBLE);
    }
}
