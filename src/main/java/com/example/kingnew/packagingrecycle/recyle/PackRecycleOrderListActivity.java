/*
 * Shows the shared plain layout and puts the activity's own title from getTitle() into the action
 * bar; everything else is inherited from BaseActivity.
 */
package com.example.kingnew.packagingrecycle.recyle;

import android.os.Bundle;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;

/**
 * 回收订单（标题栏与返回）
 */
public class PackRecycleOrderListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.actionbar_title)).setText(getTitle());
    }
}
