package com.example.kingnew.utils;

import com.example.kingnew.javabean.UserLoginBean;

/**
 * 门店相关
 */
public class StoreUtil {

    /**
     * 当前用户的门店中是否已有这个名称
     */
    public static boolean isStoreExist(String storeName) {
        if (UserSession.stores != null) {
            for (UserLoginBean.StoresBean store : UserSession.stores) {
                if (storeName.equals(store.getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
