/*
 * Screen showing only the shared plain layout, with its own activity label as the action bar
 * title.
 */
package com.example.kingnew.accountreport.jiangsu;

import android.os.Bundle;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;

/**
 * 上报设置（标题栏与返回）
 */
public class ReportInfoOfJiangsuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.actionbar_title)).setText(getTitle());
    }
}
