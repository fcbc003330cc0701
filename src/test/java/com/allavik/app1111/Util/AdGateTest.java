/*
 * Checks that AppUtil.showAdGate shows an ad dialog and reports to its AdGateListener in the order
 * loaded, then dismiss, then proceed, once the dialog is closed. It also checks that after an ad
 * push with message "0", neither addAdView nor the gate shows anything. Each test records the
 * listener's callbacks in the calls list, so the assertions check both which callbacks fired and
 * their order.
 */
package com.allavik.app1111.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.allavik.app1111.fcm.MyFirebaseMessagingService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.common.listener.AdGateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** AppUtil's ad helpers: the gate before a screen, and no ad once a push switched ads off. */
@RunWith(RobolectricTestRunner.class)
public class AdGateTest {

    /**
     * Callback names in arrival order. JUnit builds a new test instance for each test method, so
     * every test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();
    private final AdGateListener listener = new AdGateListener() {
        public void onAdLoaded() { calls.add("loaded"); }
        public void onProceed() { calls.add("proceed"); }
        public void onDismiss() { calls.add("dismiss"); }
    };

    @Test
    public void gateProceedsOnlyAfterTheInterstitialCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(AppUtil.showAdGate(activity, listener));
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals(Arrays.asList("loaded"), calls);
        // The test takes the second child of the dialog's first content view as the control that
        // closes the ad.
        ViewGroup box = (ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
        box.getChildAt(1).performClick();
        // The close finishes only once the main looper idles, so the dismiss and proceed callbacks
        // are in the list before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ad.isShowing());
        assertEquals(Arrays.asList("loaded", "dismiss", "proceed"), calls);
    }

    @Test
    public void adsOffByPushShowNoAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A type 6 push with message 0 switches ads off. It is delivered by starting the messaging
        // service with String extras.
        Intent push = new Intent().putExtra("type", "6").putExtra("title", "Ads").putExtra("message", "0");
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        LinearLayout layout = new LinearLayout(activity);
        layout.setVisibility(View.GONE);
        AppUtil.addAdView(activity, layout);
        // With ads off, addAdView adds no child and leaves the GONE visibility untouched.
        assertEquals(0, layout.getChildCount());
        assertEquals(View.GONE, layout.getVisibility());
        // With ads off the gate returns false, shows no dialog and calls no listener method, so
        // onProceed does not come either.
        assertFalse(AppUtil.showAdGate(activity, listener));
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(calls.isEmpty());
    }
}
