/*
 * Makes the NewsFragment ad container visible once its banner loads. Only the layout is kept, not
 * the fragment.
 */
package com.allavik.app1111.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

class NewsAdListener extends AdListener {
    final LinearLayout adLayout;

    NewsAdListener(NewsFragment newsFragment, LinearLayout layout_addview) {
        this.adLayout = layout_addview;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        adLayout.setVisibility(View.VISIBLE);
    }
}
