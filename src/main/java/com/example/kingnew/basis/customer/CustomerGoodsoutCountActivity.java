/*
 * Screen showing only the shared plain layout, with its own activity label as the action bar
 * title.
 */
package com.example.kingnew.basis.customer;

import android.os.Bundle;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;

/**
 * 客户销货统计（标题栏与返回）
 */
public class CustomerGoodsoutCountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.actionbar_title)).setText(getTitle());
    }
}
