package com.example.kingnew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 登录后的主页：每个不需要其他界面数据的功能一个入口
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /**
     * 入口按钮的 tag 是要打开的界面类名
     */
    public void openEntry(View view) {
        startActivity(new Intent().setClassName(this, (String) view.getTag()));
    }
}
