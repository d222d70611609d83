/*
 * Shows a bottom-anchored dialog with the detail of one report record, loaded from the server when
 * the dialog's view is created. onAttach reads the record and a request type from the fragment
 * arguments. onCreateView binds the views, fills the text with blank placeholder lines and sends
 * the request. A successful reply is parsed into a detail bean and written into one text view as
 * pairs of gray label spans and dark value spans. Type 1 records show an inbound layout and all
 * others an outbound one. onResume then stretches the window to full width at the bottom of the
 * screen.
 */
package com.example.kingnew.util.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.BaseDialog;
import com.example.kingnew.R;
import com.example.kingnew.error.ApiResponseException;
import com.example.kingnew.http.ApiClient;
import com.example.kingnew.javabean.GDReportDataDetailBean;
import com.example.kingnew.javabean.ReportDataBean;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.utils.JsonUtils;
import com.example.kingnew.utils.ToastUtils;
import com.example.kingnew.utils.UserSession;
import com.example.kingnew.utils.text.SpanUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报告数据详情对话框
 */

public class GDReportDataDetailsDialog extends BaseDialog implements View.OnClickListener
{
    /**
     * Bound in onCreateView; its click is routed to onClick, which dismisses the dialog.
     */
    @Bind(R.id.close_iv)
    ImageView closeIv;

    @Bind(R.id.content_tv)
    TextView contentTv;



    //报告数据
    private ReportDataBean reportData;

    //请求类型
    private int reportType;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The cast throws ClassCastException if the dialog is attached to a context that is not an
        // Activity.
        activity = (Activity)context;
        // Arguments are read here, before onCreateView, so reportData and reportType are set by
        // the time requestReportDetail uses them.
        Bundle bundle=getArguments();
        if (bundle!=null){
            reportData=(ReportDataBean)bundle.getSerializable("reportDataBean");
            reportType=bundle.getInt("type",0);
        }
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        closeIv.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_report_data_details_gd, container, true);
        // Must run before bindListeners and initContent, because both use the bound views.
        ButterKnife.bind(this, view);
        bindListeners();
        initContent();
        return view;
    }

    /**
     * 初始内容
     */
    private void initContent() {
        // Eleven blank lines give the text view some height while the request is in flight;
        // showDetail clears them once data arrives.
        contentTv.setText("\n\n\n\n\n\n\n\n\n\n\n");
        requestReportDetail();
    }

    private void requestReportDetail() {
        if (reportData == null) {
            return;
        }

        // LinkedHashMap keeps the parameters in insertion order.
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("groupId", UserSession.groupId);
        data.put("dataId", reportData.getDataId());
        data.put("type", reportType);
        data.put("dataType", reportData.getDataType());

        ApiClient.request("report", "get-report-data-detail", data, new CommonOkhttpReqListener() {
            @Override
            public void onError(String strMsg) {
                // Network or request failures end in a toast and leave the placeholder text in
                // place.
                ToastUtils.showToast(context, ToastUtils.formatErrorMessage(strMsg, context, ToastUtils.DEFAULT_ERROR_MESSAGE));
            }

            @Override
            public void onSuccess(String json) {
                try {
                    // A reply that checkResponse rejects throws ApiResponseException, which is
                    // shown as a toast below.
                    ApiResponseException.checkResponse(json, context);
                    JSONObject jsonObject = new JSONObject(json);
                    // A reply without "code" defaults to 0, so it takes the else branch and shows
                    // "msg" as a toast.
                    int code = jsonObject.optInt("code", 0);
                    if (200 == code) {
                        GDReportDataDetailBean gdReportDataDetailBean = JsonUtils.fromJson(jsonObject.optString("data"), GDReportDataDetailBean.class);
                        showDetail(gdReportDataDetailBean);
                    } else {
                        ToastUtils.showToast(context, jsonObject.optString("msg"));
                    }
                } catch (ApiResponseException exception) {
                    ToastUtils.showToast(context, exception.getMessage());
                } catch (JSONException e) {
                    // JSON parse errors are routed through onError so they produce the same toast
                    // as a failed request.
                    onError(e.getMessage());
                }
            }
        }, false);
    }

    /**
     * Dark spans hold values in textcolor_333 and light spans hold labels in gray_textcolor_66;
     * both use the same flag, a transparent background and 0 as the last argument.
     */
    private SpannableString makeSpan(String content, boolean dark) {
        if (dark) {
            return SpanUtils.buildSpan(content, true, R.color.textcolor_333, android.R.color.transparent, 0);
        } else {
            return SpanUtils.buildSpan(content, true, R.color.gray_textcolor_66, android.R.color.transparent, 0);
        }
    }

    /**
     * 展示明细
     */
    @UiThread
    private void showDetail(GDReportDataDetailBean gdReportDataDetailBean) {
        // Clears the placeholder lines before the label/value pairs are appended.
        contentTv.setText("");

        contentTv.append(makeSpan(gdReportDataDetailBean.getItemName(), true));
        contentTv.append("\n");

        contentTv.append(makeSpan("", false));
        contentTv.append(makeSpan(gdReportDataDetailBean.getRegisterCode(), true));
        contentTv.append("\n");

        contentTv.append(makeSpan("生产企业名称：", false));
        contentTv.append(makeSpan(gdReportDataDetailBean.getManufacturer(), true));
        contentTv.append("\n");

        contentTv.append(makeSpan("生产许可证号：", false));
        contentTv.append(makeSpan(gdReportDataDetailBean.getLicence(), true));
        contentTv.append("\n");

        contentTv.append(makeSpan("生产日期/生产批号：", false));
        contentTv.append(makeSpan(gdReportDataDetailBean.getBatchNumber(), true));
        contentTv.append("\n");

        contentTv.append(makeSpan("", false));
        contentTv.append(makeSpan(gdReportDataDetailBean.getItemSpec(), true));
        contentTv.append("\n");

        // Type 1 shows a signed quantity with "+" plus supplier fields; any other type shows the
        // negated quantity plus purchaser fields.
        if (gdReportDataDetailBean.getType() == 1) {
            //入库
            contentTv.append(makeSpan("", false));
            // For example, quantity 5 and unit "kg" render as "+5 kg".
            contentTv.append(makeSpan("+" + gdReportDataDetailBean.getQuantity() + " " + gdReportDataDetailBean.getPrimaryUnit(), true));
            contentTv.append("\n");

            contentTv.append(makeSpan("", false));
            contentTv.append(makeSpan(gdReportDataDetailBean.getDate(), true));
            contentTv.append("\n");

            contentTv.append(makeSpan("", false));
            contentTv.append(makeSpan(gdReportDataDetailBean.getBusinessTypeName(), true));
            contentTv.append("\n");

            contentTv.append(makeSpan("", false));
            contentTv.append(makeSpan(gdReportDataDetailBean.getSupplier(), true));
            contentTv.append("\n");

            contentTv.append(makeSpan("供应商联系方式：", false));
            contentTv.append(makeSpan(gdReportDataDetailBean.getSupplierContact(), true));
            contentTv.append("\n");

        } else {
            contentTv.append(makeSpan("", false));
            // Unary minus negates the numeric quantity before concatenation, so quantity 5 with
            // unit "kg" renders as "-5 kg".
            contentTv.append(makeSpan(-gdReportDataDetailBean.getQuantity() + " " + gdReportDataDetailBean.getPrimaryUnit(), true));
            contentTv.append("\n");

            contentTv.append(makeSpan("", false));
            contentTv.append(makeSpan(gdReportDataDetailBean.getDate(), true));
            contentTv.append("\n");

            contentTv.append(makeSpan("", false));
            contentTv.append(makeSpan(gdReportDataDetailBean.getBusinessTypeName(), true));
            contentTv.append("\n");

            contentTv.append(makeSpan("", false));
            contentTv.append(makeSpan(gdReportDataDetailBean.getPurchaser(), true));
            contentTv.append("\n");

            contentTv.append(makeSpan("采购方证件号：", false));
            contentTv.append(makeSpan(gdReportDataDetailBean.getPurchaserIDNumber(), true));
            contentTv.append("\n");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is handled; other clicks do nothing.
        switch (v.getId()) {
            case R.id.close_iv:
                dismiss();
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Window attributes are reapplied on each resume: wrap-content height, full width and
        // bottom gravity.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(layoutParams);
        }
    }
}
