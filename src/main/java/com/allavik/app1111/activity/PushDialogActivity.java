package com.allavik.app1111.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * A screen of the app that, while resumed, shows the title and message of each
 * "action_show_dialog" broadcast (a dialog push that arrives in the foreground) in a dialog.
 */
abstract class PushDialogActivity extends Activity {

    /**
     * Uses the activity as the dialog's context, so the dialog belongs to this screen.
     */
    private final BroadcastReceiver dialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new AlertDialog.Builder(PushDialogActivity.this)
                    .setTitle(intent.getStringExtra("title"))
                    .setMessage(intent.getStringExtra("message"))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Broadcasts sent while the screen is paused are not received and never shown.
        registerReceiver(dialogReceiver, new IntentFilter("action_show_dialog"));
    }

    @Override
    protected void onPause() {
        // Paired with the registration in onResume. Unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(dialogReceiver);
        super.onPause();
    }
}
