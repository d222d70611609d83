/*
 * Shows a confirmation screen with an amount read from the launching intent, lets the user open a
 * details screen for the passed accountId, and on any back action returns RESULT_OK with an
 * issuccess flag before finishing.
 */
package com.example.kingnew.basis.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.utils.text.SpanUtils;

public class CustomerReturnaccountAddSuccessActivity extends BaseActivity {

    @Bind(R.id.id_btnback)
    Button idBtnback;
    @Bind(R.id.btn_detail)
    Button btnDetail;
    @Bind(R.id.btn_back2)
    Button btnBack2;
    @Bind(R.id.account_tv)
    TextView accountTv;
    private String accountId;

    /**
     * Both back buttons share the back path, so either one reports success; the detail button
     * forwards the stored accountId, which is null if the launching intent carried no such extra.
     */
    @OnClick({R.id.id_btnback, R.id.btn_detail, R.id.btn_back2})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_btnback:
            case R.id.btn_back2:
                onBackPressed();
                break;
            case R.id.btn_detail:
                Intent intent = new Intent(mContext,CustomerGoodsoutCountActivity.class);
                intent.putExtra("accountId",accountId);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customerreturnacccountaddsuccess);
        ButterKnife.bind(this);

        showAccountAmount();
    }

    private void showAccountAmount(){
        Intent intent = getIntent();
        // A missing "account" extra defaults to 0, so the formatted zero amount is shown.
        double account = intent.getDoubleExtra("account",0);
        accountId = intent.getStringExtra("accountId");


        StringBuffer sb = new StringBuffer();
        // For an account of 12.5 the text is "¥ ", then SpanUtils.formatAmount(12.5), then " 元".
        sb.append("¥ ").append(SpanUtils.formatAmount(account)).append(" 元");

        accountTv.setText(sb);
    }

    /**
     * System back also sets RESULT_OK with issuccess true before finishing.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("issuccess",true);
        setResult(RESULT_OK,intent);
        finish();
    }
}
