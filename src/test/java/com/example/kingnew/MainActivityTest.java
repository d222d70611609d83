/*
 * Checks that every child of the home screen's entry list opens the activity whose class name is
 * stored in that child's tag.
 */
package com.example.kingnew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachEntryOpensItsScreen() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup entries = main.findViewById(R.id.entry_ll);
        for (int i = 0; i < entries.getChildCount(); i++) {
            View entry = entries.getChildAt(i);
            entry.performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against only its own start. An entry that starts nothing yields null and fails the
            // test.
            assertEquals(entry.getTag(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
