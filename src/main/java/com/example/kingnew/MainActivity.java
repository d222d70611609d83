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
     * 入口按钮的 tag 是要打开的界面类名；带 entry_type 标签的入口把它作为 type 传入
     */
    public void openEntry(View view) {
        Intent intent = new Intent().setClassName(this, (String) view.getTag());
        if (view.getTag(R.id.entry_type) != null) {
            intent.putExtra("type", (String) view.getTag(R.id.entry_type));
        }
        startActivity(intent);
    }
}
