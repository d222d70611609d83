/*
 * Loads the chosen supplier's open bills from goodsinaccount/get-supplier-arrears and shows one
 * checkbox per bill. Boxes whose ids arrived in accountIdList start checked. Every tick change
 * recomputes the count and total through collectSelection. Confirm returns the same figures as the
 * activity result.
 */
package com.example.kingnew.basis.supplier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.error.ApiResponseException;
import com.example.kingnew.http.ApiClient;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.util.timearea.TimeAreaUtils;
import com.example.kingnew.utils.ToastUtils;
import com.example.kingnew.utils.text.SpanUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择供应商的欠款单（可多选），返回所选总欠款 totalBalanceAmount 与单号 accountIdList；
 * 进入时勾上之前已选的单
 */
public class SupplierArrearsActivity extends BaseActivity {

    private LinearLayout arrearsListLl;
    private TextView arrearsTotalTv;
    /**
     * Three parallel lists: index i in each refers to the same bill, and addBill is the only place
     * that appends, always to all three.
     */
    private final List<CheckBox> billBoxes = new ArrayList<>();
    private final List<String> billIds = new ArrayList<>();
    private final List<BigDecimal> billBalances = new ArrayList<>();
    private ArrayList<String> accountIdList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_arrears);
        arrearsListLl = findViewById(R.id.arrears_list_ll);
        arrearsTotalTv = findViewById(R.id.arrears_total_tv);
        // A missing extra is treated as no earlier selection.
        accountIdList = getIntent().getStringArrayListExtra("accountIdList");
        if (accountIdList == null) {
            accountIdList = new ArrayList<>();
        }
        // Without a supplierId extra the request is sent with 0.
        loadBills(getIntent().getLongExtra("supplierId", 0));
    }

    /** 供应商未结清的欠款单 */
    private void loadBills(long supplierId) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("supplierId", supplierId);
        ApiClient.get("goodsinaccount", "get-supplier-arrears", params, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String res) {
                // The loading dialog is dismissed before parsing, so it also closes when the
                // response is an error.
                hideLoading();
                try {
                    ApiResponseException.checkResponse(res, context);
                    JSONArray bills = new JSONObject(res).getJSONArray("data");
                    for (int i = 0; i < bills.length(); i++) {
                        addBill(bills.getJSONObject(i));
                    }
                    // Runs once after all rows exist, so pre-checked bills show in the total
                    // straight away.
                    updateTotal();
                } catch (ApiResponseException e) {
                    ToastUtils.show(context, e.getMessage());
                } catch (Exception e) {
                    // Parse failures go through onError, which shows the default message; rows
                    // added before the failure stay on screen.
                    onError(ToastUtils.DEFAULT_ERROR_MESSAGE);
                }
            }

            @Override
            public void onError(String error) {
                hideLoading();
                ToastUtils.show(context, ToastUtils.getErrorMessage(error, context));
            }
        });
    }

    private void addBill(JSONObject bill) throws Exception {
        String accountId = bill.getString("accountId");
        double balance = bill.getDouble("balanceAmount");
        CheckBox box = new CheckBox(context);
        // accountDate is multiplied by 1000, treating it as seconds and formatting it as
        // milliseconds.
        box.setText(TimeAreaUtils.DATE_FORMAT.format(bill.getLong("accountDate") * 1000)
                + "  欠款 " + SpanUtils.formatAmount(balance) + " 元");
        // Checked before the listener is attached, so restoring earlier choices triggers no
        // per-row update.
        box.setChecked(accountIdList.contains(accountId));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateTotal();
            }
        });
        billBoxes.add(box);
        billIds.add(accountId);
        // valueOf goes through the double's shortest decimal text, so balances 0.1 and 0.2 add to
        // exactly 0.3 instead of carrying binary rounding error.
        billBalances.add(BigDecimal.valueOf(balance));
        arrearsListLl.addView(box);
    }

    /** 所选欠款单的单号与总欠款 */
    private BigDecimal collectSelection(ArrayList<String> ids) {
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; i < billBoxes.size(); i++) {
            if (billBoxes.get(i).isChecked()) {
                ids.add(billIds.get(i));
                total = total.add(billBalances.get(i));
            }
        }
        return total;
    }

    private void updateTotal() {
        ArrayList<String> ids = new ArrayList<>();
        BigDecimal total = collectSelection(ids);
        arrearsTotalTv.setText("已选" + ids.size() + "单，共计 " + SpanUtils.formatAmount(total.doubleValue()) + " 元");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_btn) {
            ArrayList<String> ids = new ArrayList<>();
            BigDecimal total = collectSelection(ids);
            Intent intent = new Intent();
            // Bills of 12.5 and 7.25 ticked return totalBalanceAmount 19.75 and both ids in
            // accountIdList.
            intent.putExtra("totalBalanceAmount", total.doubleValue());
            intent.putStringArrayListExtra("accountIdList", ids);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            super.onClick(v);
        }
    }
}
