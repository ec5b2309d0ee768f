/*
 * Carries one customer record as private fields with getters only and no setters or value-taking
 * constructor, so every field keeps its Java default (0 for ints, null for strings and the list)
 * unless something fills it by reflection, as a JSON mapper does. No getter computes, checks or
 * converts anything.
 */
package com.example.kingnew.javabean;

import java.util.List;

/**
 * One customer as user/get-store-customer-with-app answers it: contact, company, address,
 * state, ID card, portrait and planted crops.
 */
public class CustomerMessageBean {

    /**
     * An int flag rather than a boolean, so callers compare it with a number, and an absent value
     * reads 0.
     */
    private int isCompany;
    private String userId;
    private String storeUserName;
    private String screenName;
    private String creditCode;
    private String companyPhone;
    private String companyName;
    private String addressId;
    /**
     * Each address level comes as a name and an int code, and an absent code reads 0, so a real 0
     * can't be told apart from a missing code.
     */
    private String province;
    private int provinceCode;
    private String city;
    private int cityCode;
    private String county;
    private int countyCode;
    private String town;
    private int townCode;
    private String street1;
    private String note;
    private int status;
    private String idCardNo;
    private String portraitImgId;
    private String portraitImgURL;
    /**
     * Null when absent; getCrops returns this same list rather than a copy, so changes a caller
     * makes to it show here.
     */
    private List<PlantCropBean> crops;

    public int getIsCompany() {
        return isCompany;
    }

    public String getUserId() {
        return userId;
    }

    public String getStoreUserName() {
        return storeUserName;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getCreditCode() {
        return creditCode;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getAddressId() {
        return addressId;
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

    public String getStreet1() {
        return street1;
    }

    public String getNote() {
        return note;
    }

    public int getStatus() {
        return status;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public String getPortraitImgId() {
        return portraitImgId;
    }

    public String getPortraitImgURL() {
        return portraitImgURL;
    }

    public List<PlantCropBean> getCrops() {
        return crops;
    }
}
