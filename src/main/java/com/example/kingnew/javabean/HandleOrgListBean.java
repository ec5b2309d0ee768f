package com.example.kingnew.javabean;

import java.util.List;

/**
 * One page of the store's disposal units (handleorg/selectStoreHandles) and how many there are.
 */
public class HandleOrgListBean {

    private List<ContentBean> content;
    private int total;

    public List<ContentBean> getContent() {
        return content;
    }

    public int getTotal() {
        return total;
    }

    /** A disposal unit: its name, contact and the contact's phone. */
    public static class ContentBean {

        private long handleOrgId;
        private String handleOrgName;
        private String name;
        private String screenName;

        public long getHandleOrgId() {
            return handleOrgId;
        }

        public String getHandleOrgName() {
            return handleOrgName;
        }

        public String getName() {
            return name;
        }

        public String getScreenName() {
            return screenName;
        }
    }
}
