/*
 * Shows a dialog-styled activity warning about an outgoing sale price, comparing the entered price
 * with the original price passed as string extras. It reuses the purchase-price alert layout,
 * replaces the main message and relabels both buttons. OK returns RESULT_OK; cancel and back
 * finish without a result and with no animation.
 */
package com.example.kingnew.util.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.utils.text.SpanUtils;

public class GoodsOutPriceAlertDialog extends BaseActivity {

    @Bind(R.id.common_dialog_btnLine)
    View commonDialogBtnLine;
    @Bind(R.id.common_dialog_btnLayout)
    LinearLayout commonDialogBtnLayout;
    @Bind(R.id.btn_ok)
    Button btnOk;
    @Bind(R.id.btn_cancel)
    Button btnCancel;
    @Bind(R.id.content_tv)
    TextView contentTv;
    @Bind(R.id.content_main_tv)
    TextView contentMainTv;

    private String inputPrice;
    private String originPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the purchase-price layout, which must therefore also contain content_main_tv for
        // the binding to succeed.
        setContentView(R.layout.dialog_goods_in_price_alert);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        inputPrice = intent.getStringExtra("inputGoodsPrice");
        originPrice = intent.getStringExtra("originGoodsPrice");
        // Replaces the layout's main message with the sale-price warning text.
        contentMainTv.setText(R.string.goods_out_price_alert);
        // A missing extra shows as "null" because of the string concatenation.
        SpannableString originPriceSpan = SpanUtils.buildSpan(originPrice + "", true, R.color.common_red_color, android.R.color.transparent, 0);
        SpannableString inputPriceSpan = SpanUtils.buildSpan(inputPrice + "", true, R.color.common_red_color, android.R.color.transparent, 0);
        contentTv.setText("本次销售单价：");
        contentTv.append(inputPriceSpan);
        contentTv.append("\n");
        contentTv.append("");
        contentTv.append(originPriceSpan);
        btnOk.setText("");
        btnCancel.setText("");
    }

    @Override
    protected void onInitExtra() {

    }

    @Override
    @OnClick({R.id.btn_ok, R.id.btn_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // Only the OK path reports RESULT_OK; cancel leaves the default cancelled result.
                setResult(RESULT_OK);
                onBackPressed();
                break;
            case R.id.btn_cancel:
                onBackPressed();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // finish followed by overridePendingTransition(0, 0) closes the dialog without an exit
        // animation.
        finish();
        overridePendingTransition(0, 0);
    }

}
