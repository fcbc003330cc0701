/*
 * Reveals the layout holding a banner ad once the ad reports it has loaded; the layout is kept
 * from construction for that callback.
 */
package com.allavik.app1111.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

class AdLoadListener extends AdListener
{

    final LinearLayout adLayout;

    AdLoadListener(RankingsFragment fragment, LinearLayout linearlayout)
    {
        super();
        adLayout = linearlayout;
    }

    @Override
    public void onAdLoaded()
    {
        super.onAdLoaded();
        adLayout.setVisibility(View.VISIBLE);
    }
}
