/*
 * Binds two LiveStream rows through HighlightAdapter in a bare RecyclerView inside a blank
 * Activity. After both rows are laid out it checks their text, then taps the second row and
 * expects the listener to receive position 1.
 */
package app.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.allavik.app1111.FeedHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import app.ui.model.LiveStream;

@RunWith(RobolectricTestRunner.class)
public class HighlightAdapterTest {

    /** Rows (no screen lists these: a bare list here) show title and time; a tap reaches the listener. */
    @Test
    public void rowsShowTitleAndTimeAndTapsReachListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        HighlightAdapter adapter = new HighlightAdapter(activity, new ArrayList<>(Arrays.asList(
                new LiveStream("Gulls chase 180", "2 hours ago"), new LiveStream("Otters collapse", "Yesterday"))));
        // A one-element array lets the lambda write the tapped position; -1 means no tap has
        // happened yet.
        int[] tapped = {-1};
        adapter.setOnItemClickListener((position, v) -> tapped[0] = position);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Rows are laid out only after setContentView attaches the list, hence the wait for both
        // children.
        FeedHarness.waitUntil(() -> list.getChildCount() == 2);
        // The expected string lists each row's title and then its time, each followed by a
        // newline, in adapter order.
        assertEquals("Gulls chase 180\n2 hours ago\nOtters collapse\nYesterday\n", FeedHarness.texts(list));

        FeedHarness.tap(list.getChildAt(1));
        assertEquals(1, tapped[0]);
    }
}
