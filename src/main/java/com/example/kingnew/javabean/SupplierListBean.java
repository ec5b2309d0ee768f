/*
 * A holder with no logic, filled from the supplier list answer: the outer object carries only the
 * list, and each nested SupplierItemBean carries one supplier's id, names, phone, two account
 * balances and a status.
 */
package com.example.kingnew.javabean;

import java.util.List;

/**
 * The store's suppliers as the supplier list answers them.
 */
public class SupplierListBean {

    /**
     * This field has no default, so it is null unless something fills it, and getSuppliers returns
     * it exactly as it is.
     */
    private List<SupplierItemBean> suppliers;

    public List<SupplierItemBean> getSuppliers() {
        return suppliers;
    }

    public static class SupplierItemBean {
        private String supplierId;
        private String supplierName;
        private String storeUserName;
        private String screenName;
        private double advanceAccount;
        private double payableAccount;
        private int status;

        public String getSupplierId() {
            return supplierId;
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

        public double getAdvanceAccount() {
            return advanceAccount;
        }

        public double getPayableAccount() {
            return payableAccount;
        }

        public int getStatus() {
            return status;
        }

        /**
         * This is the only setter in the file. It lets a caller change the status of a supplier it
         * already holds, while every other field keeps the value it was read with.
         */
        public void setStatus(int status) {
            this.status = status;
        }
    }
}
