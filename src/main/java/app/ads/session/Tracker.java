package app.ads.session;

/**
 * Whatever tracks an ad session; AdSession only holds it.
 */
public interface Tracker {
}
