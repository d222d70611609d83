/*
 * Each test builds one of the goods confirmation dialogs as an activity, passes its prices through
 * intent extras and taps a button. It then reads what the dialog leaves behind: its shown text,
 * the result code, whether it finishes and, for the quantity hint, the company preferences and the
 * settings screen it starts.
 */
package com.example.kingnew.util.dialog;

import static com.example.kingnew.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.model.Constants;
import com.example.kingnew.user.KingnewSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoodsAlertDialogsTest {

    @Test
    public void goodsInPriceShowsBothPricesAndOkConfirms() {
        Intent intent = new Intent().putExtra("lastGoodsInPrice", "10.00").putExtra("currentGoodsInPrice", "12.50");
        Activity dialog = Robolectric.buildActivity(GoodsInPriceAlertDialog.class, intent).setup().get();
        // The current price comes first and the last price second, each on its own line.
        assertEquals("本次进货价：12.50\n上次进货价：10.00",
                ((TextView) dialog.findViewById(R.id.content_tv)).getText().toString());
        click(dialog, R.id.btn_ok);
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void goodsOutPriceShowsTheInputPriceAndCancelDoesNotConfirm() {
        Intent intent = new Intent().putExtra("inputGoodsPrice", "8.00").putExtra("originGoodsPrice", "9.00");
        Activity dialog = Robolectric.buildActivity(GoodsOutPriceAlertDialog.class, intent).setup().get();
        // Only the first line, the input price, is pinned here; the rest of the text is not
        // checked.
        assertTrue(((TextView) dialog.findViewById(R.id.content_tv)).getText().toString().startsWith("本次销售单价：8.00\n"));
        click(dialog, R.id.btn_cancel);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void goodsOutQuantityHidesTheDetailAndReturnsOkFromCancel() {
        // No extras are given. The detail text is hidden, and the main text comes from the
        // goods_out_quantity_alert string.
        Activity dialog = Robolectric.buildActivity(GoodsOutQuantityAlertDialog.class).setup().get();
        assertEquals(View.GONE, dialog.findViewById(R.id.content_tv).getVisibility());
        assertEquals(dialog.getString(R.string.goods_out_quantity_alert),
                ((TextView) dialog.findViewById(R.id.content_main_tv)).getText().toString());
        // Cancel on this dialog is expected to give RESULT_OK, unlike the price dialog, whose
        // cancel gives RESULT_CANCELED.
        click(dialog, R.id.btn_cancel);
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
    }

    @Test
    public void quantityHintSavesTheTickAndOpensSettings() {
        Activity dialog = Robolectric.buildActivity(GoodsOutQuantityHintDialog.class).setup().get();
        // Ticks the checkbox, then takes the right button. That button stores the tick under
        // GoodsOutQuantityHintDialogCheckBox and starts KingnewSetting for a result, and the
        // dialog finishes only once that result comes back.
        click(dialog, R.id.cb_hint_tv);
        click(dialog, R.id.btn_right);
        // With a default of false, this reads true only if the key was written as true.
        assertTrue(dialog.getSharedPreferences(Constants.SP_NAME_COMPANY, 0)
                .getBoolean("GoodsOutQuantityHintDialogCheckBox", false));
        Intent settings = shadowOf(dialog).getNextStartedActivityForResult().intent;
        assertEquals(KingnewSetting.class.getName(), settings.getComponent().getClassName());
        shadowOf(dialog).receiveResult(settings, Activity.RESULT_OK, null);
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void quantityHintLeftButtonConfirmsWithoutTick() {
        Activity dialog = Robolectric.buildActivity(GoodsOutQuantityHintDialog.class).setup().get();
        click(dialog, R.id.btn_left);
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // The default here is true, so the assertion passes only if the left button explicitly
        // wrote false; a missing key would read as true.
        assertTrue(!dialog.getSharedPreferences(Constants.SP_NAME_COMPANY, 0)
                .getBoolean("GoodsOutQuantityHintDialogCheckBox", true));
    }
}
