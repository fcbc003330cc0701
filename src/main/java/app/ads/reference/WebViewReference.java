package app.ads.reference;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * Weak hold on a session's web view, so a session does not keep it alive.
 */
public final class WebViewReference extends WeakReference<WebView> {

    public WebViewReference(WebView webView) {
        // get() returns null once the view is collected.
        super(webView);
    }
}
