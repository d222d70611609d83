/*
 * Hands out presenters. Every method, including the duplicate names, builds a fresh instance, so
 * two calls never share a presenter or its bound view.
 */
package com.example.kingnew.presenterimpl;

import com.example.kingnew.present.PresenterCreateNewUser;
import com.example.kingnew.present.PresenterResetPassword;
import com.example.kingnew.present.PresenterSetUserName;
import com.example.kingnew.present.PresenterUserLogin;

/**
 * 创建界面用的 presenter，每次一个新实例；界面以 setView 绑定自己
 */
public class PresenterFactory {

    public PresenterUserLogin createUserLoginPresenter() {
        return new PresenterUserLoginImpl();
    }

    /**
     * Gives the same result as createUserLoginPresenter; getPresenterUserLogin below is another
     * alias.
     */
    public PresenterUserLogin getUserLoginPresenter() {
        return createUserLoginPresenter();
    }

    public PresenterUserLogin getPresenterUserLogin() {
        return createUserLoginPresenter();
    }

    public PresenterCreateNewUser createNewUserPresenter() {
        return new PresenterCreateNewUserImpl();
    }

    /**
     * This method and the two getters below all delegate to createNewUserPresenter.
     */
    public PresenterCreateNewUser createCreateNewUserPresenter() {
        return createNewUserPresenter();
    }

    public PresenterCreateNewUser getCreateNewUserPresenter() {
        return createNewUserPresenter();
    }

    public PresenterCreateNewUser getPresenterCreateNewUser() {
        return createNewUserPresenter();
    }

    /**
     * This is the only way to get the reset-password presenter, and it returns a new one on each
     * call.
     */
    public PresenterResetPassword getResetPasswordPresenter() {
        return new PresenterResetPasswordImpl();
    }

    public PresenterSetUserName createSetUserNamePresenter() {
        return new PresenterSetUserNameImpl();
    }
}
