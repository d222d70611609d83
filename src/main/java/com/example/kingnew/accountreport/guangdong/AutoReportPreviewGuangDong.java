/*
 * Shows and switches a store's automatic report state for one region, chosen by the "type" extra.
 * onCreate binds views and calls setHintText, which stores the region, sets the region's hint and
 * starts loadReportCompany. That request's reply fills reportCompany, the state that
 * updateReportStateView renders and that toggleReportState reads and updates. The other buttons
 * pass the region type on to the settings, manual report and history screens, or open a
 * failure-reason web page. Toggling does nothing until the company request has returned data.
 */
package com.example.kingnew.accountreport.guangdong;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.accountreport.jiangsu.ReportInfoOfJiangsuActivity;
import com.example.kingnew.utils.JsonUtils;
import com.example.kingnew.utils.ToastUtils;
import com.example.kingnew.utils.UserSession;
import com.example.kingnew.error.ApiResponseException;
import com.example.kingnew.javabean.ReportCompanyBean;
import com.example.kingnew.http.ApiClient;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.user.videoweb.WebViewActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoReportPreviewGuangDong extends BaseActivity {
    @Bind(R.id.back_btn)
    Button backBtn;
    @Bind(R.id.setting_btn)
    Button settingBtn;
    @Bind(R.id.text)
    TextView text;
    @Bind(R.id.change_report_state_btn)
    Button changeReportStateBtn;
    @Bind(R.id.report_iv)
    ImageView reportIv;
    @Bind(R.id.report_discribe_tv)
    TextView reportDiscribeTv;
    @Bind(R.id.report_btn)
    TextView reportBtn;
    @Bind(R.id.goto_history_btn)
    TextView gotoHistoryBtn;
    @Bind(R.id.slash_tv)
    View slashTv;


    /**
     * Null until loadReportCompany parses a reply. After a confirmed change, toggleReportState
     * writes the new reportType back here, so the next toggle sends the opposite again.
     */
    private ReportCompanyBean reportCompany;
    /**
     * setHintText replaces this with the "type" extra, which is null when the extra is missing.
     * Every comparison puts the literal first, so a null region simply matches no branch.
     */
    private String regionType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_report_preview_guangdong);
        ButterKnife.bind(this);
        setHintText();
    }

    @OnClick({R.id.back_btn, R.id.setting_btn, R.id.report_btn, R.id.change_report_state_btn, R.id.goto_reason_btn, R.id.goto_history_btn})
    public void onViewClicked(View view) {
        // goto_reason_btn has no bound field but is still wired through the @OnClick list above.
        switch (view.getId()) {
            case R.id.setting_btn:
                // Only "jiangsu" opens its own settings screen. Every other region, including a
                // null type, opens ReportInfoOfGuangDongActivity410, and both get isEdit true and
                // the region type.
                if ("jiangsu".equals(regionType)) {
                    Intent intent = new Intent(context, ReportInfoOfJiangsuActivity.class);
                    intent.putExtra("isEdit", true);
                    intent.putExtra("type", regionType);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ReportInfoOfGuangDongActivity410.class);
                    intent.putExtra("isEdit", true);
                    intent.putExtra("type", regionType);
                    startActivity(intent);
                }
                break;
            case R.id.report_btn:
                Intent intent = new Intent(context, GDReportPreviewActivity.class);
                intent.putExtra("type", regionType);
                startActivity(intent);
                break;
            case R.id.goto_reason_btn:
                WebViewActivity.start(context, getResources().getString(R.string.report_fail_reason_url), getResources().getString(R.string.report_fail_reason_title));
                break;
            case R.id.goto_history_btn:
                Intent historyIntent = new Intent(context, ReportHistoryGuangDongActivity.class);
                historyIntent.putExtra("type", regionType);
                startActivity(historyIntent);
                break;
            case R.id.change_report_state_btn:
                toggleReportState();
                break;
            case R.id.back_btn:
                onBackPressed();
                break;
        }
    }

    private void setHintText() {
        // The region must be read here, before loadReportCompany, because the request picks its
        // source value from it. An unrecognised type leaves the layout's default text.
        regionType = getIntent().getStringExtra("type");
        if ("guangdong".equals(regionType)) {
            text.setText(getResources().getString(R.string.guangdong_auto_report_hint2));

        } else if ("guangxi".equals(regionType)) {
            text.setText(getResources().getString(R.string.guangxi_auto_report_hint2));

        } else if ("jiangsu".equals(regionType)) {
            text.setText(getResources().getString(R.string.jiangsu_auto_report_hint2));

        } else if ("hebei".equals(regionType)) {
            text.setText(getResources().getString(R.string.hebei_auto_report_hint2));

        }
        loadReportCompany();
    }


    private void loadReportCompany() {
        Map<String, Object> params = new LinkedHashMap<>();
        // Each known region maps to its own source value. An unrecognised or null type sends
        // storeId and version with no source at all.
        params.put("storeId", UserSession.currentStoreId);
        if ("guangdong".equals(regionType)) {
            params.put("source", 1);

        } else if ("guangxi".equals(regionType)) {
            params.put("source", 2);

        } else if ("jiangsu".equals(regionType)) {
            params.put("source", 4);

        } else if ("hebei".equals(regionType)) {
            params.put("source", 5);
        }
        params.put("version", 410);

        showLoading();
        ApiClient.get("report", "get-report-company-new", params, new CommonOkhttpReqListener() {
            @Override
            public void onError(String message) {
                hideLoading();
                ToastUtils.showErrorToast(ToastUtils.getErrorMessage(message, context,
                        ToastUtils.DEFAULT_ERROR_MESSAGE));
            }

            @Override
            public void onSuccess(String response) {
                // The full reply is written to the error log under the tag mrx before any check.
                Log.e("mrx", response);
                hideLoading();
                try {
                    ApiResponseException.check(response, context);
                    // The whole reply, not just a data field, is parsed into ReportCompanyBean,
                    // and code, msg and data are all read from that bean.
                    reportCompany = JsonUtils.fromJson(response, ReportCompanyBean.class);
                    // reportCompany is already assigned even when this fails, so toggleReportState
                    // stops only if data is null. Without a server msg, onError("") reuses the
                    // listener's error path, which calls hideLoading a second time.
                    if (reportCompany.getCode() != 200 || reportCompany.getData() == null) {
                        if (!TextUtils.isEmpty(reportCompany.getMsg())) {
                            ToastUtils.showToast(context, reportCompany.getMsg());
                        } else {
                            onError("");
                        }
                    } else {
                        updateReportStateView(reportCompany.getData().getReportType());
                    }
                } catch (ApiResponseException e) {
                    ToastUtils.showErrorToast(e.getMessage());
                } catch (JSONException e) {
                    onError(e.getMessage());
                }
            }
        });
    }


    /**
     * Type 1 shows the on image and texts, hides the manual report button with its slash divider,
     * and uses the orange background. Any other value shows the off state, brings back the button
     * and slash, and uses red.
     */
    private void updateReportStateView(int reportType) {
        if (reportType == 1) {
            reportIv.setImageResource(R.drawable.ic_upload_automatic);
            reportDiscribeTv.setText(R.string.guangdong_auto_report_on);
            changeReportStateBtn.setText(R.string.guangdong_auto_report_on_btn);
            reportBtn.setVisibility(View.GONE);
            slashTv.setVisibility(View.GONE);
            changeReportStateBtn.setBackgroundResource(R.drawable.btn_orange_with_radius);
        } else {
            reportIv.setImageResource(R.drawable.ic_upload_automatic_off);
            reportDiscribeTv.setText(R.string.guangdong_auto_report_off);
            changeReportStateBtn.setText(R.string.guangdong_auto_report_off_btn);
            reportBtn.setVisibility(View.VISIBLE);
            slashTv.setVisibility(View.VISIBLE);
            changeReportStateBtn.setBackgroundResource(R.drawable.btn_red_with_radius);
        }
    }

    /**
     * Does nothing until the company request has returned a company. It sends the opposite of the
     * current type: 1 becomes 0, and any other value becomes 1.
     */
    private void toggleReportState() {
        if (reportCompany == null || reportCompany.getData() == null) {
            return;
        }
        showLoading();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("reportCompanyId", reportCompany.getData().getReportCompanyId());
        params.put("reportType", reportCompany.getData().getReportType() == 1 ? 0 : 1);
        // Only the company id and the new type are posted; the region type is not sent.
        ApiClient.post("report", "update-report-type-gd", params, new CommonOkhttpReqListener() {
            @Override
            public void onError(String message) {
                hideLoading();
                ToastUtils.showMessage(message);
            }

            @Override
            public void onSuccess(String response) {
                hideLoading();
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.optInt("code");
                    // The view changes only when code is 200 and data.result is true. Code 200
                    // with a false or absent result goes to onError(null), and any other code
                    // shows msg or the default message.
                    if (code == 200) {
                        JSONObject dataJson = json.optJSONObject("data");
                        boolean isOk = dataJson != null && dataJson.optBoolean("result", false);
                        if (isOk) {
                            // The new type is recomputed from the local bean by the request's rule
                            // rather than read from the reply. Example: local 1 was sent as 0, so
                            // on success the bean becomes 0 and the off view with the report
                            // button appears.
                            int reportType =
                                    reportCompany.getData().getReportType() == 1 ? 0 : 1;
                            reportCompany.getData().setReportType(reportType);
                            updateReportStateView(reportType);
                        } else {
                            onError(null);
                        }
                    } else {
                        ToastUtils.showErrorToast(json.optString("msg", ToastUtils.DEFAULT_ERROR_MESSAGE));
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON also ends in onError, which hides loading
                    // again and passes the parser's message to showMessage.
                    onError(e.getMessage());
                }
            }
        });

    }


}
