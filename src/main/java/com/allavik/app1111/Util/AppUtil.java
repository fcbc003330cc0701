package com.allavik.app1111.Util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.view.View;
import android.widget.LinearLayout;

import com.allavik.app1111.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import app.core.common.listener.AdGateListener;

/**
 * Network, backend, screen and ad helpers shared by the screens.
 */
public class AppUtil {

    private static String apiToken;

    public static boolean isNetworkAvailable(Context context) {
        // Needs ACCESS_NETWORK_STATE. A null network info means offline.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 15 s each for connecting and reading. Running out of either throws
        // SocketTimeoutException.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        return connection;
    }

    /** The app's own backend, from the base_url setting. */
    public static String getBaseUrl(Context context) {
        return context.getString(R.string.base_url);
    }

    /** The api_token sent to the backend: made once per run, then the same value. */
    public static synchronized String generateToken() {
        // Synchronized, so two first callers cannot create two different tokens.
        if (apiToken == null) {
            // A UUID without its four hyphens gives 32 lowercase hex characters.
            apiToken = UUID.randomUUID().toString().replace("-", "");
        }
        return apiToken;
    }

    public static String getApiToken() {
        return generateToken();
    }

    public static int dpToPx(Context context, int dp) {
        // Rounded to nearest: 30 dp at density 1.5 is 45 px, and 20 dp at 2.75 is 55 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isAppInBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                // Matches by pid or by package name, and the first match decides. No match at all
                // counts as background.
                if (info.pid == Process.myPid() || context.getPackageName().equals(info.processName)) {
                    // Any importance other than foreground, including visible, counts as
                    // background.
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }

    /** Banners are on unless a push (type 6) switched them off. */
    private static boolean isAdShown(Context context) {
        // A missing key defaults to true, so banners show until the key is set to false.
        return PrefsHelper.getBoolean(context, "KEY_ADMOB_SHOW", true);
    }

    /** Adds a banner to the layout, which is revealed once the banner loads. */
    public static void addAdView(Context context, final LinearLayout layout) {
        if (!isAdShown(context)) {
            return;
        }
        AdView adView = new AdView(context);
        adView.setAdUnitId(context.getString(R.string.add_mov_id));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                layout.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
        // Clearing first keeps a single banner per layout across repeat calls.
        layout.removeAllViews();
        layout.addView(adView);
    }

    /**
     * Shows an interstitial when ads are on; the listener's onProceed runs once it is closed or
     * fails. Returns false when no ad is shown, and the caller goes on at once.
     */
    public static boolean showAdGate(Activity activity, final AdGateListener listener) {
        if (!isAdShown(activity)) {
            // The caller goes on itself. No listener method is called.
            return false;
        }
        final InterstitialAd interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(activity.getString(R.string.add_mov_id));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                listener.onAdLoaded();
                interstitial.show();
            }

            @Override
            public void onAdClosed() {
                // onDismiss runs before onProceed, so the listener can tidy up before the next
                // screen opens.
                listener.onDismiss();
                listener.onProceed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load skips onDismiss and goes straight to onProceed.
                listener.onProceed();
            }
        });
        interstitial.loadAd(new AdRequest.Builder().build());
        // True means onProceed comes later from the ad listener, so the caller must not proceed as
        // well.
        return true;
    }
}
