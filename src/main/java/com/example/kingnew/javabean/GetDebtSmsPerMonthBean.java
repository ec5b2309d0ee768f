/*
 * Wraps a reply as code, message and a nested data object, all read through getters only, with
 * fields at their defaults (0 or null) unless filled by reflection.
 */
package com.example.kingnew.javabean;

/**
 * The store's monthly debt-SMS setting: 1 when it is sent automatically, and its signature.
 */
public class GetDebtSmsPerMonthBean {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int, not a boolean, and it reads 0 when absent.
         */
        private int debtSmsPerMonth;
        private String debtSmsNote;

        public int getDebtSmsPerMonth() {
            return debtSmsPerMonth;
        }

        public String getDebtSmsNote() {
            return debtSmsNote;
        }
    }
}
