/*
 * Holds a filing reply as code, message and a nested DataBean, all read through getters only.
 * getData may return null, so code has to be checked before data is read. Every field stays at its
 * Java default unless filled by reflection.
 */
package com.example.kingnew.javabean;

/**
 * The store's filing with the pesticide regulator (source 0 the ledger report, 1 Guangdong,
 * 2 Guangxi, 3 Anhui). Code 200 with data when filed, 201 when the store has not filed yet.
 */
public class ReportCompanyBean {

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
         * Ids, credit codes and the license are kept as text, and nothing here checks their
         * format.
         */
        private String reportCompanyId;
        private String companyName;
        private String creditCode;
        /**
         * The group's name and credit code are separate fields beside the store's own, not derived
         * from them.
         */
        private String groupName;
        private String groupCreditCode;
        private String businessLicense;
        private String reportKey;
        /**
         * These four settings are ints that read 0 when absent, so a real 0 can't be told apart
         * from a missing value.
         */
        private int reportType;
        private int reportPeriod;
        private int reportDate;
        private int reportNotify;
        private String operName;
        private String operPhone;

        public String getReportCompanyId() {
            return reportCompanyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getCreditCode() {
            return creditCode;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getGroupCreditCode() {
            return groupCreditCode;
        }

        public String getBusinessLicense() {
            return businessLicense;
        }

        public String getReportKey() {
            return reportKey;
        }

        public int getReportType() {
            return reportType;
        }

        public int getReportPeriod() {
            return reportPeriod;
        }

        public int getReportDate() {
            return reportDate;
        }

        public int getReportNotify() {
            return reportNotify;
        }

        public String getOperName() {
            return operName;
        }

        public String getOperPhone() {
            return operPhone;
        }
    }
}
