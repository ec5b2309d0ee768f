/*
 * Holds one application record as a mutable set of fields: bank account details, store and company
 * details, identity document details, four int codes and, for each pictured document, an image id
 * and an image URL. There is no logic beyond getters and setters, so every value is stored and
 * returned exactly as given, with no validation, trimming or format check. Object fields start as
 * null and numeric ones as 0 until a setter runs. No equals, hashCode or toString is declared, so
 * two instances holding the same data are not equal and print in the default Object form.
 */
package com.example.kingnew.javabean;

public class ApplyDetailsBean {

    /**
     * Defaults to 0, and setApplyId accepts any long, so an id of 0 cannot be told apart from one
     * that was never set.
     */
    private long applyId;
    private String bankAccountName;
    private String bankArea;
    private String storeName;
    private String bankName;
    private String corpAddress;
    private String storeNameImgId;
    private String corpNo;
    /**
     * The store inside image ids are three numbered fields (1, 2 and 3) rather than a collection,
     * so code that walks them must read or write each slot itself.
     */
    private String storeInsideImgId1;
    /**
     * Both identify dates are plain strings with no parsing, so nothing checks their format or
     * that the begin date comes before the end date.
     */
    private String identifyBeginDate;
    private String storeInsideImgId3;
    private String identifyEndDate;
    private String storePermitImgId;
    private String storeInsideImgId2;
    private String bankPermitImgId;
    /**
     * Kept as a String, so leading zeros survive and there is no length limit such as a long would
     * impose.
     */
    private String bankAccountNo;
    private String corpName;
    /**
     * applyStatus, applyType, identifyType and accountType are raw ints; no constants or ranges
     * are defined here, so any int is accepted and 0 is the value before any setter call.
     */
    private int applyStatus;
    private int applyType;
    private int identifyType;
    private String representativeName;
    private int accountType;
    private String contactName;

    private String businessLicenseImgId; //营业执照
    private String storeAddress;
    private String storeNoImgId;
    private String contactPhoneNo;
    private String bankBranchName;

    /**
     * Each ImgURL field matches an ImgId field above only by name; no code links them, so setting
     * an id leaves its URL unchanged and the reverse, and callers must keep each pair in step.
     */
    private String storeInsideImgURL1;
    private String storeInsideImgURL2;
    private String storeInsideImgURL3;
    private String storeNameImgURL;
    private String storePermitImgURL;
    private String storeNoImgURL;
    private String idCardFrontImgURL;
    private String idCardBackImgURL;
    private String bankPermitImgURL;
    private String businessLicenseImgURL;

    private String idCardFrontImgId;
    private String idCardBackImgId;

    /**
     * A String rather than a number, so any non-digit characters and leading zeros are kept as
     * given.
     */
    private String idCardNo;

    /**
     * Separate from contactPhoneNo; setting one phone field never changes the other.
     */
    private String bankAccountPhoneNo;

    /**
     * Each accessor reads or writes exactly one field with no side effect, so the order of setter
     * calls does not matter and a later call simply overwrites an earlier one.
     */
    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public long getApplyId() {
        return applyId;
    }

    public void setApplyId(long applyId) {
        this.applyId = applyId;
    }

    public String getIdCardBackImgId() {
        return idCardBackImgId;
    }

    public void setIdCardBackImgId(String idCardBackImgId) {
        this.idCardBackImgId = idCardBackImgId;
    }

    public String getBankAccountNo() {
        return bankAccountNo;
    }

    public void setBankAccountNo(String bankAccountNo) {
        this.bankAccountNo = bankAccountNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    /**
     * Any int is stored; nothing checks that the value is a known status or that it only moves in
     * one direction.
     */
    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getIdCardFrontImgId() {
        return idCardFrontImgId;
    }

    public void setIdCardFrontImgId(String idCardFrontImgId) {
        this.idCardFrontImgId = idCardFrontImgId;
    }

    public String getBankAccountPhoneNo() {
        return bankAccountPhoneNo;
    }

    public void setBankAccountPhoneNo(String bankAccountPhoneNo) {
        this.bankAccountPhoneNo = bankAccountPhoneNo;
    }

    public String getStoreNoImgId() {
        return storeNoImgId;
    }

    public void setStoreNoImgId(String storeNoImgId) {
        this.storeNoImgId = storeNoImgId;
    }

    public int getApplyType() {
        return applyType;
    }

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }

    public String getStoreInsideImgId1() {
        return storeInsideImgId1;
    }

    /**
     * Setting slot 1 does not shift or clear slots 2 and 3; each slot keeps whatever was last set
     * there, null by default.
     */
    public void setStoreInsideImgId1(String storeInsideImgId1) {
        this.storeInsideImgId1 = storeInsideImgId1;
    }

    public String getStoreInsideImgId2() {
        return storeInsideImgId2;
    }

    public void setStoreInsideImgId2(String storeInsideImgId2) {
        this.storeInsideImgId2 = storeInsideImgId2;
    }

    public String getStorePermitImgId() {
        return storePermitImgId;
    }

    public void setStorePermitImgId(String storePermitImgId) {
        this.storePermitImgId = storePermitImgId;
    }

    public String getStoreInsideImgId3() {
        return storeInsideImgId3;
    }

    public void setStoreInsideImgId3(String storeInsideImgId3) {
        this.storeInsideImgId3 = storeInsideImgId3;
    }

    public String getBankAccountName() {
        return bankAccountName;
    }

    public void setBankAccountName(String bankAccountName) {
        this.bankAccountName = bankAccountName;
    }

    public String getStoreNameImgId() {
        return storeNameImgId;
    }

    public void setStoreNameImgId(String storeNameImgId) {
        this.storeNameImgId = storeNameImgId;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public String getCorpNo() {
        return corpNo;
    }

    public void setCorpNo(String corpNo) {
        this.corpNo = corpNo;
    }

    public String getCorpAddress() {
        return corpAddress;
    }

    public void setCorpAddress(String corpAddress) {
        this.corpAddress = corpAddress;
    }

    public String getBankPermitImgId() {
        return bankPermitImgId;
    }

    public void setBankPermitImgId(String bankPermitImgId) {
        this.bankPermitImgId = bankPermitImgId;
    }

    public String getBusinessLicenseImgId() {
        return businessLicenseImgId;
    }

    /**
     * Only the id changes; getBusinessLicenseImgURL still returns whatever URL was last set, which
     * may belong to an earlier image.
     */
    public void setBusinessLicenseImgId(String businessLicenseImgId) {
        this.businessLicenseImgId = businessLicenseImgId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhoneNo() {
        return contactPhoneNo;
    }

    public void setContactPhoneNo(String contactPhoneNo) {
        this.contactPhoneNo = contactPhoneNo;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getRepresentativeName() {
        return representativeName;
    }

    public void setRepresentativeName(String representativeName) {
        this.representativeName = representativeName;
    }

    public String getStoreInsideImgURL3() {
        return storeInsideImgURL3;
    }

    /**
     * The URL accessors for the three inside images are declared in the order 3, 2, 1, but each
     * one touches only its own slot.
     */
    public void setStoreInsideImgURL3(String storeInsideImgURL3) {
        this.storeInsideImgURL3 = storeInsideImgURL3;
    }

    public String getStoreInsideImgURL2() {
        return storeInsideImgURL2;
    }

    public void setStoreInsideImgURL2(String storeInsideImgURL2) {
        this.storeInsideImgURL2 = storeInsideImgURL2;
    }

    public String getStoreInsideImgURL1() {
        return storeInsideImgURL1;
    }

    public void setStoreInsideImgURL1(String storeInsideImgURL1) {
        this.storeInsideImgURL1 = storeInsideImgURL1;
    }

    public String getStoreNameImgURL() {
        return storeNameImgURL;
    }

    public void setStoreNameImgURL(String storeNameImgURL) {
        this.storeNameImgURL = storeNameImgURL;
    }

    public String getStorePermitImgURL() {
        return storePermitImgURL;
    }

    public void setStorePermitImgURL(String storePermitImgURL) {
        this.storePermitImgURL = storePermitImgURL;
    }

    public String getStoreNoImgURL() {
        return storeNoImgURL;
    }

    public void setStoreNoImgURL(String storeNoImgURL) {
        this.storeNoImgURL = storeNoImgURL;
    }

    public String getIdCardFrontImgURL() {
        return idCardFrontImgURL;
    }

    public void setIdCardFrontImgURL(String idCardFrontImgURL) {
        this.idCardFrontImgURL = idCardFrontImgURL;
    }

    public String getIdCardBackImgURL() {
        return idCardBackImgURL;
    }

    public void setIdCardBackImgURL(String idCardBackImgURL) {
        this.idCardBackImgURL = idCardBackImgURL;
    }

    public String getBankPermitImgURL() {
        return bankPermitImgURL;
    }

    public void setBankPermitImgURL(String bankPermitImgURL) {
        this.bankPermitImgURL = bankPermitImgURL;
    }

    public String getBusinessLicenseImgURL() {
        return businessLicenseImgURL;
    }

    public void setBusinessLicenseImgURL(String businessLicenseImgURL) {
        this.businessLicenseImgURL = businessLicenseImgURL;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    /**
     * bankArea, bankName and bankBranchName are independent strings; no check ties a branch to its
     * bank or area.
     */
    public String getBankArea() {
        return bankArea;
    }

    public void setBankArea(String bankArea) {
        this.bankArea = bankArea;
    }

    public String getBankBranchName() {
        return bankBranchName;
    }

    public void setBankBranchName(String bankBranchName) {
        this.bankBranchName = bankBranchName;
    }

    /**
     * Returns 0 until setIdentifyType is called, the same value as an explicit 0.
     */
    public int getIdentifyType() {
        return identifyType;
    }

    public void setIdentifyType(int identifyType) {
        this.identifyType = identifyType;
    }

    public String getIdentifyBeginDate() {
        return identifyBeginDate;
    }

    public void setIdentifyBeginDate(String identifyBeginDate) {
        this.identifyBeginDate = identifyBeginDate;
    }

    public String getIdentifyEndDate() {
        return identifyEndDate;
    }

    /**
     * Accepts any string, including null or empty, and does not compare it with identifyBeginDate.
     */
    public void setIdentifyEndDate(String identifyEndDate) {
        this.identifyEndDate = identifyEndDate;
    }
}
