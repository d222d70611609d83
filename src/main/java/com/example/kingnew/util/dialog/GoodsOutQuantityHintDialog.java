/*
 * Shows a dialog-styled hint about outgoing quantities with a "don't remind" style checkbox. Both
 * buttons first store the checkbox state in shared preferences. The left button then closes with
 * RESULT_OK. The right button opens the settings screen for a result, and this dialog closes only
 * if settings returns RESULT_OK. In that case this activity's own result is never set.
 */
package com.example.kingnew.util.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.user.KingnewSetting;
import com.example.kingnew.utils.SharedPrefsHelper;

public class GoodsOutQuantityHintDialog extends BaseActivity {

    @Bind(R.id.common_dialog_btnLine)
    View commonDialogBtnLine;
    @Bind(R.id.content_tv)
    TextView contentTv;
    @Bind(R.id.common_dialog_btnLayout)
    LinearLayout commonDialogBtnLayout;
    @Bind(R.id.check_dialog_box)
    CheckBox checkDialogBox;
    @Bind(R.id.cb_hint_tv)
    TextView cbHintTv;
    @Bind(R.id.btn_left)
    Button btnLeft;
    @Bind(R.id.btn_right)
    Button btnRight;

    /**
     * Matches the settings screen's reply in onActivityResult.
     */
    public static final int REQUEST_CODE_SETTINGS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_goods_quantity_hint);
        ButterKnife.bind(this);
    }

    @Override
    protected void onInitExtra() {

    }

    @Override
    @OnClick({R.id.btn_left, R.id.btn_right, R.id.cb_hint_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                saveCheckState();
                setResult(RESULT_OK);
                onBackPressed();
                break;
            case R.id.cb_hint_tv:
                // Tapping the hint label toggles the checkbox, so the label acts as part of its
                // touch target.
                checkDialogBox.setChecked(!checkDialogBox.isChecked());
                break;
            case R.id.btn_right:
                saveCheckState();
                // The dialog stays open under the settings screen until that screen returns.
                startActivityForResult(new Intent(context, KingnewSetting.class), REQUEST_CODE_SETTINGS);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, and non-OK results from settings, leave the dialog
        // open.
        if (requestCode == REQUEST_CODE_SETTINGS) {
            if (resultCode == RESULT_OK) {
                onBackPressed();
            }
        }
    }

    private void saveCheckState() {
        // Writes under a fixed key on every button press, so the last pressed state is the one
        // stored.
        SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(context);
        sharedPrefsHelper.putBoolean("GoodsOutQuantityHintDialogCheckBox", checkDialogBox.isChecked());
    }

}
