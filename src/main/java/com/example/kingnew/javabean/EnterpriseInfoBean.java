/*
 * Holds a company's registration details in twelve string fields, each with a plain getter and
 * setter that store and return the value unchanged. Nothing validates or converts the values, and
 * every field is null until set. Its field names match CusCompanyInfoBean exactly, yet the classes
 * are unrelated types, so moving data between them means copying each field.
 */
package com.example.kingnew.javabean;

public class EnterpriseInfoBean {

    private String addressCode;
    private String businessLicenseCode;
    private String businessScope;
    private String corporateName;
    private String corporateNo;
    /**
     * The field name keeps its mixed-case spelling, so the accessors are getEnterPriseName and
     * setEnterPriseName.
     */
    private String enterPriseName;
    private String legalRepresentative;
    /**
     * openTime and both validity fields are kept as strings with no parsing, so no check covers
     * their format or that validityFrom comes before validityTo.
     */
    private String openTime;
    private String phone;
    /**
     * Registered funds are kept as text rather than a number, so the caller must parse the value
     * before any arithmetic.
     */
    private String registerFunds;
    private String validityFrom;
    private String validityTo;

    public String getAddressCode() {
        return addressCode;
    }

    public void setAddressCode(String addressCode) {
        this.addressCode = addressCode;
    }

    public String getBusinessLicenseCode() {
        return businessLicenseCode;
    }

    public void setBusinessLicenseCode(String businessLicenseCode) {
        this.businessLicenseCode = businessLicenseCode;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
    }

    public String getCorporateName() {
        return corporateName;
    }

    public void setCorporateName(String corporateName) {
        this.corporateName = corporateName;
    }

    public String getCorporateNo() {
        return corporateNo;
    }

    public void setCorporateNo(String corporateNo) {
        this.corporateNo = corporateNo;
    }

    public String getEnterPriseName() {
        return enterPriseName;
    }

    public void setEnterPriseName(String enterPriseName) {
        this.enterPriseName = enterPriseName;
    }

    public String getLegalRepresentative() {
        return legalRepresentative;
    }

    public void setLegalRepresentative(String legalRepresentative) {
        this.legalRepresentative = legalRepresentative;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRegisterFunds() {
        return registerFunds;
    }

    public void setRegisterFunds(String registerFunds) {
        this.registerFunds = registerFunds;
    }

    public String getValidityFrom() {
        return validityFrom;
    }

    public void setValidityFrom(String validityFrom) {
        this.validityFrom = validityFrom;
    }

    public String getValidityTo() {
        return validityTo;
    }

    public void setValidityTo(String validityTo) {
        this.validityTo = validityTo;
    }
}
