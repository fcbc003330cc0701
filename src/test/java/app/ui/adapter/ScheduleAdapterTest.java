/*
 * Shows one ScheduleItem through ScheduleAdapter in a bare list and checks that only its name is
 * displayed. It then taps the row and starts IPLBPLDetailsActivity with the captured intent.
 * Finally it checks that the page's title is the item's second field and that its WebView loaded
 * the third.
 */
package app.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.allavik.app1111.FeedHarness;
import com.allavik.app1111.activity.IPLBPLDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import app.ui.model.ScheduleItem;

@RunWith(RobolectricTestRunner.class)
public class ScheduleAdapterTest {

    /** A row (no screen lists these: a bare list here) opens its series page, titled by its domain. */
    @Test
    public void rowOpensSeriesPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setAdapter(new ScheduleAdapter(activity, new ArrayList<>(Collections.singletonList(
                new ScheduleItem("Coastal Premier League", "coastal.test", "http://coastal.test/series")))));
        activity.setContentView(list);
        // Rows are laid out only after setContentView attaches the list, hence the wait.
        FeedHarness.waitUntil(() -> list.getChildCount() == 1);
        assertEquals("Coastal Premier League\n", FeedHarness.texts(list));

        FeedHarness.tap(list.getChildAt(0));
        // Robolectric records started activities instead of launching them, so the intent is taken
        // here and the page is built by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        IPLBPLDetailsActivity page = Robolectric.buildActivity(IPLBPLDetailsActivity.class, intent).setup().get();
        assertEquals("coastal.test", page.getTitle());
        // The page's WebView is expected as the first child of the content root.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://coastal.test/series", shadowOf(web).getLastLoadedUrl());
    }
}
