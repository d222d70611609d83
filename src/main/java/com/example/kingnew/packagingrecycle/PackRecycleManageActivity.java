/*
 * Shows the packaging recycle hub screen. On creation it binds views, loads a banner image and
 * asks the server for a fresh token; the buttons open the recycle and disposal order screens. Both
 * requests run asynchronously and independently of each other. The new token is written to
 * UserSession, where ApiClient2.getAuthToken reads it, and RecycleOrderHelper is then refreshed.
 */
package com.example.kingnew.packagingrecycle;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.error.ApiResponseException;
import com.example.kingnew.http.ApiClient;
import com.example.kingnew.javabean.BannerBean;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.packagingrecycle.handle.HandleOrgSelectActivity;
import com.example.kingnew.packagingrecycle.handle.PackHandleOrderListActivity;
import com.example.kingnew.packagingrecycle.recyle.CustomerSelectRecycleActivity;
import com.example.kingnew.packagingrecycle.recyle.PackRecycleOrderListActivity;
import com.example.kingnew.packagingrecycle.recyle.RecycleOrderHelper;
import com.example.kingnew.utils.ListUtils;
import com.example.kingnew.utils.JsonUtils;
import com.example.kingnew.utils.UserSession;
import com.example.kingnew.utils.text.SpanUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import media.image.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class PackRecycleManageActivity extends BaseActivity {


    @Bind(R.id.banner_iv)
    ImageView bannerIv;

    /**
     * Only the first banner is used. A null or empty list leaves the view as it is, and any error
     * from handleError or JSON parsing is only logged.
     */
    private void loadBanner() {
        Map<String, Object> params = new HashMap<>();
        ApiClient.get("activity", "banner", "dianPackRecycle", "Android", params, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    ApiResponseException.handleError(response, context);
                    List<BannerBean> bannerBeans = JsonUtils.fromJson(response, new TypeToken<List<BannerBean>>() {
                    }
                            .getType());
                    if (!ListUtils.isEmpty(bannerBeans)) {
                        String imgUrl = bannerBeans.get(0).getImageUrl();
                        ImageLoader.load(context, imgUrl, R.drawable.banner_recycle, bannerIv);
                    }

                } catch (Exception e) {
                    Log.d("dev", "onloadBanner  Exception " + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                Log.d("dev", "onloadBanner onError " + error);

            }
        });
    }
    
    private void requestNewToken() {
        // Capacity 4 is only a sizing hint. The only parameter is the password, sent as an empty
        // string when none is stored.
        Map<String, Object> params = new LinkedHashMap<>(4);
        if (!SpanUtils.isEmpty(UserSession.password)) {
            params.put("password", UserSession.password);
        } else {
            params.put("password", "");
        }
        // On success the response must contain a token field. A missing key throws JSONException,
        // which leaves UserSession.token unchanged and skips the refresh. Errors are ignored, so a
        // failed call keeps the old token.
        ApiClient.post("user", "get-new-token", params, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    // Stored before RecycleOrderHelper.refresh() runs, so anything it triggers
                    // that reads UserSession.token sees the new value.
                    UserSession.token = responseObject.getString("token");
                    RecycleOrderHelper.refresh();
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    @Override
    @OnClick({
            R.id.recycle_order_iv,
            R.id.recycle_order_list_iv,
            R.id.disposal_order_iv,
            R.id.disposal_order_list_iv,
            R.id.back_btn})
    public void onClick(View view) {
        // The base handler runs first for every click. The switch then routes the five ids bound
        // in @OnClick, and back_btn goes through onBackPressed.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.recycle_order_iv:   // 我要回收
                startActivity(new Intent(context, CustomerSelectRecycleActivity.class));
                break;
            case R.id.recycle_order_list_iv: // 回收订单
                startActivity(new Intent(context, PackRecycleOrderListActivity.class));
                break;
            case R.id.disposal_order_iv: // 我要处置
                startActivity(new Intent(context, HandleOrgSelectActivity.class));
                break;
            case R.id.disposal_order_list_iv: //  处置订单
                startActivity(new Intent(context, PackHandleOrderListActivity.class));
                break;
            case R.id.back_btn: // 返回
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packaging_recycling_manage);
        // Views must be bound before loadBanner, because its callback writes into bannerIv.
        ButterKnife.bind(this);
        loadBanner();
        requestNewToken();
    }

}
