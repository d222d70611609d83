/*
 * Shows report data for the hosting ReportPreview1Activity and keeps a per-id selection map that
 * the activity can read. A pull-to-refresh gesture, or a scroll while the adapter is in neither
 * TheEnd nor Loading state, calls refreshData. refreshData calls the activity's loadData, checks
 * its startDate and endDate, then requests the report for that range. handleReportData replaces
 * the list, marks every row selected and calls loadData again; ticking a row updates the map and
 * calls loadData too. The adapter's load state gates scroll requests, and finishRefresh closes
 * both the loading dialog and the pull header.
 */
package com.example.kingnew.accountreport.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.R;
import com.example.kingnew.utils.JsonUtils;
import com.example.kingnew.utils.ListUtils;
import com.example.kingnew.utils.ToastUtils;
import com.example.kingnew.utils.UserSession;
import com.example.kingnew.error.ApiResponseException;
import com.example.kingnew.javabean.ReportDataBean;
import com.example.kingnew.myadapter.ReportDataAdapter;
import com.example.kingnew.http.ApiClient;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.util.dialog.ReportDataDetailsDialog;
import com.example.kingnew.util.refresh.ListCallbacks;
import com.example.kingnew.util.refresh.LoadMoreHelper;
import com.example.kingnew.util.refresh.LoadMoreScrollListener;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import widget.refresh.RefreshHeaderHandler;
import widget.refresh.RefreshHeaderView;

import org.json.JSONObject;

/**
 * Row ticks arrive through onItemSelect because initViews registers this fragment as the adapter's
 * ItemSelectListener.
 */
public class ReportTowFragment extends Fragment implements ReportDataAdapter.ItemSelectListener {
    private ReportDataAdapter adapter;
    private ArrayList<ReportDataBean> reportDataList = new ArrayList<>();
    private ReportPreview1Activity activity;

    @Bind(R.id.list_rv)
    RecyclerView listRv;
    @Bind(R.id.refresh_layout)
    PtrFrameLayout refreshLayout;
    @Bind(R.id.no_data_iv)
    ImageView noDataIv;

    public static final int REQUEST_DETAIL = 1;

    /**
     * Keyed by data id. A value of false marks a row that was unticked, so deselected ids stay in
     * the map rather than being removed. handleReportData clears and refills it whenever a reply
     * parses.
     */
    public Map<Long, Boolean> selectedIds = new HashMap<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_tow, container, false);
        ButterKnife.bind(this, view);
        // The cast throws ClassCastException if the fragment is attached to any other activity. It
        // must happen before initViews, which uses this field as the context for the adapter,
        // layout manager and header.
        activity = (ReportPreview1Activity) getActivity();
        initViews();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onItemSelect(int position, ReportDataBean item) {
        // Writes the item's current selected flag, true or false, under its id, then calls the
        // activity's loadData after every change.
        if (item.isSelected()) {
            selectedIds.put(item.getDataId(), true);
        } else {
            selectedIds.put(item.getDataId(), false);

        }
        activity.loadData();
    }

    /**
     * Returns true when the range is unusable because a date is still 0, and shows a toast naming
     * the missing date. Start is checked first, so with both unset only the start message appears.
     * finishRefresh runs at the top of every call, so the header and dialog close even when a
     * request follows.
     */
    public boolean checkDateRange() {
        finishRefresh();
        if (activity.startDate == 0) {
            ToastUtils.showToast(activity, "请选择开始时间");
            return true;
        } else if (activity.endDate == 0) {
            ToastUtils.showToast(activity, "请选择结束时间");
            return true;
        } else {
            return false;
        }
    }

    /**
     * isRefresh is not read here; the pull handler passes true and the scroll listener false, and
     * neither asks for a loading dialog. loadData is called before the date check, so it runs even
     * when no request is sent.
     */
    public void refreshData(boolean isRefresh, boolean showLoadingDialog) {
        activity.loadData();
        if (!checkDateRange()) {//日期范围可用
            if (showLoadingDialog) {
                activity.showLoading();
            }
            requestReportData();
        } else {
            // With no usable range the list is hidden and the state set to TheEnd, so scrolling
            // sends no request; a pull refresh still reaches refreshData.
            noDataIv.setVisibility(View.VISIBLE);
            listRv.setVisibility(View.GONE);
            adapter.setLoadState(activity, LoadMoreHelper.LoadState.TheEnd);
        }
    }

    private void requestReportData() {
        // pageNo and size are both -1, and type 2 is the same value sent to the detail screen; the
        // dates are read from the activity's fields at call time.
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", UserSession.groupId);
        params.put("pageNo", -1);
        params.put("size", -1);
        params.put("reportStartDate", activity.startDate);
        params.put("reportEndDate", activity.endDate);
        params.put("type", 2);
        ApiClient.get("report", "get-report-data", params, new CommonOkhttpReqListener() {
            @Override
            public void onError(String message) {
                ToastUtils.showToast(activity, message);
                // Normal lets the next scroll retry, as a refused answer does.
                adapter.setLoadState(activity, LoadMoreHelper.LoadState.Normal);
                finishRefresh();
            }

            @Override
            public void onSuccess(String response) {
                handleReportData(response);
            }
        }, false);
    }

    /**
     * Must run after ButterKnife.bind, since it uses listRv and refreshLayout.
     */
    private void initViews() {
        adapter = new ReportDataAdapter(activity);
        listRv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        listRv.setItemAnimator(new DefaultItemAnimator());
        listRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new ListCallbacks.OnItemClickListener<ReportDataBean>() {
            @Override
            public void onItemClick(int position, ReportDataBean bean) {
                // ReportDataDetailsDialog is started as an activity with the tapped bean and type
                // 2 under REQUEST_DETAIL.
                Intent intent = new Intent(activity, ReportDataDetailsDialog.class);
                intent.putExtra("type", 2);
                intent.putExtra("reportDataBean", bean);
                startActivityForResult(intent, REQUEST_DETAIL);
            }
        });

        adapter.setItemSelectListener(this);
        //refreshLayout
        RefreshHeaderView header = new RefreshHeaderView(activity);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(new RefreshHeaderHandler(activity, refreshLayout));
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passes listRv rather than the content argument, so a pull starts only when the
                // RecyclerView itself cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listRv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData(true, false);
            }
        });

        listRv.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void onScrolled(View v) {
                super.onScrolled(v);
                // Only a state other than TheEnd or Loading lets a scroll through. Setting Loading
                // before refreshData stops later scroll events from starting a second request
                // while one is pending.
                LoadMoreHelper.LoadState loadState = adapter.getLoadState(activity);
                if (loadState == LoadMoreHelper.LoadState.TheEnd) {
                    return;
                } else if (loadState == LoadMoreHelper.LoadState.Loading) {
                    return;
                }
                adapter.setLoadState(activity, LoadMoreHelper.LoadState.Loading);
                refreshData(false, false);
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /*******************************************
     *
     * 处理网络
     *
     *************************************************/

    /**
     * 处理报表数据
     */
    private void handleReportData(String response) {
        try {
            // A reply that check rejects goes to the first catch, and a malformed body or a
            // missing data key goes to the general catch. Both set Normal so a later scroll can
            // retry.
            ApiResponseException.check(response, activity);
            JSONObject json = new JSONObject(response);
            reportDataList = JsonUtils.fromJson(json.getString("data"), new TypeToken<List<ReportDataBean>>() {
            }.getType());

            // The map is rebuilt from the new list alone. Whichever branch runs, each id ends up
            // mapped to true, and each bean's flag is set to match, so a fresh load starts with
            // every row selected. Example: ids 5, 7, 5 give {5=true, 7=true}.
            selectedIds.clear();
            for (int i = 0; i < reportDataList.size(); i++) {
                if (!selectedIds.containsKey(reportDataList.get(i).getDataId())) {
                    selectedIds.put(reportDataList.get(i).getDataId(), true);
                } else {
                    for (Long dataId : selectedIds.keySet()) {
                        selectedIds.put(dataId, true);
                    }
                }
                reportDataList.get(i).setSelected(true);
            }
            // loadData is called after the map is rebuilt and before the list is shown.
            activity.loadData();
            // An empty list shows the no-data image and leaves the load state as it was. Only a
            // non-empty list is handed to the adapter and sets TheEnd.
            if (ListUtils.isEmpty(reportDataList)) {
                noDataIv.setVisibility(View.VISIBLE);
                listRv.setVisibility(View.GONE);
            } else {
                noDataIv.setVisibility(View.GONE);
                listRv.setVisibility(View.VISIBLE);
                adapter.setData(reportDataList);
                adapter.setLoadState(activity, LoadMoreHelper.LoadState.TheEnd);
            }
        } catch (ApiResponseException e) {
            ToastUtils.showToast(activity, e.getMessage());
            adapter.setLoadState(activity, LoadMoreHelper.LoadState.Normal);
        } catch (Exception e) {
            ToastUtils.showToast(activity, ToastUtils.getErrorMessage(e.getMessage(), activity,
                    ToastUtils.DEFAULT_ERROR_MESSAGE));
            adapter.setLoadState(activity, LoadMoreHelper.LoadState.Normal);
            e.printStackTrace();
        } finally {
            // Runs on success and on both failure paths, so the dialog and the pull header are
            // closed once any reply is handled.
            finishRefresh();
        }
    }

    /**
     * Called from checkDateRange, the request's onError and handleReportData's finally block. A
     * request path therefore runs it twice: once before sending and once on the reply.
     */
    private void finishRefresh() {
        activity.hideLoading();
        refreshLayout.refreshComplete();
    }
}
