/*
 * Picks a date starting from the dateTime extra, or from now when it is absent. The Calendar holds
 * that initial instant, so its time of day survives until confirm. There the picked year, month
 * and day are written into it, and the time is either kept or cut to midnight.
 */
package com.example.kingnew.util.timearea;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;

import java.util.Calendar;

/**
 * 选择日期：dateTime 为初始时间，beforeTodayLimit 时不能选今天以后，keepCurrentTime 时保留初始时间的时分秒
 * （否则为当天零点）。确定后以 RESULT_OK 返回 timelong（毫秒）。
 */
public class DataTimeSelect extends BaseActivity {

    private DatePicker datePicker;
    private final Calendar calendar = Calendar.getInstance();
    private boolean keepCurrentTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_time_select);
        Intent starter = getIntent();
        calendar.setTimeInMillis(starter.getLongExtra("dateTime", System.currentTimeMillis()));
        keepCurrentTime = starter.getBooleanExtra("keepCurrentTime", false);
        datePicker = findViewById(R.id.date_picker);
        if (starter.getBooleanExtra("beforeTodayLimit", false)) {
            // Caps the picker at the current moment, so days after today cannot be picked.
            datePicker.setMaxDate(System.currentTimeMillis());
        }
        // Calendar and DatePicker both count months from 0, so the value passes straight across.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // Only the date fields change. For example, an initial time of 14:30 with
            // keepCurrentTime returns the picked day at 14:30; without it, the picked day at
            // 00:00:00.000 local time.
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            if (!keepCurrentTime) {
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
            }
            setResult(RESULT_OK, new Intent().putExtra("timelong", calendar.getTimeInMillis()));
            finish();
        } else {
            super.onClick(v);
        }
    }
}
