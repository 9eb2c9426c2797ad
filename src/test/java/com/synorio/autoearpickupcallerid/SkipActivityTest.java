/*
 * Checks the more-apps screen. A horizontal row and a three-column grid each list 26 apps, and
 * tapping a grid tile opens that app's store page through a market link. Skip opens the start
 * screen and closes this one, and with no store app available a tile tap starts nothing.
 */
package com.synorio.autoearpickupcallerid;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SkipActivityTest extends AppTest {

    @Test
    public void listsMoreAppsOpensTheirStorePageAndSkipOpensStartScreen() {
        SkipActivity skip = Robolectric.buildActivity(SkipActivity.class).setup().get();
        // Lets the lists lay out, so the grid's children exist when getChildAt is called.
        idle();
        RecyclerView row = skip.findViewById(R.id.horizontal);
        RecyclerView grid = skip.findViewById(R.id.vertical);
        assertEquals(26, row.getAdapter().getItemCount());
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) row.getLayoutManager()).getOrientation());
        assertEquals(26, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // Child 1 is the second tile; the name checked here and the store link checked next belong
        // to the same entry.
        assertEquals("Find Lost Phone - Track Lost Phone",
                ((TextView) grid.getChildAt(1).findViewById(R.id.appName)).getText().toString());
        grid.getChildAt(1).performClick();
        assertStartedView("market://details?id=com.synorio.findmylostphone");

        skip.findViewById(R.id.btnSkip).performClick();
        assertStarted(StartActivity.class);
        assertTrue(skip.isFinishing());

        noStoreApp();
        grid.getChildAt(1).performClick();
        assertNull("a tap without a store app opens nothing", shadowOf(app()).getNextStartedActivity());
    }
}
