/*
 * Checks the background chooser: the stored index marks its cell, and a tap stores the tapped
 * index and closes the chooser.
 */
package com.synorio.autoearpickupcallerid;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BackgroundActivityTest extends AppTest {

    @Test
    public void gridMarksTheStoredBackgroundAndATapStoresItsPosition() {
        settings().edit().putInt("BACKGROUNG_IMAGE_NO", 3).commit();
        BackgroundActivity chooser = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
        idle();
        GridView grid = chooser.findViewById(R.id.gridView1);
        assertEquals(14, grid.getAdapter().getCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertEquals(i == 3 ? View.VISIBLE : View.GONE, grid.getChildAt(i).findViewById(R.id.gridSelected).getVisibility());
        }
        // Index 3 shows bg4, so stored indexes are zero-based while the drawable names count from
        // 1.
        assertEquals(R.drawable.bg4, createdFrom(((ImageView) grid.getChildAt(3).findViewById(R.id.gridImage)).getDrawable()));

        // Tapping position 5 stores the position 5, not a drawable id, and finishes the chooser.
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        assertEquals(5, settings().getInt("BACKGROUNG_IMAGE_NO", -1));
        assertTrue(chooser.isFinishing());
    }
}
