/*
 * Unwraps a page of ID-card check records as data, then its content list; either may be null when
 * absent, so callers check both before iterating.
 */
package com.example.kingnew.javabean;

import java.util.List;

/**
 * A page of the store's used ID-card checks (idcardscan/bdIdCardScanHistory).
 */
public class IdentifyHistoryBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }
    }

    /** One check: whose card and when. */
    public static class ContentBean {
        private String name;
        private String idCardNo;
        /**
         * Kept as text as received; nothing here parses it into a date.
         */
        private String createTime;

        public String getName() {
            return name;
        }

        public String getIdCardNo() {
            return idCardNo;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
