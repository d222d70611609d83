/*
 * Checks the success screen shown after a customer repayment. It formats the amount extra, passes
 * accountId on to the detail screen, and returns RESULT_OK with issuccess true when the back
 * button is tapped.
 */
package com.example.kingnew.basis.customer;

import static com.example.kingnew.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.example.kingnew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomerReturnaccountAddSuccessActivityTest {

    @Test
    public void showsTheAmountOpensTheDetailAndReturnsSuccess() {
        // The amount goes in as a double extra and the account id as a string.
        Intent intent = new Intent().putExtra("account", 12.5).putExtra("accountId", "A7");
        Activity activity = Robolectric.buildActivity(CustomerReturnaccountAddSuccessActivity.class, intent).setup().get();
        // 12.5 is shown with two decimals, between the currency sign and unit.
        assertEquals("¥ 12.50 元", ((TextView) activity.findViewById(R.id.account_tv)).getText().toString());

        click(activity, R.id.btn_detail);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerGoodsoutCountActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("A7", detail.getStringExtra("accountId"));

        // Back ends the screen with a result the caller reads as success, not a plain cancel.
        click(activity, R.id.id_btnback);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("issuccess", false));
    }
}
