/*
 * Drives one HtmlAdSession under Robolectric and records the JavaScript its web view last
 * evaluated, each time a script's overridden b() runs and once after initialize. The recorded
 * order shows the page script ran before the first script element was added, and that each element
 * was added before the next script's b() call. The test then checks that release drops the web
 * view reference at once but destroys the view only after the main looper advances 2000 ms.
 */
package app.ads.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import app.ads.internal.AppContextHolder;

import com.startapp.android.publish.adsCommon.a.f;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The HTML session's web view: its page, one script element per verification script, destroyed 2 s after release. */
@RunWith(RobolectricTestRunner.class)
public class HtmlAdSessionTest {

    /**
     * Filled by the script overrides and by the test body, in call order.
     */
    private final List<String> seen = new ArrayList<>();
    private HtmlAdSession session;

    /** A verification script that notes what its web view last ran when the session reads its URL. */
    private f script(String url) throws Exception {
        return new f(new URL(url)) {
            @Override
            public URL b() {
                seen.add(shadowOf(session.getWebView()).getLastEvaluatedJavascript());
                return super.b();
            }
        };
    }

    private static String element(String url) {
        // Must match the session's injected text exactly, quote styles included, because
        // assertEquals compares whole strings.
        return "var script=document.createElement('script');script.setAttribute(\"type\",\"text/javascript\");"
                + "script.setAttribute(\"src\",\"" + url + "\");document.body.appendChild(script);";
    }

    @Test
    public void loadsPageAndScriptsThenDestroysWebViewLater() throws Exception {
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
        // session is assigned before initialize, so the overrides' session.getWebView() reads this
        // session's view.
        session = new HtmlAdSession(Arrays.asList(script("https://a.example/v.js"), script("https://b.example/v.js")), "page()");
        session.initialize();
        WebView webView = session.getWebView();
        seen.add(shadowOf(webView).getLastEvaluatedJavascript());
        assertEquals(Arrays.asList("page()", element("https://a.example/v.js"), element("https://b.example/v.js")), seen);
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        session.release();
        assertNull(session.getWebView());
        // At 1999 ms the view is still alive; the last 1 ms brings the total to 2000 and triggers
        // destroy, which pins the delay at exactly 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertFalse(shadowOf(webView).wasDestroyCalled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }
}
