/*
 * Tests BankAccountActivity, which shows the settlement bank account for the apply id held in
 * UserSession. open creates a fresh stub user whose account is stored under "A1", sets the token
 * and apply id, starts the screen and waits until either the bank field is filled or a toast
 * appears. Tests check the bank name, icon and band colour chosen from the branch name, the
 * grouped card number, the refusal for an unknown apply id, and the dialog chain that ends in a
 * phone call.
 */
package com.example.kingnew.other.capital;

import static com.example.kingnew.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.TestSupport;
import com.example.kingnew.util.dialog.CommonDialog;
import com.example.kingnew.utils.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;
import backend.BankApi;

@RunWith(RobolectricTestRunner.class)
public class BankAccountActivityTest {

    /** Opens the screen for a new user whose apply "A1" has the given bank, once its answer has arrived. */
    private BankAccountActivity open(String bankName, String applyId) throws Exception {
        BackendStub stub = TestSupport.start();
        BackendStub.User user = stub.addUser("139" + System.nanoTime() % 100000000, "123456", "店");
        user.bankAccounts.put("A1", new BankApi.Account(bankName, "张三", "6222020200112233445"));
        UserSession.token = stub.issueToken(user);
        UserSession.applyId = applyId;
        BankAccountActivity activity = Robolectric.buildActivity(BankAccountActivity.class).setup().get();
        // Waiting on either signal covers both the success path and the refusal path, so the same
        // helper serves an unknown apply id.
        TestSupport.waitFor(() -> text(activity, R.id.opening_bank_tv).length() > 0
                || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    private static String text(BankAccountActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id a drawable was inflated from, taken from the view's background or,
     * for an ImageView, its image, so tests can compare it with R.drawable values.
     */
    private static int drawn(View view, boolean background) {
        return shadowOf(background ? view.getBackground() : ((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheAccountOfTheApplyId() throws Exception {
        BankAccountActivity activity = open("中国工商银行北京分行", "A1");
        // Only the bank part of the branch name goes in bank_name_tv, with the ICBC icon and red
        // band. The full name stays in opening_bank_tv.
        assertEquals("中国工商银行", text(activity, R.id.bank_name_tv));
        assertEquals(R.drawable.ic_bank_icbc, drawn(activity.findViewById(R.id.bank_iv), false));
        assertEquals(R.drawable.bg_band_red, drawn(activity.findViewById(R.id.bg_band_ll), true));
        assertEquals("张三", text(activity, R.id.opening_name_tv));
        // The 19-digit number is split into groups of four, leaving a last group of three: 6222
        // 0202 0011 2233 445.
        assertEquals("6222 0202 0011 2233 445", text(activity, R.id.opening_number_tv));
        assertEquals("6222 0202 0011 2233 445", text(activity, R.id.opening_number_big_tv));
        assertEquals("中国工商银行北京分行", text(activity, R.id.opening_bank_tv));
    }

    @Test
    public void anyOtherBankTakesTheSecondBranch() throws Exception {
        // the hidden name the second branch looks for is empty here, and every name contains it
        BankAccountActivity activity = open("中国建设银行", "A1");
        assertEquals("", text(activity, R.id.bank_name_tv));
        assertEquals(R.drawable.ic_bank_boc, drawn(activity.findViewById(R.id.bank_iv), false));
        assertEquals("中国建设银行", text(activity, R.id.opening_bank_tv));
    }

    @Test
    public void showsTheRefusalOfAnUnknownApplyId() throws Exception {
        BankAccountActivity activity = open("中国工商银行", "B2");
        // B2 has no stored account, so the stub's refusal text appears as a toast and the bank
        // fields stay empty.
        assertEquals("未找到该申请的结算账户", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.opening_bank_tv));
    }

    @Test
    public void closeOpensServiceDialogWhoseOkAsksToCallThenShowsTheCallDialog() throws Exception {
        BankAccountActivity activity = open("中国工商银行", "A1");
        click(activity, R.id.close_number_btn);
        CommonDialog service = (CommonDialog) activity.getSupportFragmentManager().findFragmentByTag(CommonDialog.TAG);
        assertTrue(((TextView) service.getView().findViewById(R.id.dialog_message_tv)).getText().toString()
                .startsWith("如需要修改结算银行账户或关闭店管家移动收款功能"));
        service.getView().findViewById(R.id.btn_ok).performClick();
        // OK on the service dialog asks for CALL_PHONE before any call is made.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The test grants the permission itself and calls onRequestPermissionsResult with the same
        // request code, standing in for the user's answer.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // A new CommonDialog replaces the service dialog under the same tag. Waiting until the
        // fragment differs confirms that the call dialog is showing.
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(CommonDialog.TAG) != service);
        CommonDialog call = (CommonDialog) activity.getSupportFragmentManager().findFragmentByTag(CommonDialog.TAG);
        assertNotSame(service, call);
        call.getView().findViewById(R.id.btn_ok).performClick();
        // OK on the call dialog starts an ACTION_CALL intent.
        assertEquals(Intent.ACTION_CALL, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
