/*
 * Shows a dialog-styled activity warning about an outgoing quantity, reusing the price alert
 * layout with only the main message visible. Unlike the price alerts, the cancel button is the one
 * that returns RESULT_OK, while the OK button and back close with the default cancelled result.
 */
package com.example.kingnew.util.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;

public class GoodsOutQuantityAlertDialog extends BaseActivity {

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_goods_in_price_alert);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Only the main message is used here, so the secondary content line is hidden.
        contentMainTv.setText(R.string.goods_out_quantity_alert);
        // GONE rather than INVISIBLE, so the hidden line takes no space in the layout.
        contentTv.setVisibility(View.GONE);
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
                // This button finishes without a result, so the caller receives the cancelled
                // result.
                onBackPressed();
                break;
            case R.id.btn_cancel:
                // RESULT_OK is returned from the cancel button here, so callers checking for
                // RESULT_OK react to this button.
                setResult(RESULT_OK);
                onBackPressed();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, 0);
    }

}
