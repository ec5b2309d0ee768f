/*
 * A read-only holder of one supplier's details, with no setters and no logic. Its values come only
 * from how the object is filled: identity, names, phone, a full address split into levels, notes,
 * credit and licence numbers, a status and a member type.
 */
package com.example.kingnew.javabean;

/**
 * One supplier as user/get-store-supplier-with-app answers it.
 */
public class SupplierMesBean {

    private String userId;
    private String supplierName;
    private String storeUserName;
    private String screenName;
    /**
     * In this class addressId is an int. StoresBean in UserLoginBean keeps its addressId as a
     * String.
     */
    private int addressId;
    /**
     * Each place level (province, city, county, town) comes as a pair: the name as text and a
     * numeric code. The int codes read 0 whenever the answer leaves them out.
     */
    private String province;
    private int provinceCode;
    private String city;
    private int cityCode;
    private String county;
    private int countyCode;
    private String town;
    private int townCode;
    /**
     * street1 holds the rest of the address below the town level.
     */
    private String street1;
    private String note;
    private String creditCode;
    /**
     * status and memberType are plain ints with no checks here. Any meaning given to their values
     * belongs to the code that reads them.
     */
    private int status;
    private String businessLicenseNo;
    private int memberType;

    public String getUserId() {
        return userId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getStoreUserName() {
        return storeUserName;
    }

    public String getScreenName() {
        return screenName;
    }

    public int getAddressId() {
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

    public String getCreditCode() {
        return creditCode;
    }

    public int getStatus() {
        return status;
    }

    public String getBusinessLicenseNo() {
        return businessLicenseNo;
    }

    public int getMemberType() {
        return memberType;
    }
}
