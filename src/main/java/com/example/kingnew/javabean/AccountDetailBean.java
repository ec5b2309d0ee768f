package com.example.kingnew.javabean;

/**
 * A record of the funds account's stream list: a receipt, whose date also names the month whose
 * receipts the record opens.
 */
public class AccountDetailBean extends StreamBean {

    public long getDate() {
        return getCreateDate();
    }
}
