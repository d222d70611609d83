/*
 * Opens a page in a WebView and puts the title in the action bar. start() packs url and title as
 * extras and onCreate reads them back under the same names, so the names must match in both
 * places.
 */
package com.example.kingnew.user.videoweb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.http.NetConfig;

/**
 * 网页：标题 title，地址 url（以 / 开头的地址在后台服务器上）
 */
public class WebViewActivity extends BaseActivity {

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ((TextView) findViewById(R.id.actionbar_title)).setText(getIntent().getStringExtra("title"));
        String url = getIntent().getStringExtra("url");
        ((WebView) findViewById(R.id.web_view)).loadUrl(url.startsWith("/") ? NetConfig.getBaseUrl() + url : url);
    }
}
