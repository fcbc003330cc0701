/*
 * Sends pushes by starting MyFirebaseMessagingService with type, title and message extras, plus
 * optional key and value extras. It then checks the effects: ad switches in preferences,
 * notifications and what tapping them opens, and alert dialogs on the activity in front. The tests
 * cover ad pushes, image pushes whose picture comes from the feed server, and dialog pushes that
 * become a notification when the app is not in front. They also cover link and other types, pushes
 * dropped for a missing title or message, and how notification ids are reused. Each test starts
 * from a fresh application, so its first notification id is 1.
 */
package com.allavik.app1111.fcm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import com.allavik.app1111.FeedHarness;
import com.allavik.app1111.Util.AppUtil;
import com.allavik.app1111.Util.PrefsHelper;
import com.allavik.app1111.activity.CricketMatchDetailsActivity;
import com.allavik.app1111.activity.MainActivity;

import feed.FeedServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;

/** Pushes delivered as the Firebase stand-in takes them: a started service intent's String extras. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private FeedServer server;
    private Context app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        server = FeedHarness.server();
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * more must hold an even count, each key followed by its value. After the start, the main
     * looper is idled so work the service posted runs before the asserts.
     */
    private static void push(String type, String title, String message, String... more) {
        Intent intent = new Intent().putExtra("type", type).putExtra("title", title).putExtra("message", message);
        for (int i = 0; i < more.length; i += 2) {
            intent.putExtra(more[i], more[i + 1]);
        }
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The intent wrapped by the notification's PendingIntent, read through its shadow, to check
     * what a tap opens.
     */
    private Intent opens(int id) {
        return shadowOf(notifications.getNotification(id).contentIntent).getSavedIntent();
    }

    @Test
    public void adPushSetsTheSwitchesTheAdHelpersRead() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout banner = new LinearLayout(activity);
        // Message 2 stores ad type "2" and sets KEY_ADMOB_SHOW and KEY_STARTSPP_AD_SHOW false and
        // KEY_FACEBOOK_AD_SHOW true. Under it, addAdView adds no child and the gate returns false.
        push("6", "Ads", "2");
        assertEquals("2", PrefsHelper.getString(app, "key_ad_type", null));
        assertFalse(PrefsHelper.getBoolean(app, "KEY_ADMOB_SHOW", true));
        assertTrue(PrefsHelper.getBoolean(app, "KEY_FACEBOOK_AD_SHOW", false));
        assertFalse(PrefsHelper.getBoolean(app, "KEY_STARTSPP_AD_SHOW", true));
        AppUtil.addAdView(activity, banner);
        assertEquals(0, banner.getChildCount());
        assertFalse(AppUtil.showAdGate(activity, null));
        // After message 1, addAdView adds one child. Ad pushes post no notification at all.
        push("6", "Ads", "1");
        AppUtil.addAdView(activity, banner);
        assertEquals(1, banner.getChildCount());
        assertEquals(0, notifications.size());
    }

    @Test
    public void imagePushPostsThePictureOpeningWebUrl() throws Exception {
        push("4", "Final", "Highlights", "image_url", "http://api.cricketapp.test/img/push.png",
                "web_url", "http://news.test/final");
        // The picture is fetched from the feed server, so the notification appears only later.
        FeedHarness.waitUntil(() -> notifications.size() == 1);
        Notification n = notifications.getNotification(1);
        assertEquals(Integer.valueOf(1), server.hits().get("/img/push.png"));
        assertEquals("Final", shadowOf(n).getContentTitle());
        // The big picture has the width of the image served at /img/push.png, so it is the fetched
        // one.
        assertEquals(8, shadowOf(n).getBigPicture().getWidth());
        assertEquals(Intent.ACTION_VIEW, opens(1).getAction());
        assertEquals("http://news.test/final", opens(1).getDataString());
        // Without web_url the picture still shows, opening the app.
        push("4", "Toss", "Won", "image_url", "http://api.cricketapp.test/img/push.png");
        FeedHarness.waitUntil(() -> notifications.size() == 2);
        assertEquals(MainActivity.class.getName(), opens(2).getComponent().getClassName());
    }

    @Test
    public void dialogPushShowsTheDialogOnTheScreenInFrontElseANotification() {
        // MainActivity is resumed and in front, so the dialog push shows its dialog there.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        push("3", "Toss", "Team A bat");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Toss", shadowOf(dialog).getTitle());
        assertEquals("Team A bat", shadowOf(dialog).getMessage());

        // After MainActivity is paused and a match details activity started, the dialog goes to
        // the new front activity, as its base context shows.
        main.pause();
        Activity match = Robolectric.buildActivity(CricketMatchDetailsActivity.class,
                new Intent().putExtra("match_datapath", "3001/5101/").putExtra("match_id", "5101")).setup().get();
        push("3", "Drinks break", "Play resumes at 15:10");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertSame(match, ((ContextWrapper) dialog.getContext()).getBaseContext());
        assertEquals("Drinks break", shadowOf(dialog).getTitle());
        assertEquals("Play resumes at 15:10", shadowOf(dialog).getMessage());
        assertEquals(0, notifications.size());

        // Reporting the app process as cached puts the app in the background. The push then
        // becomes notification 1, opening MainActivity, and shows no new dialog.
        RunningAppProcessInfo info = new RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        info.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
        push("3", "Rain", "Play stopped");
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Rain", shadowOf(notifications.getNotification(1)).getContentTitle());
        assertEquals(MainActivity.class.getName(), opens(1).getComponent().getClassName());
    }

    @Test
    public void linkPushOpensWebUrlAndOtherTypesOpenMainActivity() throws Exception {
        // Pushes of types 2, 1 and 9 take ids 1, 2 and 3 in order.
        push("2", "Story", "Read", "web_url", "http://news.test/story");
        push("1", "Live", "Match on");
        push("9", "Other", "Hello");
        assertEquals("http://news.test/story", opens(1).getDataString());
        assertEquals(Intent.ACTION_VIEW, opens(1).getAction());
        assertEquals(MainActivity.class.getName(), opens(2).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), opens(3).getComponent().getClassName());
        assertEquals("Other", shadowOf(notifications.getNotification(3)).getContentTitle());
        // Each of them opens the app when tapped, not only the first one tapped.
        for (int id : new int[] {2, 3}) {
            // Sending the PendingIntent starts its activity on the application, so the next
            // started activity is read from the application's shadow.
            notifications.getNotification(id).contentIntent.send();
            assertEquals(MainActivity.class.getName(),
                    shadowOf((Application) app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void messageWithoutTitleOrMessageIsDropped() {
        // A missing title or message drops the push before its type is handled. There is no
        // notification, and for type 6 no ad type is stored.
        push("1", null, "Match on");
        push("2", "Story", null, "web_url", "http://news.test/story");
        push("6", null, "0");
        assertEquals(0, notifications.size());
        assertNull(PrefsHelper.getString(app, "key_ad_type", null));
    }

    @Test
    public void notificationIdsCycleFrom1To30ThenFrom0() {
        // 31 pushes take ids 1 to 30, and the 31st takes id 0.
        for (int i = 1; i <= 31; i++) {
            push("1", "Push " + i, "Text");
        }
        assertEquals(31, notifications.size());
        assertEquals("Push 30", shadowOf(notifications.getNotification(30)).getContentTitle());
        assertEquals("Push 31", shadowOf(notifications.getNotification(0)).getContentTitle());
        // The 32nd push takes id 1 again and replaces Push 1, so the count stays at 31.
        push("1", "Push 32", "Text");
        assertEquals(31, notifications.size());
        assertEquals("Push 32", shadowOf(notifications.getNotification(1)).getContentTitle());
        // Default preferences hold key_notification as 1, the id the 32nd push took.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("key_notification", -1));
    }
}
