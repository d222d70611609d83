/*
 * Checks that BalanceAccountCommentActivity, the note editor the bookkeeping screen starts,
 * returns the typed text on confirm and no result on cancel. open passes an old note in the intent
 * and then overwrites the field, so the result shows that the edited text comes back and not the
 * passed-in note.
 */
package com.example.kingnew.other.balance;

import static com.example.kingnew.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.example.kingnew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BalanceAccountCommentActivityTest {

    private Activity open() {
        Activity activity = Robolectric.buildActivity(BalanceAccountCommentActivity.class,
                new Intent().putExtra("note", "旧备注")).setup().get();
        ((EditText) activity.findViewById(R.id.et_comment)).setText("新备注");
        return activity;
    }

    @Test
    public void confirmReturnsTheEditedNote() {
        Activity activity = open();
        click(activity, R.id.ic_confirm);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The note comes back under the same "note" extra key that the bookkeeping screen reads.
        assertEquals("新备注", shadowOf(activity).getResultIntent().getStringExtra("note"));
    }

    @Test
    public void cancelReturnsNothing() {
        Activity activity = open();
        click(activity, R.id.ic_cancel);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // Cancel finishes with RESULT_CANCELED and no intent, so the caller keeps its current
        // note.
        assertNull(shadowOf(activity).getResultIntent());
    }
}
