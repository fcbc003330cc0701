/*
 * Checks TaskDispatcher's delivery through real HtmlAdSession web views under Robolectric. Each
 * test registers sessions by type in SessionRegistry, then queues payloads with a type set and a
 * value. It then calls drain, relying on queue order, so that earlier tasks have run before any
 * assertion. Results are read as the last JavaScript each web view evaluated, where "page()" means
 * nothing was published. tearDown empties the registry between tests.
 */
package app.ads.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import app.ads.internal.AppContextHolder;
import app.ads.internal.SessionRegistry;
import app.ads.session.SessionEntry;
import app.ads.webview.AdSession;
import app.ads.webview.HtmlAdSession;

import com.allavik.app1111.FeedHarness;
import com.startapp.android.publish.adsCommon.a.f;

import java.util.Collections;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Impressions and reports reach the sessions of their types in queue order, as JavaScript in each web view. */
@RunWith(RobolectricTestRunner.class)
public class TaskDispatcherTest {

    /**
     * The type set most tests target; sessions of any other type must stay untouched.
     */
    private static final HashSet<String> HTML = new HashSet<>(Collections.singleton("html"));

    private final TaskDispatcher dispatcher = new TaskDispatcher(new SerialTaskExecutor());
    private AdSession drain;
    /**
     * Counts drains so each marker is a new payload; the duplicate test shows that an impression
     * equal to an earlier one is not published.
     */
    private int marks;

    @Before
    public void setUp() {
        // Set before setUp builds the first session, so every session in a test has the
        // application context.
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
        drain = session("drain");
    }

    @After
    public void tearDown() {
        // The registry is a shared singleton; without clearing it, one test's sessions would
        // receive the next test's payloads.
        SessionRegistry.getInstance().getEntries().clear();
    }

    private AdSession session(String type) {
        // No verification scripts and a page script of "page()", so a session that received
        // nothing still reports "page()" as its last JavaScript.
        HtmlAdSession session = new HtmlAdSession(Collections.<f>emptyList(), "page()");
        session.initialize();
        SessionRegistry.getInstance().add(new SessionEntry(type, session));
        return session;
    }

    private static String last(AdSession session) {
        return shadowOf(session.getWebView()).getLastEvaluatedJavascript();
    }

    private static String published(String data) {
        return "adSession.publishEvent(" + JSONObject.quote(data) + ")";
    }

    /** Waits until every task queued so far has run: a marker queued last reaches the "drain" session. */
    private void drain() throws Exception {
        final String mark = "{\"mark\":" + (++marks) + "}";
        // Value 1 clears the threshold, and the type set reaches only the drain session.
        dispatcher.enqueueImpression(new JSONObject(mark), new HashSet<>(Collections.singleton("drain")), 1);
        FeedHarness.waitUntil(() -> published(mark).equals(last(drain)));
    }

    @Test
    public void impressionReachesSessionsOfItsTypes() throws Exception {
        AdSession html = session("html");
        AdSession video = session("video");
        // 0.8 passes the threshold, and only the html session's type matches.
        dispatcher.enqueueImpression(new JSONObject().put("adId", "42"), HTML, 0.8);
        drain();
        assertEquals(published("{\"adId\":\"42\"}"), last(html));
        assertEquals("page()", last(video));
    }

    @Test
    public void reportReachesEachMatchingSessionOncePerInit() throws Exception {
        AdSession first = session("html");
        AdSession second = session("html");
        AdSession video = session("video");
        dispatcher.enqueueReport(new JSONObject("{\"r\":1}"), HTML, 0.8);
        dispatcher.enqueueReport(new JSONObject("{\"r\":2}"), HTML, 0.8);
        drain();
        // Both html sessions got the first report and neither got the second.
        assertEquals(published("{\"r\":1}"), last(first));
        assertEquals(published("{\"r\":1}"), last(second));
        assertEquals("page()", last(video));
        // Reinitialising only the first session lets it take another report, while the second
        // keeps {"r":1}: each session takes one report per init.
        first.init();
        dispatcher.enqueueReport(new JSONObject("{\"r\":3}"), HTML, 0.8);
        drain();
        assertEquals(published("{\"r\":3}"), last(first));
        assertEquals(published("{\"r\":1}"), last(second));
    }

    @Test
    public void duplicateReachesNoSessionAndClearWaitsForPendingImpressions() throws Exception {
        AdSession html = session("html");
        // The three strings hold the same pairs in different key order, so they count as the same
        // payload.
        String a = "{\"a\":1,\"b\":2,\"c\":3}", same = "{\"c\":3,\"b\":2,\"a\":1}", again = "{\"b\":2,\"a\":1,\"c\":3}";
        dispatcher.enqueueImpression(new JSONObject(a), HTML, 0.8);
        dispatcher.enqueueImpression(new JSONObject(same), HTML, 0.8);
        drain();
        assertEquals(published(a), last(html));
        // Nothing advances until the main thread runs, so "same" is still pending at the clear.
        dispatcher.enqueueImpression(new JSONObject(a), HTML, 0.8);
        dispatcher.enqueueImpression(new JSONObject(same), HTML, 0.8);
        dispatcher.clearPayload();
        dispatcher.enqueueImpression(new JSONObject(again), HTML, 0.8);
        drain();
        // Had the clear taken effect at once, the re-queued a would publish again and again would
        // then be a duplicate. Seeing again last shows the clear applied only after the pending
        // impressions.
        assertEquals(published(again), last(html));
    }

    @Test
    public void valueMustBeStrictlyAboveThreshold() throws Exception {
        AdSession html = session("html");
        // Exactly 0.5 is rejected for both impressions and reports, while 0.51 on a report passes.
        dispatcher.enqueueImpression(new JSONObject("{\"i\":1}"), HTML, 0.5);
        dispatcher.enqueueReport(new JSONObject("{\"r\":1}"), HTML, 0.5);
        drain();
        assertEquals("page()", last(html));
        dispatcher.enqueueReport(new JSONObject("{\"r\":2}"), HTML, 0.51);
        drain();
        assertEquals(published("{\"r\":2}"), last(html));
    }
}
