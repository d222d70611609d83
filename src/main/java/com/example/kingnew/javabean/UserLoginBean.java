/*
 * User data from a login response, reduced here to a list of stores. Each StoresBean holds a
 * store's id, name and contact, plus an address split into province, city, county and town names
 * with numeric codes and a street line. Only StoresBean is Serializable and has setters, so a
 * single store can be passed between screens and edited locally while the outer bean stays
 * read-only.
 */
package com.example.kingnew.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * 登录应答中的用户数据
 */
public class UserLoginBean {

    /**
     * Left null unless filled, and getStores returns this field itself rather than a copy, so
     * changes to the returned list affect this bean.
     */
    private List<StoresBean> stores;

    public List<StoresBean> getStores() {
        return stores;
    }

    /**
     * 门店及其地址
     */
    public static class StoresBean implements Serializable {
        /**
         * storeId has no setter, so editing through the setters below keeps the store's identity
         * fixed.
         */
        private String storeId;
        private String name;
        private String contactInfo;
        private String addressId;
        private String province;
        /**
         * Each region level pairs a display name with an int code that have separate setters, so a
         * caller changing one must set both to keep them matched.
         */
        private int provinceCode;
        private String city;
        private int cityCode;
        private String county;
        private int countyCode;
        private String town;
        private int townCode;
        private String street1;

        public String getStoreId() {
            return storeId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContactInfo() {
            return contactInfo;
        }

        public void setContactInfo(String contactInfo) {
            this.contactInfo = contactInfo;
        }

        public String getAddressId() {
            return addressId;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public int getProvinceCode() {
            return provinceCode;
        }

        public void setProvinceCode(int provinceCode) {
            this.provinceCode = provinceCode;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public int getCityCode() {
            return cityCode;
        }

        public void setCityCode(int cityCode) {
            this.cityCode = cityCode;
        }

        public String getCounty() {
            return county;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public int getCountyCode() {
            return countyCode;
        }

        public void setCountyCode(int countyCode) {
            this.countyCode = countyCode;
        }

        public String getTown() {
            return town;
        }

        public void setTown(String town) {
            this.town = town;
        }

        public int getTownCode() {
            return townCode;
        }

        public void setTownCode(int townCode) {
            this.townCode = townCode;
        }

        public String getStreet1() {
            return street1;
        }

        public void setStreet1(String street1) {
            this.street1 = street1;
        }
    }
}
