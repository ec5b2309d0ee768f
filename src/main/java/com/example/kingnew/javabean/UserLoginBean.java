/*
 * Holds the sign-in answer together with the list of stores the user can enter, each store with
 * its own id, name, group and address. The outer class and the nested StoresBean both implement
 * Serializable, and their fields are Strings, ints and an ArrayList, so the whole answer, stores
 * included, can be passed as one Serializable value. Nothing in this file checks or changes the
 * values.
 */
package com.example.kingnew.javabean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The answer of sign-in: the user, the token and the stores the user may work in.
 */
public class UserLoginBean implements Serializable {

    private String userId;
    private String groupId;
    private String companyId;
    private String userName;
    private String token;
    private int vipState;
    /**
     * The field is declared as ArrayList rather than List, so its declared type is itself
     * Serializable. It is null unless the answer fills it.
     */
    private ArrayList<StoresBean> stores;

    public String getUserId() {
        return userId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public int getVipState() {
        return vipState;
    }

    public ArrayList<StoresBean> getStores() {
        return stores;
    }

    /**
     * StoresBean must stay Serializable as well, or serializing the outer bean would fail as soon
     * as it reaches the stores list.
     */
    public static class StoresBean implements Serializable {

        private String storeId;
        private String storeName;
        private String groupId;
        private String province;
        private int provinceCode;
        private String city;
        private int cityCode;
        private String county;
        private int countyCode;
        private String town;
        private int townCode;
        /**
         * Here the address id is text, not an int as in SupplierMesBean.
         */
        private String addressId;

        public String getStoreId() {
            return storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getProvince() {
            return province;
        }

        public int getProvinceCode() {
            return provinceCode;
        }

        public String getCity() {
            return city;
        }

        public int getCityCode() {
            return cityCode;
        }

        public String getCounty() {
            return county;
        }

        public int getCountyCode() {
            return countyCode;
        }

        public String getTown() {
            return town;
        }

        public int getTownCode() {
            return townCode;
        }

        public String getAddressId() {
            return addressId;
        }
    }
}
