/*
 * Describes one customer entry that can be serialized and sorted by the spelling held in
 * customerNameSpell. Most string fields start as empty strings and two as the string "0", so a
 * fresh instance prints and sorts without null values in those fields; portraitImgURL and idCardNo
 * start as null. Setters store whatever they receive, including null, which replaces those
 * defaults. compareTo looks only at the spelling, while equals and hashCode are not overridden, so
 * ordering and equality follow different rules.
 */
package com.example.kingnew.javabean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding,
 * removing or retyping a field changes it, and bytes written before the change no longer
 * deserialize.
 */
public class CustomerListBean implements Serializable, Comparable<CustomerListBean> {

    private String customerName = "";

    /**
     * customerId and account default to the text "0" rather than an empty string; being strings,
     * any numeric use needs parsing.
     */
    private String customerId = "0";

    private int isAccountCSQK = 0;

    private String address = "";

    private int status = 0;

    private long userId = 0;

    private String firstLatter = "";

    private int isAccountCSYE = 0;

    private String screenName = "";

    private String userName = "";

    private String account = "0";

    private String storeUserName = "";

    private String customerNameSpell = "";

    private long remainPoint = 0;

    private String portraitImgURL;
    private String idCardNo;

    /**
     * Has no initializer, unlike the fields above, but as an int it still starts at 0.
     */
    private int identityStatus;

    public int getIdentityStatus() {
        return identityStatus;
    }

    public void setIdentityStatus(int identityStatus) {
        this.identityStatus = identityStatus;
    }

    public String getCustomerName() {
        return customerName;
    }

    /**
     * Accepts null, which replaces the empty default; toString then prints null for this field.
     */
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public int getIsAccountCSQK() {
        return isAccountCSQK;
    }

    public void setIsAccountCSQK(int isAccountCSQK) {
        this.isAccountCSQK = isAccountCSQK;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getFirstLatter() {
        return firstLatter;
    }

    public void setFirstLatter(String firstLatter) {
        this.firstLatter = firstLatter;
    }

    public int getIsAccountCSYE() {
        return isAccountCSYE;
    }

    public void setIsAccountCSYE(int isAccountCSYE) {
        this.isAccountCSYE = isAccountCSYE;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getStoreUserName() {
        return storeUserName;
    }

    public void setStoreUserName(String storeUserName) {
        this.storeUserName = storeUserName;
    }

    public String getCustomerNameSpell() {
        return customerNameSpell;
    }

    public void setCustomerNameSpell(String customerNameSpell) {
        this.customerNameSpell = customerNameSpell;
    }

    public long getRemainPoint() {
        return remainPoint;
    }

    public void setRemainPoint(long remainPoint) {
        this.remainPoint = remainPoint;
    }

    public String getPortraitImgURL() {
        return portraitImgURL;
    }

    public void setPortraitImgURL(String portraitImgURL) {
        this.portraitImgURL = portraitImgURL;
    }

    /**
     * Compares customerNameSpell with String.compareTo, which is case-sensitive and works by
     * UTF-16 code unit. For example, "Zhang" sorts before "li" because 'Z' is 90 and 'l' is 108.
     * A null or empty spelling sorts before every other spelling and equal to another empty one.
     * another is dereferenced without a check, so it must be non-null.
     */
    @Override
    public int compareTo(@NonNull CustomerListBean another) {
        // The empty test must come before String.compareTo, which would throw on a null spelling.
        // Trace: this spelling empty and the other "li" gives Boolean.compare(false, true) = -1;
        // both empty gives Boolean.compare(false, false) = 0.
        if (TextUtils.isEmpty(getCustomerNameSpell()) || TextUtils.isEmpty(another.getCustomerNameSpell()))
            return Boolean.compare(!TextUtils.isEmpty(getCustomerNameSpell()), !TextUtils.isEmpty(another.getCustomerNameSpell()));
        // Reached only when both spellings are non-empty; for example "wang" against "zhao" is
        // negative because 'w' (119) is less than 'z' (122). Equal spellings return 0 even for
        // different customerId values, so a TreeSet keeps only one of those customers.
        return getCustomerNameSpell().compareTo(another.getCustomerNameSpell());
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    @Override
    public String toString() {
        // Lists all seventeen fields in declaration order; string fields are wrapped in single
        // quotes and nulls print as the text null, so an empty name shows as customerName=''.
        return "CustomerListBean{" +
                "customerName='" + customerName + '\'' +
                ", customerId='" + customerId + '\'' +
                ", isAccountCSQK=" + isAccountCSQK +
                ", address='" + address + '\'' +
                ", status=" + status +
                ", userId=" + userId +
                ", firstLatter='" + firstLatter + '\'' +
                ", isAccountCSYE=" + isAccountCSYE +
                ", screenName='" + screenName + '\'' +
                ", userName='" + userName + '\'' +
                ", account='" + account + '\'' +
                ", storeUserName='" + storeUserName + '\'' +
                ", customerNameSpell='" + customerNameSpell + '\'' +
                ", remainPoint=" + remainPoint +
                ", portraitImgURL='" + portraitImgURL + '\'' +
                ", idCardNo='" + idCardNo + '\'' +
                ", identityStatus=" + identityStatus +
                '}';
    }
}
