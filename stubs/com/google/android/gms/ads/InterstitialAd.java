// Stand-in for Google Mobile Ads' InterstitialAd: show() opens a plain full-screen "Ad" dialog;
// dismissing it reports onAdClosed.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InterstitialAd {
    private final Context context;
    private AdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Calls onAdLoaded at once with nothing fetched, whereas the library loads over the network
     * and may call onAdFailedToLoad instead.
     */
    public void loadAd(AdRequest request) {
        if (listener != null) listener.onAdLoaded();
    }

    /**
     * Ignores the ad unit id and always shows a local full-screen dialog whose dismissal calls
     * onAdClosed.
     */
    public void show() {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        TextView text = new TextView(context);
        text.setText("Ad");
        text.setTextSize(32);
        text.setTextColor(Color.WHITE);
        box.addView(text);
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        box.addView(close);
        dialog.setContentView(box);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) listener.onAdClosed();
            }
        });
        dialog.show();
    }
}
