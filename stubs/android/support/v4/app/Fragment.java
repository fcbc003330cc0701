// Stand-in for the Android support library's Fragment: the framework Fragment does the work.
package android.support.v4.app;

/**
 * Extends the framework Fragment, which the real support Fragment does not.
 */
public class Fragment extends android.app.Fragment {
    public Fragment() {
    }
}
