/*
 * Base of the presenters: it holds the view and builds listeners that sort each response into
 * success, refusal or failure before calling the matching handler. saveLogin copies a login
 * response's data object into UserSession, and subclasses call it from their success handlers.
 */
package com.example.kingnew.presenterimpl;

import com.example.kingnew.error.ApiResponseException;
import com.example.kingnew.javabean.UserLoginBean;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.utils.JsonUtils;
import com.example.kingnew.utils.StoreUtil;
import com.example.kingnew.utils.ToastUtils;
import com.example.kingnew.utils.UserSession;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.List;
import java.util.function.Consumer;

/**
 * 持有界面；把后台应答分成成功、拒绝（错误应答）与失败（网络或格式）三种结果
 */
abstract class BasePresenter<V> {

    protected V view;

    /**
     * Must be called before any request, because every handler built by the subclasses calls
     * methods on view.
     */
    public void setView(V view) {
        this.view = view;
    }

    /**
     * The success handler may throw, and anything it throws is reported as a failure.
     */
    interface Answer {
        void accept(JSONObject json) throws Exception;
    }

    /**
     * 应答的监听：错误应答交给 refused，请求失败或应答无法解析交给 failed
     */
    static CommonOkhttpReqListener listener(Answer ok, Consumer<String> refused, Consumer<String> failed) {
        return new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                JSONObject json;
                try {
                    // An error response throws ApiResponseException here and goes to refused. Any
                    // other exception, such as a body that isn't JSON, goes to failed with the
                    // default message.
                    ApiResponseException.checkResponse(response, null);
                    json = new JSONObject(response);
                } catch (ApiResponseException e) {
                    refused.accept(e.getMessage());
                    return;
                } catch (Exception e) {
                    failed.accept(ToastUtils.DEFAULT_ERROR_MESSAGE);
                    return;
                }
                // A separate try keeps an exception from ok, such as a missing key, from being
                // mistaken for a refusal.
                try {
                    ok.accept(json);
                } catch (Exception e) {
                    failed.accept(ToastUtils.getErrorMessage(e.getMessage(), null));
                }
            }

            @Override
            public void onError(String error) {
                failed.accept(ToastUtils.getErrorMessage(error, null));
            }
        };
    }

    /**
     * 登录应答的 data 存入会话：账号、用户、公司、门店、会员状态与 token。在界面处理完登录结果之后调用，
     * 界面收尾时写的账号、清掉的验证码 token 都以应答为准
     */
    static void saveLogin(JSONObject data) throws Exception {
        // getString and getInt throw when a key is missing, and any fields already written above
        // stay set. For example, a missing companyCode leaves token through companyId stored.
        // userName alone uses optString, so a missing name becomes an empty string.
        UserSession.token = data.getString("token");
        UserSession.account = data.getString("account");
        UserSession.phone = data.getString("phone");
        UserSession.userId = data.getString("userId");
        UserSession.userName = data.optString("userName");
        UserSession.companyId = data.getString("companyId");
        UserSession.companyCode = data.getString("companyCode");
        UserSession.companyName = data.getString("companyName");
        UserSession.groupId = data.getString("groupId");
        UserSession.vipStatus = data.getInt("vipStatus");
        UserSession.stores = JsonUtils.fromJson(data.getJSONArray("stores").toString(),
                new TypeToken<List<UserLoginBean.StoresBean>>() {
                }.getType());
        // The first store becomes the current store; an empty stores array makes get(0) throw.
        UserSession.currentStore = UserSession.stores.get(0);
        UserSession.currentStoreId = UserSession.currentStore.getStoreId();
        UserSession.currentStoreName = UserSession.currentStore.getName();
        // 与编辑门店保存后相同：省市县镇街道直接相连
        UserSession.currentAddress = !StoreUtil.hasAddress(UserSession.currentStore) ? "" : UserSession.currentStore.getProvince()
                + UserSession.currentStore.getCity() + UserSession.currentStore.getCounty()
                + UserSession.currentStore.getTown() + UserSession.currentStore.getStreet1();
    }
}
