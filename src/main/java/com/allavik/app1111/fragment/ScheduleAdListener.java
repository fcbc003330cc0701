/*
 * Listens for banner ad events and makes the ad container visible once an ad loads; the fragment
 * argument is accepted but never stored.
 */
package com.allavik.app1111.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

class ScheduleAdListener extends AdListener {

final LinearLayout adLayout;

ScheduleAdListener(ScheduleFragment fragment, LinearLayout adLayout) {
super();
this.adLayout = adLayout;

}

@Override
public void onAdLoaded() {
super.onAdLoaded();
this.adLayout.setVisibility(View.VISIBLE);

}
}
