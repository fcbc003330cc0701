package app.core.common.listener;

/**
 * Told by AppUtil.showAdGate how the interstitial before a screen goes; onProceed opens that screen.
 */
public interface AdGateListener {

    void onAdLoaded();

    void onProceed();

    /**
     * Called only after a shown ad is closed, just before onProceed.
     */
    void onDismiss();
}
