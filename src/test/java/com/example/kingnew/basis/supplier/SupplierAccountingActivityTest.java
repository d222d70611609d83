package com.example.kingnew.basis.supplier;

import static com.example.kingnew.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.TestSupport;
import com.example.kingnew.user.bluetooth.BluetoothPrinter;
import com.example.kingnew.user.bluetooth.BluetoothUtils;
import com.example.kingnew.user.print.PrintConnectionActivity;
import com.example.kingnew.utils.UserSession;

import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.BackendStub;
import backend.SupplierApi;

@RunWith(RobolectricTestRunner.class)
public class SupplierAccountingActivityTest {

    private BackendStub stub;
    private SupplierApi.Supplier supplier;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        stub = TestSupport.start();
        BackendStub.User user = stub.addUser("139" + System.nanoTime() % 100000000, "123456", "老店");
        user.name = "张三";
        user.stores.get(0).contactInfo = "13800000000";
        user.stores.get(0).address = JsonParser.parseString("{addressId:'9',province:'江苏省',city:'南京市',"
                + "county:'玄武区',town:'新街口街道',street1:'新华路1号'}").getAsJsonObject();
        TestSupport.login(user, "123456");
        UserSession.printEnabled = false;
        UserSession.printMode = 0;
        UserSession.printerAddress = "";
        supplier = SupplierApi.addSupplier(stub, user, "鑫源");
    }

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupplierAccountingActivity.class)
                .putExtra("supplierId", Long.parseLong(supplier.supplierId))
                .putExtra("supplierName", supplier.name)
                .putExtra("advanceAccount", supplier.advanceAccount.doubleValue())
                .putExtra("payableAccount", supplier.payableAccount.doubleValue())
                .putExtra("isInitial", supplier.isInitial);
        activity = Robolectric.buildActivity(SupplierAccountingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickType(String name) {
        ViewGroup types = activity.findViewById(R.id.billType_rv);
        for (int i = 0; i < types.getChildCount(); i++) {
            if (((TextView) types.getChildAt(i)).getText().toString().equals(name)) {
                types.getChildAt(i).performClick();
                return;
            }
        }
        fail("no type " + name);
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void saveAndWait() throws Exception {
        click(activity, R.id.save_btn);
        TestSupport.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(SupplierContactsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the bill picker as the screen asks for it, picks the given rows and hands its answer back. */
    private List<CheckBox> pickBills(int... rows) throws Exception {
        click(activity, R.id.select_arrears_bills_ll);
        Intent ask = shadowOf(activity).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(SupplierArrearsActivity.class, ask).setup().get();
        ViewGroup list = picker.findViewById(R.id.arrears_list_ll);
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        List<CheckBox> boxes = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            boxes.add((CheckBox) list.getChildAt(i));
        }
        for (int row : rows) {
            boxes.get(row).setChecked(true);
        }
        click(picker, R.id.confirm_btn);
        shadowOf(activity).receiveResult(ask, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return boxes;
    }

    @Test
    public void paysPayablesFromPickedBills() throws Exception {
        SupplierApi.Bill first = SupplierApi.addBill(stub, supplier, "100", 1700000000);
        SupplierApi.Bill second = SupplierApi.addBill(stub, supplier, "50", 1700100000);
        SupplierApi.addBill(stub, supplier, "30.5", 1700200000);
        open();
        pickType("支付应付款");
        assertFalse(activity.findViewById(R.id.save_btn).isEnabled());
        pickBills(0, 1);
        assertEquals("已选2单，共计 150.00 元", text(R.id.arrears_bills_tv));
        assertEquals("150.00", text(R.id.account_amount2_tv));
        type(R.id.discount_amount_et, "10");
        assertEquals("140.00 元", text(R.id.realpay_amount_tv));
        type(R.id.account_amount2_tv, "120");
        assertEquals("110.00 元", text(R.id.realpay_amount_tv));
        // Opening the picker again shows the earlier pick; leaving it unchanged keeps it.
        List<CheckBox> boxes = pickBills();
        assertTrue(boxes.get(0).isChecked() && boxes.get(1).isChecked() && !boxes.get(2).isChecked());
        assertEquals("已选2单，共计 150.00 元", text(R.id.arrears_bills_tv));
        type(R.id.account_amount2_tv, "120");
        type(R.id.discount_amount_et, "10");
        saveAndWait();
        assertEquals("0.00", first.balanceAmount.toPlainString());
        assertEquals("30.00", second.balanceAmount.toPlainString());
        assertEquals("60.50", supplier.payableAccount.toPlainString());
    }

    @Test
    public void prepaysRefundsAndRecordsTheInitialPayable() throws Exception {
        open();
        pickType("预付供应商款");
        type(R.id.discount_amount_et, "200");
        saveAndWait();
        assertEquals("200.00", supplier.advanceAccount.toPlainString());

        open();
        pickType("退回预付款");
        type(R.id.discount_amount_et, "50");
        saveAndWait();
        assertEquals("150.00", supplier.advanceAccount.toPlainString());

        open();
        pickType("初始应付款");
        type(R.id.discount_amount_et, "80");
        saveAndWait();
        assertTrue(supplier.isInitial);
        assertEquals("80.00", supplier.payableAccount.toPlainString());
        open();
        ViewGroup types = activity.findViewById(R.id.billType_rv);
        assertEquals("支付应付款", ((TextView) types.getChildAt(0)).getText().toString());
        assertEquals(3, types.getChildCount());
    }

    @Test
    public void refusesAmountsOutsideTheRules() throws Exception {
        SupplierApi.Bill first = SupplierApi.addBill(stub, supplier, "100", 1700000000);
        SupplierApi.addBill(stub, supplier, "50", 1700100000);
        supplier.advanceAccount = new BigDecimal("30.00");
        open();
        pickType("支付应付款");
        pickBills(0, 1);
        String[][] cases = {{"0", "", "金额应大于0"}, {"150.01", "", "销账金额应小于等于选择欠款单金额"},
                {"100", "100", "优惠金额应小于销账金额"}, {"100", "120", "优惠金额应小于销账金额"}};
        for (String[] c : cases) {
            type(R.id.account_amount2_tv, c[0]);
            type(R.id.discount_amount_et, c[1]);
            assertTrue(activity.findViewById(R.id.save_btn).isEnabled());
            click(activity, R.id.save_btn);
            assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
        }
        pickType("退回预付款");
        type(R.id.discount_amount_et, "30.01");
        click(activity, R.id.save_btn);
        assertEquals("退款金额应小于等于预付款", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // None of those reached the stand-in: only this entry is written off.
        pickType("支付应付款");
        type(R.id.account_amount2_tv, "60");
        type(R.id.discount_amount_et, "");
        saveAndWait();
        assertEquals("40.00", first.balanceAmount.toPlainString());
        assertEquals("90.00", supplier.payableAccount.toPlainString());
    }

    /** Prepays 100 with print on and returns what the printer stand-in received. */
    private String printPrepay(File receipt) throws Exception {
        receipt.delete();
        open();
        pickType("预付供应商款");
        type(R.id.discount_amount_et, "100");
        type(R.id.description_et, "月结");
        saveAndWait();
        return new String(Files.readAllBytes(receipt.toPath()), "UTF-8");
    }

    @Test
    public void printsTheReceiptOfTheLoggedInStoreOnTheConnectedPrinter() throws Exception {
        File receipt = new File(RuntimeEnvironment.getApplication().getFilesDir(), BluetoothPrinter.RECEIPT_FILE);
        UserSession.printEnabled = true;
        open();
        View warning = activity.findViewById(R.id.printer_connect_warning_rl);
        assertEquals(View.VISIBLE, warning.getVisibility());
        click(activity, R.id.printer_connect_warning_rl);
        Intent ask = shadowOf(activity).getNextStartedActivity();
        Activity connection = Robolectric.buildActivity(PrintConnectionActivity.class, ask).setup().get();
        click(connection, R.id.printer_tv);
        shadowOf(activity).receiveResult(ask, shadowOf(connection).getResultCode(), shadowOf(connection).getResultIntent());
        assertEquals(View.GONE, warning.getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BluetoothUtils.BLUETOOTH_PERMISSIONS);
        String printed = printPrepay(receipt);
        assertTrue(printed, printed.startsWith("<4>           老店记账单\n<0>\n开单日期:"));
        assertTrue(printed, printed.contains("开单人:张三\n-----------供应商信息-----------\n供应商名称:鑫源\n"
                + "------------交易信息------------\n预付供应商款:100.00 元\n本人确认以上交易\n 收款人签名:\n"
                + "--------------备注--------------\n月结\n------------店铺信息------------\n"
                + "店名:老店\n联系方式:13800000000\n地址:江苏省南京市玄武区新街口街道新华路1号\n           谢谢惠顾！\n"));
        assertTrue(printed, printed.endsWith("\u001Bd\u0004"));

        // renamed in 店铺名称, the next receipt carries the new name
        TestSupport.renameCurrentStore("新店");
        printed = printPrepay(receipt);
        assertTrue(printed, printed.startsWith("<4>           新店记账单\n"));
        assertTrue(printed, printed.contains("店名:新店\n联系方式:13800000000\n"));
    }
}
