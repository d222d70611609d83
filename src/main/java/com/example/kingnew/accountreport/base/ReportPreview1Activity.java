/*
 * Preview of report data over a chosen period. Date buttons open a picker; each choice sets one
 * bound in milliseconds and asks the embedded ReportTowFragment to reload. loadData counts the
 * rows ticked in that fragment's selectedIds map and shows the number. The fragment is created and
 * added in onCreate, so date picks and loadData rely on it existing.
 */
package com.example.kingnew.accountreport.base;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * 上报数据预览：选择起止日期，列出期间的上报数据（ReportTowFragment），显示勾选条数
 */
public class ReportPreview1Activity extends BaseActivity {

    // 起止时间（毫秒），0 表示未选择
    public long startDate;
    public long endDate;

    private Button startDateBtn;
    private Button endDateBtn;
    private TextView selectedCountTv;
    private ReportTowFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_preview1);
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.report_preview_title);
        startDateBtn = findViewById(R.id.start_date_btn);
        endDateBtn = findViewById(R.id.end_date_btn);
        selectedCountTv = findViewById(R.id.selected_count_tv);
        fragment = new ReportTowFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.start_date_btn || v.getId() == R.id.end_date_btn) {
            pickDate(v.getId() == R.id.start_date_btn);
        } else {
            super.onClick(v);
        }
    }

    /**
     * 选择日期：开始取当天零点，结束取当天最后一刻；选好后重新加载
     */
    private void pickDate(final boolean isStart) {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            Calendar day = Calendar.getInstance();
            // clear resets the time fields, so set gives local midnight of the chosen day; month
            // comes zero-based from the picker, matching Calendar.
            day.clear();
            day.set(year, month, dayOfMonth);
            String text = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
            if (isStart) {
                startDate = day.getTimeInMillis();
                startDateBtn.setText(text);
            } else {
                // The end bound is the next midnight minus one millisecond, i.e. 23:59:59.999 of
                // the chosen day, so records from that whole day fall inside.
                day.add(Calendar.DAY_OF_MONTH, 1);
                endDate = day.getTimeInMillis() - 1;
                endDateBtn.setText(text);
            }
            // Reloads after either bound changes, even while the other bound is still 0.
            fragment.refreshData(true, true);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 按列表的勾选更新已选条数
     */
    public void loadData() {
        int count = 0;
        // Only true values count: {1=true, 2=false, 3=true} shows 2.
        for (Map.Entry<Long, Boolean> entry : fragment.selectedIds.entrySet()) {
            if (entry.getValue()) {
                count++;
            }
        }
        selectedCountTv.setText(getString(R.string.report_selected_count, count));
    }
}
