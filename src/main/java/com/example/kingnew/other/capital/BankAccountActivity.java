/*
 * Shows the user's settlement bank account and lets them reach customer service by phone. onCreate
 * binds the views, wires the back and close buttons, then posts a request keyed by the session's
 * applyId. A successful response is checked, parsed into a BankDetailBean and drawn by
 * refreshBankView, which picks a label, logo and card background from the bank name. The close
 * button opens a dialog that can only be left through its buttons. Its OK button asks for the call
 * permission and, once granted, shows a second, reused dialog whose OK places the call.
 */
package com.example.kingnew.other.capital;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.error.ApiResponseException;
import com.example.kingnew.http.ApiClient;
import com.example.kingnew.javabean.BankDetailBean;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.utils.DialogUtils;
import com.example.kingnew.utils.JsonUtils;
import com.example.kingnew.utils.ToastUtils;
import com.example.kingnew.utils.UserSession;
import com.example.kingnew.utils.permission.PermissionCallback;
import com.example.kingnew.utils.text.SpanUtils;
import com.example.kingnew.util.dialog.CommonDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的银行账户页面，显示银行相关信息
 */

public class BankAccountActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The views below are injected by ButterKnife.bind in onCreate and are null until that call
     * has run.
     */
    @Bind(R.id.bank_iv)
    ImageView bankIv;
    @Bind(R.id.bank_name_tv)
    TextView bankNameTv;
    @Bind(R.id.bg_band_ll)
    LinearLayout bgBandLl;
    @Bind(R.id.opening_name_tv)
    TextView openingNameTv;
    @Bind(R.id.opening_number_big_tv)
    TextView openingNumberBigTv;
    @Bind(R.id.opening_number_tv)
    TextView openingNumberTv;
    @Bind(R.id.opening_bank_tv)
    TextView openingBankTv;
    @Bind(R.id.back_btn)
    Button backBtn;
    @Bind(R.id.close_number_btn)
    Button closeNumberBtn;
    @Bind(R.id.opening_number_t_tv)
    TextView openingNumberTTv;
    @Bind(R.id.opening_name_t_tv)
    TextView openingNameTTv;
    /**
     * Starts as an empty bean so the field is never null; each successful response replaces it
     * before refreshBankView reads it.
     */
    private BankDetailBean bankDetail = new BankDetailBean();
    /**
     * Created on the first permission grant and kept, so later grants show the same dialog without
     * building a new listener.
     */
    private CommonDialog commonDialog;

    /**
     * Every path through the callback hides the loading indicator before it shows data or an
     * error, so the spinner cannot be left running.
     */
    private void loadBankAccountInfo(){
        showLoading();
        Map<String,Object> requestMap = new HashMap<>();
        requestMap.put("applyId", UserSession.applyId);
        ApiClient.postRequest("fundsaccount", "get-bank-account-info", requestMap, new CommonOkhttpReqListener() {
            @Override
            public void onError(String errorMsg) {
                hideLoading();
                showError(ToastUtils.formatErrorMessage(errorMsg, mContext, ""));
            }

            @Override
            public void onSuccess(String responseString) {
                try {
                    hideLoading();
                    // checkResponse throws ApiResponseException for an error response, which skips
                    // parsing and rendering and shows that exception's message.
                    ApiResponseException.checkResponse(responseString, mContext);
                    bankDetail = JsonUtils.fromJson(responseString, BankDetailBean.class);
                    refreshBankView();
                } catch (ApiResponseException apiException) {
                    hideLoading();
                    showError(apiException.getMessage());
                } catch (Exception e) {
                    hideLoading();
                    e.printStackTrace();
                    showError(ToastUtils.formatErrorMessage(e.getMessage(), mContext, ""));
                }
            }
        }, false);
    }

    /**
     * Reached only from the OK button of the customer service dialog, so the permission prompt
     * appears only after the user has asked to call.
     */
    private void requestCallPermissionAndDial() {
        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, new PermissionCallback() {
            @Override
            public void onGranted() {
                if (commonDialog == null) {
                    commonDialog = new CommonDialog();
                    commonDialog.setMessage("");
                    commonDialog.setListener(new CommonDialog.CommonDialogListener() {
                        @Override
                        public void commonDialogBtnOkListener(int requestCode, int position) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(""));
                            // The permission is checked again at tap time because it may have been
                            // revoked after the grant; starting an ACTION_CALL intent without it
                            // throws a SecurityException.
                            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            startActivity(intent);
                        }

                        @Override
                        public void commonDialogBtnCancelListener(int requestCode, int position) {

                        }
                    });
                }
                // Assumes mContext is a FragmentActivity; any other context would fail this cast
                // with a ClassCastException.
                DialogUtils.showDialog(((FragmentActivity) mContext).getSupportFragmentManager(), commonDialog, CommonDialog.TAG);
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                // On denial only a toast is shown, and the call dialog is not built or shown.
                ToastUtils.showToast(mContext, "");
            }
        });
    }

    private void setClickListeners(){
        backBtn.setOnClickListener(this);
        closeNumberBtn.setOnClickListener(this);
    }

    /**
     * Branches are tried top to bottom and the first substring match on the bank name wins, so a
     * name containing two keys gets the earlier branch's logo and card colour; the final else uses
     * the generic logo and yellow background.
     */
    @SuppressLint({"NewApi", ""})
    private void refreshBankView(){
        if (bankDetail.getBankName().contains("中国工商银行")) {
            bankNameTv.setText("中国工商银行");
            bankIv.setImageResource(R.drawable.ic_bank_icbc);
            bgBandLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_band_red));
        } else if (bankDetail.getBankName().contains("")) {
            bankNameTv.setText("");
            bankIv.setImageResource(R.drawable.ic_bank_boc);
            bgBandLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_band_red));
        } else if (bankDetail.getBankName().contains("")) {
            bankNameTv.setText("");
            bankIv.setImageResource(R.drawable.ic_bank_cmb);
            bgBandLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_band_red));
        } else if (bankDetail.getBankName().contains("中国邮政储蓄银行")) {
            bankNameTv.setText("中国邮政储蓄银行");
            bankIv.setImageResource(R.drawable.ic_bank_psbc);
            bgBandLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_bank_green));
        } else if (bankDetail.getBankName().contains("农村信用合作社")) {
            bankNameTv.setText("农村信用合作社");
            bankIv.setImageResource(R.drawable.ic_bank_xinhe);
            bgBandLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_bank_green));
        } else if (bankDetail.getBankName().contains("中国农业银行")) {
            bankNameTv.setText("中国农业银行");
            bankIv.setImageResource(R.drawable.ic_bank_abc);
            bgBandLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_bank_green));
        } else if (bankDetail.getBankName().contains("中国建设银行")) {
            bankNameTv.setText("中国建设银行");
            bankIv.setImageResource(R.drawable.ic_bank_ccb);
            bgBandLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_bank_blue));
        } else {
            if(bankDetail.getBankName().contains("")){
                String[] bankNames = bankDetail.getBankName().split("");
                bankNameTv.setText(bankNames[0] + "");
            }else{
                bankNameTv.setText(bankDetail.getBankName());
            }
            bankIv.setImageResource(R.drawable.ic_bank_others);
            bgBandLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_bank_yellow));
        }

        // The same formatted account number fills both the large card line and the detail row.
        openingNumberBigTv.setText(SpanUtils.formatAccountNo(bankDetail.getBankAccountNo()));
        openingNameTv.setText(bankDetail.getBankAccountName());
        openingNumberTv.setText(SpanUtils.formatAccountNo(bankDetail.getBankAccountNo()));
        // The detail row shows the full bank name from the response, while the header shows only
        // the short label chosen above.
        openingBankTv.setText(bankDetail.getBankName());

        if(UserSession.userType != 2){
            openingNameTTv.setText("");
            openingNumberTTv.setText("");
        }else{
            openingNameTTv.setText("");
            openingNumberTTv.setText("");
        }

    }

    @Override
    public void onClick(View v) {
        // Only the two buttons registered in setClickListeners send clicks here; any other view
        // falls to the default case and does nothing.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.close_number_btn:
                showCustomerServiceDialog(mContext);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_account);
        // Must run before setClickListeners and before the request starts, because both use the
        // injected views.
        ButterKnife.bind(this);

        setClickListeners();

        // Loaded once per creation; the screen is not refreshed again while it stays open.
        loadBankAccountInfo();

    }
    /**
     * The message is the fixed prefix text followed by a span created by SpanUtils.createSpan in
     * the common red colour. The dialog is not cancelable, so it closes only through OK or Cancel,
     * and only OK leads on to the permission request.
     */
    private void showCustomerServiceDialog(final Context context) {
        // configure content message with prefix and postfix
        SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
        contentBuilder.append("如需要修改结算银行账户或关闭店管家移动收款功能，请与客服联系：\n服务热线 ");
        // create span format of suffix
        CharSequence serviceSpan = SpanUtils.createSpan("", true,
                R.color.common_red_color, android.R.color.transparent, 0);
        contentBuilder.append(serviceSpan);
        final CommonDialog dialog = CommonDialog.newInstance();
        dialog.setTitle("");
        dialog.setMessage(contentBuilder);
        dialog.setDialogCancelable(false);
        dialog.setOkText("");
        dialog.setCancelText("");
        dialog.setListenerWithCode(new CommonDialog.CommonDialogListener() {
            @Override
            public void commonDialogBtnOkListener(int requestCode, int position) {
                requestCallPermissionAndDial();
            }

            @Override
            public void commonDialogBtnCancelListener(int requestCode, int position) {
            }
        }, 0);
        // The context parameter is cast the same way as mContext, so callers must pass a
        // FragmentActivity.
        DialogUtils.showDialog(((FragmentActivity) context).getSupportFragmentManager(), dialog, CommonDialog.TAG);
    }
}
