/*
 * Holds a company's registration details as twelve string fields, each reached through its own
 * getter and setter with no validation or conversion. Fields start as null and keep whatever a
 * setter last stored. EnterpriseInfoBean declares the same field names, but the two classes share
 * no supertype, so one cannot be passed where the other is expected and copying between them goes
 * field by field.
 */
package com.example.kingnew.javabean;

public class CusCompanyInfoBean {

    private String addressCode;
    private String businessLicenseCode;
    private String businessScope;
    private String corporateName;
    private String corporateNo;
    private String enterPriseName;
    private String legalRepresentative;
    /**
     * openTime, validityFrom and validityTo are plain strings; no date parsing happens, so their
     * format and order are whatever the caller supplies.
     */
    private String openTime;
    private String phone;
    /**
     * Stored as text, so any units or separators are kept; arithmetic on it needs the caller to
     * parse it first.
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
