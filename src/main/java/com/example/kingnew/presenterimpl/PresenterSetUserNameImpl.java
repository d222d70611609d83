/*
 * Posts the new name to user/update-name; on success it stores the name in UserSession before
 * calling the view's onSuccess.
 */
package com.example.kingnew.presenterimpl;

import com.example.kingnew.http.ApiClient;
import com.example.kingnew.present.PresenterSetUserName;
import com.example.kingnew.utils.UserSession;
import com.example.kingnew.views.SetUserNameView;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改本人姓名，成功后更新 UserSession.userName
 */
public class PresenterSetUserNameImpl extends BasePresenter<SetUserNameView> implements PresenterSetUserName {

    @Override
    public void updateUserName(String userName) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", userName);
        ApiClient.post("user", "update-name", params, listener(json -> {
            // The session changes only after success; refusals and failures both reach onError and
            // leave it untouched.
            UserSession.userName = userName;
            view.onSuccess();
        }, view::onError, view::onError));
    }
}
