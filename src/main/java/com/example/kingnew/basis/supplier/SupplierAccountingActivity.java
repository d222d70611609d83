/*
 * Records one supplier account entry of one of four types: paying off payables against chosen
 * arrears bills, prepaying the supplier, getting a prepayment back, or setting an initial payable.
 * onCreate binds the views, then bindListeners, then initData, which reads the supplier and
 * balances from the launching Intent and fills a grid of only the types that apply. Picking a type
 * sets accountType, and updateViewsByType switches which rows show. For a payoff, the chosen bills
 * come back through onActivityResult into totalBalanceAmount and accountIdList, and amountWatcher
 * keeps the paid amount and the save button current. Save posts to one of two endpoints; on
 * success it may print a receipt over Bluetooth, then opens the supplier contacts page and
 * finishes.
 */
package com.example.kingnew.basis.supplier;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.error.ApiResponseException;
import com.example.kingnew.http.ApiClient;
import com.example.kingnew.javabean.BillTypeBean;
import com.example.kingnew.javabean.PrintSupplierAddinBean;
import com.example.kingnew.javabean.SupplierAddinBean;
import com.example.kingnew.myadapter.BillTypeAdapter;
import com.example.kingnew.myview.ClearableEditText;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.user.bluetooth.BluetoothBaseActivity;
import com.example.kingnew.user.bluetooth.BluetoothPrinter;
import com.example.kingnew.user.bluetooth.BluetoothUtils;
import com.example.kingnew.user.bluetooth.ReceiptFormatter;
import com.example.kingnew.user.print.PrintConnectionActivity;
import com.example.kingnew.utils.JsonUtils;
import com.example.kingnew.utils.ToastUtils;
import com.example.kingnew.utils.UserSession;
import com.example.kingnew.utils.permission.PermissionCallback;
import com.example.kingnew.utils.text.SpanUtils;
import com.example.kingnew.util.timearea.TimeAreaUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 供应商往来账单的添加
 */
public class SupplierAccountingActivity extends BluetoothBaseActivity implements View.OnClickListener ,BillTypeAdapter.OnBillTypeSelectedListener{
    public static final int REQUEST_SUPPLIER_ACCOUNT=10;

    //记账类型
    public static final int TYPE_INITIAL_PAYABLE =1;  //初始应付款
    /**
     * These codes are held in accountType. For the three types other than TYPE_PAY_PAYABLE, the
     * code is also sent as the accountType parameter to add-supplier-in-account. TYPE_PAY_PAYABLE
     * goes to the repayment endpoint instead.
     */
    public static final int TYPE_PAY_PAYABLE = 3; //支付应付款
    public static final int TYPE_PREPAY_TO_SUPPLIER = 5; //预付给供应商款
    public static final int TYPE_REFUND_PREPAY = 6; //退回预付款

    //请求码
    private static final int REQUEST_PRINT_CONNECTION = 7;
    /**
     * Used when opening the supplier contacts page after a save. onActivityResult has no case for
     * it, so that page's result is ignored here.
     */
    private static final int REQUEST_SUPPLIER_CONTACTS = 8;
    /**
     * onActivityResult handles this code by reading the chosen bills' total and ids from the
     * result.
     */
    public static final int REQUEST_SELECT_ARREARS = 1;  //选择累计欠款单的请求标识

    @Bind(R.id.scroll_view)
    ScrollView scrollView;

    @Bind(R.id.back_btn)
    Button backBtn;
    @Bind(R.id.save_btn)
    Button saveBtn;

    @Bind(R.id.supplier_name_tv)
    TextView supplierNameTv;

    @Bind(R.id.advance_payment_tv)
    TextView advancePaymentTv;
    @Bind(R.id.accounts_payment_tv)  //应付款
    TextView accountsPaymentTv;

    @Bind(R.id.orderbill_date_tv)
    TextView orderbillDateTv;

    @Bind(R.id.supplier_name_ll)
    LinearLayout supplierNameLl;
    @Bind(R.id.billType_rv)
    RecyclerView billTypeRv;
    /**
     * Tapping this row opens SupplierArrearsActivity. updateViewsByType shows it only for
     * TYPE_PAY_PAYABLE.
     */
    @Bind(R.id.select_arrears_bills_ll) // 应付款
    LinearLayout selectArrearsBillsLl;
    /**
     * Besides showing the summary, this view's text serves as the record of whether bills are
     * chosen. updateViewsByType and updateArrearsSummary both test whether it contains "已选", and
     * updateArrearsSummary clears it to "" when nothing is chosen.
     */
    @Bind(R.id.arrears_bills_tv) //已选欠款单汇总
    TextView arrearsBillsTv;

    /**
     * Shown whenever the amount rows below it are hidden, and hidden while a bill summary is
     * shown.
     */
    @Bind(R.id.note_distance_view) //占位符
    Space noteDistanceView;

    /**
     * Every branch of updateViewsByType and updateArrearsSummary sets this row to GONE. The
     * editable accountAmount2 row is the one used.
     */
    @Bind(R.id.account_amount_Ll) //销账金额
    LinearLayout accountAmountLl;
    @Bind(R.id.account_amount_tv)  //销账金额
    TextView accountAmountTv;

    @Bind(R.id.account_amount2_Ll)
    LinearLayout accountAmount2Ll;
    /**
     * updateArrearsSummary fills this with the chosen bills' total each time it runs, overwriting
     * any typed value. Its text is the write-off amount that submitRepayment checks and sends.
     */
    @Bind(R.id.account_amount2_tv)  //销账金额 由用户手动输入
    ClearableEditText accountAmount2Tv;

    @Bind(R.id.discount_amount_ll)  //优惠金额/预付金额/退款金额/初始应付款
    LinearLayout discountAmountLl;
    @Bind(R.id.discount_amount_name_tv)
    TextView discountAmountNameTv;
    /**
     * One field with four meanings. updateViewsByType sets its label and hint per type. For
     * TYPE_PAY_PAYABLE it holds the discount; for the other three types it holds the entry amount
     * itself.
     */
    @Bind(R.id.discount_amount_et)   //优惠金额/预付金额/退款金额/初始应付款
    ClearableEditText discountAmountEt;

    @Bind(R.id.realpay_amount_ll) //实付金额
    LinearLayout realpayAmountLl;
    /**
     * Shows write-off minus discount followed by " 元". submitRepayment reads this text back,
     * strips "元" and sends it as receiveAmount, so the format here feeds the request.
     */
    @Bind(R.id.realpay_amount_tv)
    TextView realpayAmountTv;

    @Bind(R.id.commentaries_tv)
    TextView commentariesTv;

    @Bind(R.id.description_et)
    ClearableEditText descriptionEt;

    @Bind(R.id.print_toggle_ll)
    RelativeLayout printToggleLl;
    @Bind(R.id.print_toggle_btn)
    ToggleButton printToggleBtn;

    /**
     * Shown when printing is wanted but no printer is connected. A tap opens
     * PrintConnectionActivity, and a RESULT_OK from it hides the row again.
     */
    @Bind(R.id.printer_connect_warning_rl)
    RelativeLayout printerConnectWarningRl;

    /**
     * supplierId, supplierName and the two balances come from the launching Intent in initData and
     * are sent with every request.
     */
    private long supplierId = 0;
    private String supplierName = "";
    private double advanceAccount = 0;

    private double payableAccount=0;
    //是否有初始应付款
    private boolean isInitial =false;
    //选择的欠款单总金额
    private double totalBalanceAmount =0;
    //选择的欠款单ID
    private ArrayList<String> accountIdList=new ArrayList<>();
    /**
     * Stays -1 until a type is picked. At -1, amountWatcher and onSaveClicked match no case and do
     * nothing, and updateViewsByType falls to its default branch, which hides all amount rows.
     */
    private int accountType=-1;
    /**
     * These labels are the only link to the type codes. onBillTypeSelected matches the same
     * literal strings, so a label changed here must be changed there too.
     */
    private List<String> billTypeNames;
    //接口数据要发送的订单日期
    private long orderDate;
    private ArrayList<BillTypeBean> billTypes=new ArrayList<>();
    private BillTypeAdapter billTypeAdapter;

    //蓝牙打印
    public PrintSupplierAddinBean printData;

    @SuppressLint("SetTextI18n")
    private TextWatcher amountWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (accountType){
                case TYPE_PAY_PAYABLE: //支付应付款
                    // With no bills chosen, save stays disabled whatever has been typed.
                    if(totalBalanceAmount ==0 || accountIdList.size()<=0){
                        saveBtn.setEnabled(false);
                        return ;
                    }
                    if(!SpanUtils.isNullOrEmpty(accountAmount2Tv.getText().toString())){
                        saveBtn.setEnabled(true);//保存按钮可用
                    }else{
                        saveBtn.setEnabled(false);//保存按钮不可用
                        // An empty write-off leaves only the unit in the paid row.
                        realpayAmountTv.setText(" 元");
                        return ;
                    }
                    if(!SpanUtils.isNullOrEmpty( discountAmountEt.getText().toString())){
                        // Paid amount equals write-off minus discount. For example, a write-off of
                        // 100 and a discount of 20 show 80 formatted by SpanUtils.formatAmount,
                        // followed by " 元". A discount larger than the write-off is not stopped
                        // here; submitRepayment rejects it.
                        realpayAmountTv.setText(SpanUtils.formatAmount( SpanUtils.parseAmount(accountAmount2Tv.getText().toString())
                                - SpanUtils.parseAmount(discountAmountEt.getText().toString()))+" 元");
                    }else{
                        realpayAmountTv.setText(SpanUtils.formatAmount(SpanUtils.parseAmount(accountAmount2Tv.getText().toString()))+" 元");
                    }
                    break;
                case TYPE_INITIAL_PAYABLE://初始应付款
                case TYPE_PREPAY_TO_SUPPLIER: //预付给供应商
                case TYPE_REFUND_PREPAY: //退回预付款
                    // For these types, save is enabled exactly when the amount field is non-empty.
                    // The more-than-zero check is left to submitAccount.
                    if(!SpanUtils.isNullOrEmpty(discountAmountEt.getText().toString())){
                        saveBtn.setEnabled(true);//保存按钮可用
                    }else
                        saveBtn.setEnabled(false);//保存按钮不可用
                    break;
            }
        }
    };


    /**
     * A new instance is made on each connectPrinter call. buildReceiptText sends its commands and
     * text through it.
     */
    private BluetoothPrinter printer = null;
    private StringBuffer printBuffer = null;

    /**
     * Callback from BluetoothBaseActivity. When the printer drops, this shows the warning row
     * again.
     */
    @Override
    protected void onPrinterDisconnected() {
        super.onPrinterDisconnected();
        printerConnectWarningRl.setVisibility(View.VISIBLE);
    }

    /**
     * The warning appears only when printing is switched on and BluetoothUtils reports no
     * connection. Switching off always hides it.
     */
    private CompoundButton.OnCheckedChangeListener printToggleListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked && !BluetoothUtils.isConnected(context, SupplierAccountingActivity.this)) {
                printerConnectWarningRl.setVisibility(View.VISIBLE);
            } else
                printerConnectWarningRl.setVisibility(View.GONE);
        }
    };



    /** 支付应付款接口 */
    private void submitRepayment() {
        //必须大于0
        if (SpanUtils.parseAmount(accountAmount2Tv.getText().toString()) <=0) {
            // Validation runs in three steps before any request: write-off above zero, write-off
            // not above the chosen bills' total, then discount below write-off. The first failing
            // step shows a toast and stops.
            ToastUtils.show(context, "金额应大于0");
            return;
        }
        //销账金额小于等于欠款总金额
        if (!SpanUtils.amountEquals(SpanUtils.formatAmount(totalBalanceAmount),accountAmount2Tv.getText().toString())
                && totalBalanceAmount< SpanUtils.parseAmount(accountAmount2Tv.getText().toString())) {
            ToastUtils.show(context, "销账金额应小于等于选择欠款单金额");
            return;
        }
        //优惠金额小于销账金额
        if(!SpanUtils.isNullOrEmpty( discountAmountEt.getText().toString())){
            // The discount is compared against the write-off amount. For example, with a write-off
            // of 50, a discount of 50 or 60 is rejected and 49.99 passes.
            double amountTemp;
            if (SpanUtils.parseAmount(accountAmount2Tv.getText().toString())>0) {
                amountTemp=SpanUtils.parseAmount(accountAmount2Tv.getText().toString());
            }else {
                amountTemp = totalBalanceAmount;
            }
            if (SpanUtils.amountEquals(amountTemp+"", discountAmountEt.getText().toString())
                    || SpanUtils.parseAmount(discountAmountEt.getText().toString()) >= amountTemp) {
                // The discount is rejected when it equals the write-off amount (at two decimals)
                // or is above it.
                ToastUtils.show(context,"优惠金额应小于销账金额");
                return;
            }
        }
        // Save is disabled while the request is pending. Each exit path (onError, onSuccess and
        // the outer catch) hides the loading view and enables save again.
        showLoading();
        saveBtn.setEnabled(false);
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", UserSession.userId);
            params.put("groupId", UserSession.groupId);
            params.put("supplierId", supplierId);
            params.put("supplierName", supplierName);
            // The whole list of chosen bill ids is sent, together with a single write-off total
            // for all of them.
            params.put("accountIdList", accountIdList);
            //销账金额
            if(SpanUtils.amountEquals(SpanUtils.formatAmount(totalBalanceAmount),accountAmount2Tv.getText().toString())
                    || SpanUtils.parseAmount(accountAmount2Tv.getText().toString())<=0) //输入金额等于欠款总金额或不大于0时 销账金额为累计算出的总欠款金额
                params.put("totalAmount", totalBalanceAmount);
            else
                params.put("totalAmount", SpanUtils.parseAmount(accountAmount2Tv.getText().toString()));//销账金额

            // receiveAmount is whatever the paid row last showed, from amountWatcher or
            // updateArrearsSummary, with the unit stripped. It is not recomputed from the fields
            // here.
            params.put("receiveAmount",SpanUtils.formatAmountText( realpayAmountTv.getText().toString().replace("元","").trim() ) );
            // The discount is sent as the typed string when present and as the integer 0
            // otherwise. The print data later reads both forms through toString.
            if(!SpanUtils.isNullOrEmpty( discountAmountEt.getText().toString())){
                params.put("discountAmount",discountAmountEt.getText().toString());
            }else{
                params.put("discountAmount",0);
            }
            params.put("accountDate", orderDate);
            params.put("note", descriptionEt.getText().toString());
            params.put("serviceContext", "{}");
            // "goodsinaccount" and "add-store-repayment" are passed to ApiClient.post as its first
            // two arguments, followed by the parameter map and a listener for the reply.
            ApiClient.post("goodsinaccount", "add-store-repayment", params,
                    new CommonOkhttpReqListener() {
                        @Override
                        public void onError(String res) {
                            hideLoading();
                            saveBtn.setEnabled(true);
                            ToastUtils.show(context, ToastUtils.getErrorMessage(res, context));
                        }

                        @Override
                        public void onSuccess(String res) {
                            hideLoading();
                            saveBtn.setEnabled(true);
                            try {
                                // checkResponse can throw ApiResponseException, whose message
                                // becomes a toast below.
                                ApiResponseException.checkResponse(res, context);
                                SupplierAddinBean addinBean = JsonUtils.fromJson(res, SupplierAddinBean.class);
                                // A repayment counts as saved only when the reply carries a
                                // non-zero accountId. submitAccount uses the isFlag field instead.
                                if (addinBean.getAccountId() != 0) {
                                    // RESULT_OK with an empty Intent tells the caller that
                                    // something was saved.
                                    setResult(RESULT_OK, new Intent());
                                    if (printToggleBtn.isChecked()) {
                                        // The printed totals come from the same map values that
                                        // were sent, so the receipt matches the request.
                                        printData = new PrintSupplierAddinBean(UserSession.currentStoreName,orderDate, UserSession.userName ,
                                                supplierName,discountAmountEt.getText().toString(),
                                                descriptionEt.getText().toString(),params.get("totalAmount").toString(),
                                                params.get("discountAmount").toString()
                                                ,params.get("receiveAmount").toString());
                                            // Printing continues asynchronously: permission grant,
                                            // then connectPrinter, then buildReceiptText.
                                            requestBluetoothPermission();
                                    }
                                    openSupplierContacts();
                                    finish();
                                } else {
                                    ToastUtils.show(context, "请求失败");
                                }
                            } catch (ApiResponseException e) {
                                ToastUtils.show(context, e.getMessage());
                            } catch (JSONException e) {
                                // Routing a parse failure through onError shows the default
                                // message.
                                onError(ToastUtils.DEFAULT_ERROR_MESSAGE);
                            }

                        }
                    });
        } catch (Exception e) {
            // Covers failures while building or posting the request. The loading view is hidden
            // and save re-enabled, as in onError.
            hideLoading();
            saveBtn.setEnabled(true);
            e.printStackTrace();
        }
    }

    /**
     * 添加初始应付款接口 /预付款接口 /预付退款接口
     */
    private void submitAccount() {
        // onSaveClicked calls this method only for these three types, so every entry posted here
        // must be above zero.
        if (accountType==TYPE_PREPAY_TO_SUPPLIER || accountType==TYPE_REFUND_PREPAY || accountType==TYPE_INITIAL_PAYABLE ) {
            if (SpanUtils.parseAmount(discountAmountEt.getText().toString()) <=0) {
                ToastUtils.show(context, "金额应大于0");
                return;
            }
        }
        //如果是预付退款 退款金额不能大于预付款
        if(accountType==TYPE_REFUND_PREPAY && (!SpanUtils.amountEquals(SpanUtils.formatAmount(advanceAccount),discountAmountEt.getText().toString()))
                && SpanUtils.parseAmount(discountAmountEt.getText().toString())>advanceAccount){
            // A refund above the current prepayment is rejected unless it equals the prepayment at
            // display precision. For example, with a prepayment of 200, a refund of 250 is
            // rejected and 200 passes.
            ToastUtils.show(context,"退款金额应小于等于预付款");
            return;
        }
        showLoading();
        saveBtn.setEnabled(false);
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", UserSession.userId);
            params.put("groupId", UserSession.groupId);
            // This endpoint takes order and payment-account ids. Zero is sent for both because the
            // entry is not tied to an order.
            params.put("orderId", 0);
            params.put("payAccountId", 0);
            params.put("supplierId", supplierId);
            params.put("supplierName", supplierName);
            // This equality is checked for all three types. When the typed amount matches the
            // prepayment at display precision, the raw double is sent instead of the text, so a
            // full refund carries the exact stored balance even if it has more digits than shown.
            if (SpanUtils.amountEquals(SpanUtils.formatAmount(advanceAccount), discountAmountEt.getText().toString()))
                params.put("accountAmount", advanceAccount);
            else
                params.put("accountAmount", discountAmountEt.getText().toString());
            params.put("accountType", accountType);
            params.put("accountDate", orderDate);
            params.put("note",descriptionEt.getText().toString());
            params.put("serviceContext", "{}");
            ApiClient.post("goodsinaccount", "add-supplier-in-account", params,
                new CommonOkhttpReqListener() {
                @Override
                public void onError(String res) {
                    hideLoading();
                    saveBtn.setEnabled(true);
                    ToastUtils.show(context, ToastUtils.getErrorMessage(res, context));
                }

                @Override
                public void onSuccess(String res) {
                    hideLoading();
                    saveBtn.setEnabled(true);
                    try {
                        ApiResponseException.checkResponse(res, context);
                        SupplierAddinBean addinBean = JsonUtils.fromJson(res, SupplierAddinBean.class);
                        // Success here is the reply's flag, not an id.
                        if (addinBean.isFlag()) {
                            setResult(RESULT_OK, new Intent());
                            // Initial payables never print. For the other types, the last three
                            // receipt fields (write-off, discount, paid) are empty strings,
                            // because buildReceiptText prints only the entry amount for these
                            // types.
                            if(accountType!=TYPE_INITIAL_PAYABLE)
                                if (printToggleBtn.isChecked()) {
                                    printData = new PrintSupplierAddinBean(UserSession.currentStoreName,orderDate, UserSession.userName ,
                                            supplierName,discountAmountEt.getText().toString(),
                                            descriptionEt.getText().toString(), "","",""
                                    );
                                    requestBluetoothPermission();
                                }
                            openSupplierContacts();
                            finish();
                        } else {
                            ToastUtils.show(context, "请求失败");
                        }
                    } catch (ApiResponseException e) {
                        ToastUtils.show(context, e.getMessage());
                    } catch (JSONException e) {
                        onError(ToastUtils.DEFAULT_ERROR_MESSAGE);
                    }
                }
            });
        } catch (Exception e) {
            hideLoading();
            saveBtn.setEnabled(true);
            e.printStackTrace();
        }
    }

    /**
     * Printing proceeds only when BluetoothUtils reports a connection and a fresh BluetoothPrinter
     * on the saved address connects. A failed connect releases the printer and shows a toast, and
     * nothing is printed.
     */
    private void connectPrinter(){
        if (BluetoothUtils.isConnected(context, SupplierAccountingActivity.this)) {
            printer = new BluetoothPrinter(SupplierAccountingActivity.this, UserSession.printerAddress);
            boolean connected = printer.connect();
            if (connected == false) {
                ToastUtils.show(context, "蓝牙打印机连接失败");
                BluetoothPrinter.release(SupplierAccountingActivity.this, false);
            }else{
                buildReceiptText();
            }
        } else {
            ToastUtils.show(context, "未连接蓝牙打印机");
        }
    }

    /**
     * Passes only the supplier id to the contacts page.
     */
    private void openSupplierContacts() {
        Intent supplierContactsIntent = new Intent(context, SupplierContactsActivity.class);
        supplierContactsIntent.putExtra("supplierId", supplierId);
        startActivityForResult(supplierContactsIntent,REQUEST_SUPPLIER_CONTACTS);
    }

    /**
     * Reads the supplier and both balances from the Intent; both balances default to 0 and
     * isInitial to false. If the name extra is missing, getStringExtra returns null.
     */
    private void initData() {

        Intent intent = getIntent();

        supplierId = intent.getLongExtra("supplierId", 0);
        supplierName = intent.getStringExtra("supplierName");
        advanceAccount = intent.getDoubleExtra("advanceAccount",0);
        payableAccount= intent.getDoubleExtra("payableAccount",0);
        isInitial = intent.getBooleanExtra("isInitial",false);

        supplierNameTv.setText(supplierName);

        advancePaymentTv.setText("预付款 "+SpanUtils.formatAmount( advanceAccount )+" 元");
        accountsPaymentTv.setText("应付款 "+SpanUtils.formatAmount( payableAccount)+" 元");

        // A zero balance is drawn in the normal list colour and a non-zero one in the theme
        // colour, for both balances.
        if(advanceAccount==0)
            advancePaymentTv.setTextColor(getResources().getColor(R.color.list_text_normal_color));
        else
            advancePaymentTv.setTextColor(getResources().getColor(R.color.the_theme_color));

        if(payableAccount==0)
            accountsPaymentTv.setTextColor(getResources().getColor(R.color.list_text_normal_color));
        else
            accountsPaymentTv.setTextColor(getResources().getColor(R.color.the_theme_color));

        // Save starts disabled. It is enabled only later, by amountWatcher or
        // updateArrearsSummary.
        saveBtn.setEnabled(false);

        //蓝牙连接设置的显示和隐藏
        if(UserSession.printEnabled && !BluetoothUtils.isConnected(context, SupplierAccountingActivity.this)
                && accountType !=TYPE_INITIAL_PAYABLE){
            // accountType is still -1 when this runs, so the type test always passes here. The
            // warning therefore depends only on the saved print setting and the connection.
            printerConnectWarningRl.setVisibility(View.VISIBLE);//未连接蓝牙提醒
        }else
            printerConnectWarningRl.setVisibility(View.GONE);

        // bindListeners has already attached printToggleListener. If this call changes the
        // toggle's state, that listener runs and may override the warning visibility set just
        // above.
        printToggleBtn.setChecked(UserSession.printEnabled);

        // Only applicable types are offered, and their order sets their grid positions. For
        // example, with payable 0, prepayment 50 and isInitial true, the list is "预付供应商款",
        // "退回预付款".
        billTypeNames=new ArrayList<>();
        /*
         * 有应付款时显示支付应付款
         * 预付供应商款始终显示
         * 有预付款时显示退回预付款
         * 没有初始应付款时显示初始应付款
         */
        if(payableAccount!=0)
            billTypeNames.add("支付应付款");
        billTypeNames.add("预付供应商款");
        if (advanceAccount!=0)
            billTypeNames.add("退回预付款");
        if (!isInitial)
            billTypeNames.add("初始应付款");

        // Each type starts unselected, so no type is active until the user taps one.
        for (int i=0;i<billTypeNames.size();i++){
            billTypes.add(new BillTypeBean(billTypeNames.get(i),false));
        }
        // Types are shown two per row, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2
                , RecyclerView.VERTICAL, false);
        billTypeRv.setLayoutManager(layoutManager);
        billTypeAdapter=new BillTypeAdapter(context);
        billTypeAdapter.setOnBillTypeSelectedListener(this);
        billTypeAdapter.setData(billTypes);
        billTypeRv.setAdapter(billTypeAdapter);

        // Stored as seconds, then multiplied back to milliseconds for display.
        long currentDate = Calendar.getInstance().getTimeInMillis() / 1000;
        orderDate=currentDate;
        orderbillDateTv.setText(TimeAreaUtils.DATE_FORMAT.format(currentDate * 1000));
        // With accountType still -1, this hides all amount rows until a type is chosen.
        updateViewsByType();  //切换 记账类型视图
    }



    /**
     * The amount filters are reapplied on every call, each time replacing the fields' filter
     * arrays.
     */
    private void updateViewsByType() {
        //金额输入过滤
        accountAmount2Tv.setFilters(new InputFilter[]{SpanUtils.AMOUNT_FILTER});
        discountAmountEt.setFilters(new InputFilter[]{SpanUtils.AMOUNT_FILTER});
        switch (accountType){
            case TYPE_PAY_PAYABLE: //支付应付款
                selectArrearsBillsLl.setVisibility(View.VISIBLE);
                printToggleLl.setVisibility(View.VISIBLE);

                //蓝牙连接设置的显示和隐藏
                if(printToggleBtn.isChecked() && !BluetoothUtils.isConnected(context, SupplierAccountingActivity.this) ){
                    // In this branch the warning is only ever turned on, never hidden.
                    printerConnectWarningRl.setVisibility(View.VISIBLE);//未连接蓝牙提醒
                }
                discountAmountNameTv.setText("优惠金额");
                discountAmountEt.setHint("选填，本次优惠金额");

                //已选择欠款单时更新汇总 否则隐藏下部分布局
                if(arrearsBillsTv.getText().toString().contains("已选")){
                    updateArrearsSummary(); //更新选择的多少欠款单 以及 一共应结金额
                }else{
                    noteDistanceView.setVisibility(View.VISIBLE); //占位符
                    accountAmountLl.setVisibility(View.GONE);
                    accountAmount2Ll.setVisibility(View.GONE);
                    discountAmountLl.setVisibility(View.GONE);
                    realpayAmountLl.setVisibility(View.GONE);
                    commentariesTv.setVisibility(View.GONE);
                }

                break;
            // Initial payables hide the print toggle and warning; submitAccount likewise never
            // prints them.
            case TYPE_INITIAL_PAYABLE://初始应付款
                selectArrearsBillsLl.setVisibility(View.GONE);
                noteDistanceView.setVisibility(View.VISIBLE); //占位符
                accountAmountLl.setVisibility(View.GONE);
                accountAmount2Ll.setVisibility(View.GONE);
                discountAmountLl.setVisibility(View.VISIBLE);

                realpayAmountLl.setVisibility(View.GONE);
                commentariesTv.setVisibility(View.GONE);
                printToggleLl.setVisibility(View.GONE);

                printerConnectWarningRl.setVisibility(View.GONE);//未连接蓝牙提醒

                discountAmountNameTv.setText("初始应付款");

                discountAmountEt.setHint("店铺初始应付供应商款金额");
                break;
            case TYPE_PREPAY_TO_SUPPLIER: //预付给供应商
                selectArrearsBillsLl.setVisibility(View.GONE);
                noteDistanceView.setVisibility(View.VISIBLE); //占位符
                accountAmountLl.setVisibility(View.GONE);
                accountAmount2Ll.setVisibility(View.GONE);
                discountAmountLl.setVisibility(View.VISIBLE);

                realpayAmountLl.setVisibility(View.GONE);
                commentariesTv.setVisibility(View.GONE);
                printToggleLl.setVisibility(View.VISIBLE);

                //蓝牙连接设置的显示和隐藏
                if(printToggleBtn.isChecked() && !BluetoothUtils.isConnected(context, SupplierAccountingActivity.this) ){
                    printerConnectWarningRl.setVisibility(View.VISIBLE);//未连接蓝牙提醒
                }

                discountAmountNameTv.setText("预付金额");

                discountAmountEt.setHint("预付给供应商款金额");

                break;
            case TYPE_REFUND_PREPAY: //退回预付款
                selectArrearsBillsLl.setVisibility(View.GONE);
                noteDistanceView.setVisibility(View.VISIBLE); //占位符

                accountAmountLl.setVisibility(View.GONE);
                accountAmount2Ll.setVisibility(View.GONE);

                discountAmountLl.setVisibility(View.VISIBLE);

                realpayAmountLl.setVisibility(View.GONE);
                commentariesTv.setVisibility(View.GONE);
                printToggleLl.setVisibility(View.VISIBLE);

                //蓝牙连接设置的显示和隐藏
                if(printToggleBtn.isChecked() && !BluetoothUtils.isConnected(context, SupplierAccountingActivity.this) ){
                    printerConnectWarningRl.setVisibility(View.VISIBLE);//未连接蓝牙提醒
                }

                discountAmountNameTv.setText("退款金额");

                discountAmountEt.setHint("供应商退给店铺金额");

                break;
            // Reached while accountType is -1. The print toggle row is left as it was.
            default:
                noteDistanceView.setVisibility(View.VISIBLE); //占位符
                selectArrearsBillsLl.setVisibility(View.GONE);
                accountAmountLl.setVisibility(View.GONE);
                accountAmount2Ll.setVisibility(View.GONE);
                discountAmountLl.setVisibility(View.GONE);
                realpayAmountLl.setVisibility(View.GONE);
                commentariesTv.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * A click while accountType is -1 matches no case and does nothing.
     */
    private void onSaveClicked() {
        switch (accountType) {
            case TYPE_INITIAL_PAYABLE://初始应付款
            case TYPE_PREPAY_TO_SUPPLIER://支付预付供应商货款
            case TYPE_REFUND_PREPAY: //退回预付款
                submitAccount();
                break;
            case TYPE_PAY_PAYABLE://支付应付款
                submitRepayment();
                break;
        }
    }

    /**
     * BaseActivity.requestPermission is called statically with the Bluetooth permission set. Only
     * a grant leads on to connectPrinter; a denial just shows a toast.
     */
    private void requestBluetoothPermission() {
        BaseActivity.requestPermission(BluetoothUtils.BLUETOOTH_PERMISSIONS, new PermissionCallback() {
            @Override
            public void onGranted() {
                //接下来进行打印连接
                connectPrinter();
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                ToastUtils.show(context, "权限被拒绝");
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void updateArrearsSummary() {
        if(totalBalanceAmount !=0 && accountIdList.size()>0){
            String labelString="已选"+accountIdList.size()+"单，共计 ";
            String amountString= SpanUtils.formatAmount(totalBalanceAmount) +" 元";
            SpannableString spanString = new SpannableString(labelString+amountString);
            int locate = labelString.length();
            int locateEnd = locate+amountString.length();
            if (locate != -1) {
                spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.the_theme_color)),
                        locate, locateEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            arrearsBillsTv.setText(spanString);
            noteDistanceView.setVisibility(View.GONE);  //隐藏占位符
            accountAmountLl.setVisibility(View.GONE);
            accountAmount2Ll.setVisibility(View.VISIBLE);
            //默认销账金额为选择的采购单欠款总金额
            accountAmount2Tv.setText(SpanUtils.formatAmount(totalBalanceAmount));
            discountAmountLl.setVisibility(View.VISIBLE);
            realpayAmountLl.setVisibility(View.VISIBLE);
            commentariesTv.setVisibility(View.VISIBLE);
            if(!SpanUtils.isNullOrEmpty( discountAmountEt.getText().toString()))
                realpayAmountTv.setText(SpanUtils.formatAmount( totalBalanceAmount-SpanUtils.parseAmount(discountAmountEt.getText().toString()))+" 元");
            else
                realpayAmountTv.setText(SpanUtils.formatAmount(totalBalanceAmount)+" 元");
        }else{
            // Clearing the text removes "已选", which updateViewsByType and the check below treat as
            // no selection.
            arrearsBillsTv.setText("");
            accountAmountLl.setVisibility(View.GONE);
            accountAmount2Ll.setVisibility(View.GONE);
            discountAmountLl.setVisibility(View.GONE);
            realpayAmountLl.setVisibility(View.GONE);
            commentariesTv.setVisibility(View.GONE);
            noteDistanceView.setVisibility(View.VISIBLE);//使用占位符
        }

        // Save follows the summary text here. amountWatcher may disable it again on the next edit,
        // for example if the write-off field is emptied.
        if(arrearsBillsTv.getText().toString().contains("已选"))
            saveBtn.setEnabled(true);
        else
            saveBtn.setEnabled(false);
    }


    /**
     * 绑定所有事件监听器
     * */
    private void bindListeners() {
        // Both buttons, the arrears row and the warning row route to onClick. The print toggle
        // also routes there but matches no case; its behaviour comes from printToggleListener.
        backBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        printToggleBtn.setOnClickListener(this);
        selectArrearsBillsLl.setOnClickListener(this);
        printerConnectWarningRl.setOnClickListener(this);
        discountAmountEt.addTextChangedListener(amountWatcher);
        accountAmount2Tv.addTextChangedListener(amountWatcher);
        printToggleBtn.setOnCheckedChangeListener(printToggleListener);
    }


    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so each view registered in bindListeners needs a matching case
        // here to have an effect.
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.save_btn:
                onSaveClicked();
                break;
            case R.id.printer_connect_warning_rl:
                startActivityForResult(new Intent(context, PrintConnectionActivity.class), REQUEST_PRINT_CONNECTION);//蓝牙连接页面
                break;
            case R.id.select_arrears_bills_ll: {
                Intent intent = new Intent(context, SupplierArrearsActivity.class);
                // The previous total and ids are passed along, and the picker returns an updated
                // pair under the same keys.
                intent.putExtra("from", 1);
                intent.putExtra("supplierId", supplierId);
                intent.putExtra("totalBalanceAmount",totalBalanceAmount);//之前已选择的总金额
                intent.putExtra("accountIdList",accountIdList);//之前已选择的订单id
                startActivityForResult(intent, REQUEST_SELECT_ARREARS);
                break;
            }
            default:
                break;
        }
    }

    /**
     * The order matters: views must be bound before listeners are attached, and listeners before
     * initData so the toggle listener sees initData's setChecked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_accounting);
        ButterKnife.bind(this);
        bindListeners();
        initData();
    }

    @Override  //选择的记账类型
    public void onBillTypeSelected(int position, BillTypeBean billTypeBean) {
        int type=-1;
        /*
         * 记账类型
         * 3 支付应付款
         * 5 预付给供应商款
         * 6 退回预付款
         * 1 初始应付款
         */
        switch (billTypeBean.getType()){
            case "支付应付款":
                type=0;
                break;
            case "预付供应商款":
                type=1;
                break;
            case "退回预付款":
                type=2;
                break;
            case "初始应付款":
                type=3;
                break;
        }
        switch (type){
            case 0:
                accountType=TYPE_PAY_PAYABLE;
                break;
            case 1:
                accountType=TYPE_PREPAY_TO_SUPPLIER;
                break;
            case 2:
                accountType=TYPE_REFUND_PREPAY;
                break;
            case 3:
                accountType=TYPE_INITIAL_PAYABLE;
                break;
        }
        updateViewsByType();
    }


    /**
     * 将打印的数据按照相应的格式（排版）处理并打印
     * */
    public String buildReceiptText() {
        try {
            printBuffer = new StringBuffer();
            ReceiptFormatter formatter = new ReceiptFormatter();
            if (UserSession.printMode != 1) {
                formatter.addTitle(printData.getStorename()+"记账单", false, printBuffer);
                printer.command(4);
                printer.print(printBuffer.toString());
                printer.command(0);
                printBuffer = new StringBuffer();
            } else {
                formatter.addLargeTitle(printData.getStorename()+"记账单", false, printBuffer);
                printer.command(14);
                printer.command(15);
                printer.print(printBuffer.toString());
                printBuffer = new StringBuffer();
                printer.command(0);
            }
            formatter.addBlankLines(1, printBuffer);

            formatter.addLine("开单日期:" + TimeAreaUtils.DATE_FORMAT.format(printData.getOrderbillDatelong() * 1000), printBuffer);
            formatter.addLine("开单人:" + printData.getFirstName(), printBuffer);
            formatter.addTitle("供应商信息", true, printBuffer);
            formatter.addLine("供应商名称:" + printData.getSupplierName(), printBuffer);

            formatter.addTitle("交易信息", true, printBuffer);
            // The body lines follow the current accountType. An initial payable adds no amount
            // lines, a payoff prints write-off, discount and paid amounts, and the other two print
            // the entry amount.
            switch (accountType) {
                case TYPE_PAY_PAYABLE:
                    formatter.addLine("类型:支付应付款", printBuffer);
                    formatter.addLine("销账金额:" + SpanUtils.formatAmountText(printData.getTotalAmount()) + " 元", printBuffer);
                    formatter.addLine("优惠金额:" + SpanUtils.formatAmountText(printData.getDiscountAmount()) + " 元", printBuffer);
                    formatter.addLine("实付金额:" + SpanUtils.formatAmountText(printData.getReceiveAmount()) + " 元", printBuffer);
                    break;
                case TYPE_INITIAL_PAYABLE:
                    break;
                case TYPE_PREPAY_TO_SUPPLIER:
                    formatter.addLine("预付供应商款:" + SpanUtils.formatAmountText(printData.getAmount()) + " 元", printBuffer);
                    break;
                case TYPE_REFUND_PREPAY:
                    formatter.addLine("退回预付款:" + SpanUtils.formatAmountText(printData.getAmount()) + " 元", printBuffer);
                    break;
            }
            // Mode 0 puts the signature prompt on two lines; any other mode puts it on one.
            if (UserSession.printMode != 0)
                formatter.addLine("本人确认以上交易   收款人签名:", printBuffer);
            else {
                formatter.addLine("本人确认以上交易", printBuffer);
                formatter.addLine(" 收款人签名:", printBuffer);
            }
            // The remark section is printed only when a description was typed.
            if (!TextUtils.isEmpty(printData.getDescription())) {
                formatter.addTitle("备注", true, printBuffer);
                formatter.addLine(printData.getDescription(), printBuffer);
            }
            formatter.addTitle("店铺信息", true, printBuffer);
            formatter.addLine("店名:" + UserSession.currentStoreName, printBuffer);
            formatter.addLine("联系方式:" + UserSession.currentStore.getContactInfo(), printBuffer);
            formatter.addLine("地址:" + UserSession.currentAddress, printBuffer);

            formatter.addTitle("谢谢惠顾！", false, printBuffer);
            formatter.addTitle(getString(R.string.print_tips), false, printBuffer);

            // Feed lines advance the paper before the body is sent in one print call. Any
            // exception is only logged, and the buffer built so far is returned.
            formatter.addFeedLines(4, printBuffer);
            printer.print(printBuffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return printBuffer.toString();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or missing data leaves every field unchanged.
        if(data==null || resultCode !=RESULT_OK)
            return ;
        switch (requestCode) {
            case REQUEST_PRINT_CONNECTION:
                // A successful return from the print connection page hides the unconnected-printer
                // warning.
                printerConnectWarningRl.setVisibility(View.GONE);
                break;
            case REQUEST_SELECT_ARREARS:
                // Replaces the previous selection with the returned one, then redraws the summary
                // and amount rows from it.
                totalBalanceAmount =data.getDoubleExtra("totalBalanceAmount",0);
                accountIdList=data.getStringArrayListExtra("accountIdList");
                updateArrearsSummary(); //更新选择的多少欠款单 以及 一共应结金额
                break;
        }
    }
}
