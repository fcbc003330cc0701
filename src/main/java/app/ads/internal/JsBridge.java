package app.ads.internal;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Runs each publish as JavaScript in the given web view, as a call on the page's adSession
 * object. Nothing happens when the view is null.
 */
public final class JsBridge {

    private static final JsBridge INSTANCE = new JsBridge();

    private JsBridge() {
    }

    public static JsBridge getInstance() {
        return INSTANCE;
    }

    public void publishAppState(WebView webView, String state) {
        // quote turns the state into a quoted, escaped string literal, so quote marks in it cannot
        // end the call early.
        run(webView, "adSession.publishAppState(" + JSONObject.quote(state) + ")");
    }

    public void publishValue(WebView webView, float value) {
        // A float is added in Java's float text, e.g. 0.75f becomes adSession.publishValue(0.75).
        run(webView, "adSession.publishValue(" + value + ")");
    }

    public void publishEventWithData(WebView webView, String event, JSONObject data) {
        // With data, the call gets the object's JSON text as a second argument:
        // publishEvent("load",{"a":1}).
        run(webView, "adSession.publishEvent(" + JSONObject.quote(event)
                + (data == null ? "" : "," + data) + ")");
    }

    public void publishEvent(WebView webView, String event) {
        publishEventWithData(webView, event, null);
    }

    /**
     * Injects page or script content by running it as JavaScript.
     */
    public void loadContent(WebView webView, String content) {
        run(webView, content);
    }

    private void run(WebView webView, String script) {
        if (webView != null) {
            // evaluateJavascript must run on the web view's thread. With no result callback, the
            // script's return value is dropped.
            webView.evaluateJavascript(script, null);
        }
    }
}
