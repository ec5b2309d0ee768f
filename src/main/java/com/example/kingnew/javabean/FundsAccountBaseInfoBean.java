/*
 * Holds a funds account's identifiers together with merchant and terminal details, using plain
 * getters and setters and no validation. Object fields start as null and the two long ids as 0.
 */
package com.example.kingnew.javabean;

public class FundsAccountBaseInfoBean {

    /**
     * Both ids are longs defaulting to 0, so an unset id reads the same as an explicit 0.
     */
    private long fundsAccountId;
    private long groupId;
    private String terminalSn;
    private String merchantName;
    private String merchantSn;
    private String bankAccountPhoneNo;

    public long getFundsAccountId() {
        return fundsAccountId;
    }

    public void setFundsAccountId(long fundsAccountId) {
        this.fundsAccountId = fundsAccountId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getTerminalSn() {
        return terminalSn;
    }

    public void setTerminalSn(String terminalSn) {
        this.terminalSn = terminalSn;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantSn() {
        return merchantSn;
    }

    public void setMerchantSn(String merchantSn) {
        this.merchantSn = merchantSn;
    }

    public String getBankAccountPhoneNo() {
        return bankAccountPhoneNo;
    }

    public void setBankAccountPhoneNo(String bankAccountPhoneNo) {
        this.bankAccountPhoneNo = bankAccountPhoneNo;
    }
}
