package com.example.kingnew.javabean;

/**
 * The funds (scan-payment) account overview of a store: its application and whether the account
 * is open (applyStatus 1).
 */
public class ApplyHomeBean {

    private long applyId;
    private int applyStatus;
    private int accountType;
    private int applayType;

    public long getApplyId() {
        return applyId;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public int getAccountType() {
        return accountType;
    }

    public int getApplayType() {
        return applayType;
    }
}
