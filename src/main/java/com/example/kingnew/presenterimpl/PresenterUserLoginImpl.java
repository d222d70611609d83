/*
 * Makes two calls that share UserSession. onRequestCompanyID stores the company id, code and name.
 * onRequestLogin sends the stored account, password and company code, then saves the returned
 * login. Results go to the LoginCallback view.
 */
package com.example.kingnew.presenterimpl;

import com.example.kingnew.callback.LoginCallback;
import com.example.kingnew.http.ApiClient;
import com.example.kingnew.model.Constants;
import com.example.kingnew.present.PresenterUserLogin;
import com.example.kingnew.utils.UserSession;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号登录：公司ID与编码，账号密码登录
 */
public class PresenterUserLoginImpl extends BasePresenter<LoginCallback> implements PresenterUserLogin {

    @Override
    public void onRequestCompanyID() {
        ApiClient.get("company", "get-company-id", new HashMap<>(), listener(json -> {
            JSONObject data = json.getJSONObject("data");
            UserSession.companyId = data.getString("companyId");
            UserSession.companyCode = data.getString("companyCode");
            UserSession.companyName = data.getString("companyName");
            // Called only after all three fields are stored, so the view can read them.
            view.onCompanyIdReady();
        }, view::onServerMessage, view::onServerMessage));
    }

    @Override
    public void onRequestLogin(boolean isAutoLogin) {
        // Every value comes from UserSession, so the caller must set the account and password
        // there first.
        Map<String, Object> params = new HashMap<>();
        params.put("account", UserSession.account);
        params.put("password", UserSession.password);
        params.put("companyCode", UserSession.companyCode);
        ApiClient.post("user", "login", params, listener(json -> {
            JSONObject data = json.getJSONObject("data");
            // Password login always reports Constants.SMS_TYPE_LOGIN as its login type.
            view.onLoginSuccess(Constants.SMS_TYPE_LOGIN);
            saveLogin(data);
        }, view::onLoginFailed, view::onLoginError));
    }
}
