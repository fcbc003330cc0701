package app.ads.webview;

import android.os.Handler;
import android.webkit.WebView;

import app.ads.internal.AppContextHolder;
import app.ads.internal.JsBridge;

import com.startapp.android.publish.adsCommon.a.f;

import java.util.List;

/**
 * Holder for container (3-p tracking web page) which will measure/report the view properties of
 * the ad and report these back.
 */
public final class HtmlAdSession extends AdSession {

    private final String pageName;
    private List<f> verificationScriptResources;
    private WebView webView;

    /**
     * The list is iterated in initialize, so it must hold entries by then. An empty list adds only
     * the page.
     */
    public HtmlAdSession(List<f> scriptResources, String pageName) {
        verificationScriptResources = scriptResources;
        this.pageName = pageName;
    }

    @Override
    public final void initialize() {
        super.initialize();

        // Create a web view with the measurement script in it and use this for tracking.
        webView = new WebView(AppContextHolder.getInstance().getContext());
        // The scripts loaded through the bridge below depend on JavaScript being on for this view.
        webView.getSettings().setJavaScriptEnabled(true);
        setWebView(webView);

        // Load the page content, then add a script element for each verification script
        JsBridge bridge = JsBridge.getInstance();
        bridge.loadContent(webView, pageName);

        for (f vendorResource : verificationScriptResources) {
            // Each resource gets its own script element, with the placeholder replaced by that
            // resource's external URL form.
            String vendorUrl = vendorResource.b().toExternalForm();
            if (vendorUrl != null) {
                bridge.loadContent(webView, "var script=document.createElement('script');script.setAttribute(\"type\",\"text/javascript\");script.setAttribute(\"src\",\"%SCRIPT_SRC%\");document.body.appendChild(script);"
                        .replace("%SCRIPT_SRC%", vendorUrl));
            }
        }
    }

    @Override
    public final void release() {
        super.release();
        // A Handler built without a Looper binds to the calling thread's Looper, so release must
        // be called on a thread that has one.
        Handler handler = new Handler();
        // initialize must have run first. The captured view is destroyed 2000 ms later, even
        // though the field is cleared right away.
        handler.postDelayed(new Runnable() {
            // keep the web view so it can still be destroyed after the field is cleared
            private final WebView webViewToDestroy = webView;
            @Override
            public final void run() {
                webViewToDestroy.destroy();
            }
        }, 2000L);
        webView = null;
    }
}
