package com.example.kingnew.javabean;

import java.util.List;

/**
 * The crop tree of constant/queryCropTree: categories, each with its crops.
 */
public class CropTreeBean {

    private List<ChildBean> child;

    public List<ChildBean> getChild() {
        return child;
    }

    public static class ChildBean {
        private String name;
        private List<ChildBean> child;

        public String getName() {
            return name;
        }

        public List<ChildBean> getChild() {
            return child;
        }
    }
}
