/*
 * Contract: bind the view with setView before calling updateUserName.
 */
package com.example.kingnew.present;

import com.example.kingnew.views.SetUserNameView;

/**
 * 修改本人姓名
 */
public interface PresenterSetUserName {

    void setView(SetUserNameView view);

    void updateUserName(String userName);
}
