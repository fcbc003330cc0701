/*
 * Runs the token registration that MainActivity starts and checks it through the feed server's
 * recorded tokens and hits. A token is posted once and stored in preferences under key__fcm_token.
 * After a failed post nothing is stored, so the next start posts again. Each start goes through
 * startApp: it creates the activity, runs the started service on that service's own looper, then
 * waits for the AsyncTask post to finish.
 */
package com.allavik.app1111.fcm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.allavik.app1111.FeedHarness;
import com.allavik.app1111.Util.PrefsHelper;
import com.allavik.app1111.activity.MainActivity;
import com.google.firebase.iid.FirebaseInstanceId;

import feed.FeedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The push token registration MainActivity starts, against the feed server. */
@RunWith(RobolectricTestRunner.class)
public class FcmTokenRegistrationServiceTest {

    /**
     * Path the token is posted to. Its hit count shows how many posts were made.
     */
    private static final String PATH = "/api/push_notification_english";

    /** Starts the app, runs the service it started, and waits until its post (if any) is done. */
    private static void startApp() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FcmTokenRegistrationService.class.getName(), started.getComponent().getClassName());
        FcmTokenRegistrationService service = Robolectric.buildService(FcmTokenRegistrationService.class, started)
                .create().startCommand(0, 1).get();
        // The service handles its intent on the looper in its mServiceLooper field, read by
        // reflection. Idling that looper runs the handling that queues the post.
        shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
        // The post runs on AsyncTask's serial executor: a task queued after it runs once it is done.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(15, TimeUnit.SECONDS));
    }

    private static String stored() {
        Context app = RuntimeEnvironment.getApplication();
        // Empty string when no token is stored, as after a failed post.
        return PrefsHelper.getString(app, "key__fcm_token", "");
    }

    @Test
    public void startedAppRegistersItsTokenOnce() throws Exception {
        FeedServer server = FeedHarness.server();
        String token = FirebaseInstanceId.getInstance().getToken();
        startApp();
        assertEquals(Collections.singletonList(token), server.tokens());
        assertEquals(token, stored());
        // A second start, with the token already stored, makes no second post.
        startApp();
        assertEquals(Integer.valueOf(1), server.hits().get(PATH));
    }

    @Test
    public void failedPostIsRetriedOnTheNextStart() throws Exception {
        FeedServer server = FeedHarness.server();
        server.fail(PATH);
        startApp();
        assertEquals(Integer.valueOf(1), server.hits().get(PATH));
        assertEquals("", stored());
        // Clears the failure and the counts, so the post on the second start succeeds.
        server.reset();
        startApp();
        assertEquals(Collections.singletonList(FirebaseInstanceId.getInstance().getToken()), server.tokens());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), stored());
    }
}
