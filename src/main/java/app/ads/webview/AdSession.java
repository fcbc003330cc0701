/*
 * Holds one ad's web view, tracker and ad info, and forwards events to the web view through
 * JsBridge. Viewability is kept as a small state. init reads the threshold and sets NOT_VIEWABLE.
 * reportAboveThreshold publishes whenever the value exceeds the threshold and sets VIEWABLE.
 * reportOnceAboveThreshold publishes only when the state is not yet VIEWABLE_REPORTED, and then
 * sets it, so calling init again allows another report.
 */
package app.ads.webview;

import android.webkit.WebView;

import app.ads.Viewability;
import app.ads.internal.JsBridge;
import app.ads.reference.WebViewReference;
import app.ads.session.Tracker;

import com.startapp.android.publish.adsCommon.a.n;

import org.json.JSONObject;

/**
 * Base class for holding view info, starting/ending ad sessions, and reporting results.
 */
public abstract class AdSession {

    private static final int NOT_VIEWABLE = 1;
    private static final int VIEWABLE = 2;
    private static final int VIEWABLE_REPORTED = 3;

    private WebViewReference webViewRef;
    private Tracker tracker;
    private n adInfo;

    /**
     * Holds one of the three constants above; only init and the two threshold methods change it.
     */
    private int state;
    /**
     * Read from Viewability when init runs, so a later change there only applies after init is
     * called again.
     */
    private double threshold;

    public AdSession() {
        // init runs before the web view reference exists; it only touches threshold and state.
        init();
        webViewRef = new WebViewReference(null);
    }

    public void initialize() {

    }

    public final void reportAppState(boolean foreground) {
        // Only this method skips when the reference is empty; the other report methods hand
        // JsBridge whatever getWebView returns, null included.
        if (webViewRef.get() != null) {
            String state = foreground ? "foregrounded" : "backgrounded";
            JsBridge.getInstance().publishAppState(getWebView(), state);
        }
    }

    public final void reportValue(float viewFactor) {
        JsBridge.getInstance().publishValue(getWebView(), viewFactor);
    }

    final void setWebView(WebView webView) {
        webViewRef = new WebViewReference(webView);
    }

    public final void setTracker(Tracker tracker) {
        this.tracker = tracker;
    }

    public final void setAdInfo(n adInfo) {
        this.adInfo = adInfo;
    }

    public final void reportEvent(String event) {
        JsBridge.getInstance().publishEventWithData(getWebView(), event, null);
    }

    public final void reportEventWithData(String event, JSONObject data) {
        JsBridge.getInstance().publishEventWithData(getWebView(), event, data);
    }

    public final void reportAboveThreshold(String event, double value) {
        // The comparison is strict. With a threshold of 0.5, a value of 0.5 publishes nothing,
        // while 0.51 publishes and sets VIEWABLE.
        if (value > threshold) {
            state = VIEWABLE;
            JsBridge.getInstance().publishEvent(getWebView(), event);
        }
    }

    public void release() {
        webViewRef.clear();
    }

    public final void reportOnceAboveThreshold(String event, double value) {
        if (value > threshold && state != VIEWABLE_REPORTED) {
            state = VIEWABLE_REPORTED;
            JsBridge.getInstance().publishEvent(getWebView(), event);
        }
    }

    public final WebView getWebView() {
        return webViewRef.get();
    }

    public final Tracker getTracker() {
        return tracker;
    }

    public final n getAdInfo() {
        return adInfo;
    }

    public final void init() {
        threshold = Viewability.getThreshold();
        state = NOT_VIEWABLE;
    }
}
