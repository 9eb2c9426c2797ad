/*
 * Checks the theme chooser. The stored THEME_NO, counted from 1, makes one of five selection marks
 * visible, and tapping a theme's row stores that theme's number and closes the chooser.
 */
package com.synorio.autoearpickupcallerid;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ThemeActivityTest extends AppTest {

    /**
     * Listed in theme order, so index i holds the mark of theme i + 1.
     */
    static final int[] MARKS = {R.id.theme_select1, R.id.theme_select2, R.id.theme_select3, R.id.theme_select4, R.id.theme_select5};

    @Test
    public void marksTheStoredThemeAndATapStoresTheChoice() {
        settings().edit().putInt("THEME_NO", 3).commit();
        ThemeActivity chooser = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        for (int i = 0; i < MARKS.length; i++) {
            // THEME_NO 3 leaves only index 2 visible, which shows the 1-based mapping.
            assertEquals(i == 2 ? View.VISIBLE : View.INVISIBLE, chooser.findViewById(MARKS[i]).getVisibility());
        }
        assertEquals(R.drawable.theme5, createdFrom(((ImageView) chooser.findViewById(R.id.img_accept5)).getDrawable()));
        assertEquals(R.drawable.theme5_5, createdFrom(((ImageView) chooser.findViewById(R.id.img_reject5)).getDrawable()));

        chooser.findViewById(R.id.linear4).performClick();
        assertEquals(4, settings().getInt("THEME_NO", -1));
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void storedThemeOutOfRangeMarksNone() {
        // 6 lies past the five themes, so no mark is made visible.
        settings().edit().putInt("THEME_NO", 6).commit();
        ThemeActivity chooser = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        for (int mark : MARKS) {
            assertEquals(View.INVISIBLE, chooser.findViewById(mark).getVisibility());
        }
    }
}
