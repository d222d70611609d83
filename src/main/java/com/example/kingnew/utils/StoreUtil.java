/*
 * Helpers over the store list kept in UserSession: a name lookup, an address check, address
 * encoding to JSON, and putting the edited current store back into the list.
 */
package com.example.kingnew.utils;

import android.content.Context;
import android.text.TextUtils;

import com.example.kingnew.javabean.UserLoginBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店相关
 */
public class StoreUtil {

    /**
     * 当前用户的门店中是否已有这个名称
     */
    public static boolean isStoreExist(String storeName) {
        // No list loaded yet means no store exists.
        if (UserSession.stores != null) {
            for (UserLoginBean.StoresBean store : UserSession.stores) {
                // Exact, case-sensitive match on the name.
                if (storeName.equals(store.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 门店是否已有地址（后台给过地址ID）
     */
    public static boolean hasAddress(UserLoginBean.StoresBean store) {
        return store != null && !TextUtils.isEmpty(store.getAddressId());
    }

    /**
     * 门店地址转成 JSON 串，字段与保存门店时提交的地址相同
     */
    public static String encodeAddress(UserLoginBean.StoresBean store) throws JSONException {
        // org.json removes a key whose value is null, so address fields the store lacks are left
        // out of the string.
        JSONObject address = new JSONObject();
        address.put("addressId", store.getAddressId());
        address.put("provinceCode", store.getProvinceCode());
        address.put("province", store.getProvince());
        address.put("cityCode", store.getCityCode());
        address.put("city", store.getCity());
        address.put("countyCode", store.getCountyCode());
        address.put("county", store.getCounty());
        address.put("townCode", store.getTownCode());
        address.put("town", store.getTown());
        address.put("street1", store.getStreet1());
        return address.toString();
    }

    /**
     * 当前门店改过后，会话门店列表里它的旧数据换成 UserSession.currentStore
     */
    public static void clearStoreCache(Context context) {
        if (UserSession.stores == null || UserSession.currentStore == null) {
            return;
        }
        // Matches by storeId rather than by object, so every entry with the current store's id is
        // replaced by the currentStore object.
        for (int i = 0; i < UserSession.stores.size(); i++) {
            if (UserSession.currentStore.getStoreId().equals(UserSession.stores.get(i).getStoreId())) {
                UserSession.stores.set(i, UserSession.currentStore);
            }
        }
    }
}
