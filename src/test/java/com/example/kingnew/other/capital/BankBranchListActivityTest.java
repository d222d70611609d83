/*
 * Tests BankBranchListActivity, which lists the branch names passed in the bankBranchList extra
 * and returns the one tapped. Tapping position 1 returns the second name under selectedBankBranch
 * with RESULT_OK and finishes the screen. Cancel finishes it with RESULT_CANCELED.
 */
package com.example.kingnew.other.capital;

import static com.example.kingnew.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.example.kingnew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BankBranchListActivityTest {

    private static Activity open() {
        Intent intent = new Intent().putExtra("bankBranchList", new ArrayList<>(Arrays.asList("朝阳支行", "海淀支行")));
        return Robolectric.buildActivity(BankBranchListActivity.class, intent).setup().get();
    }

    @Test
    public void returnsTheTappedBranch() {
        Activity activity = open();
        RecyclerView list = activity.findViewById(R.id.bank_branch_rv);
        // Unlike the bookkeeping pager pages, this list needs no manual measure or layout; the row
        // holders already exist after setup.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("海淀支行", shadowOf(activity).getResultIntent().getStringExtra("selectedBankBranch"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelClosesWithoutResult() {
        Activity activity = open();
        click(activity, R.id.btn_cancel);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // Cancel still finishes the screen, but with no selection the caller sees RESULT_CANCELED.
        assertTrue(activity.isFinishing());
    }
}
