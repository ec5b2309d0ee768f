package com.example.kingnew.javabean;

import java.util.List;

/**
 * A packaging category of the recycle catalogue (packproperty/getAllProperty): its id and name,
 * the title of its children's level, and its children, nested the same way.
 */
public class PackPropertyCategoryBean {

    private int propertyId;
    private String propertyName;
    private String typeName;
    private List<ChildPropBean> childProp;

    public int getPropertyId() {
        return propertyId;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getTypeName() {
        return typeName;
    }

    public List<ChildPropBean> getChildProp() {
        return childProp;
    }

    /** A child category: the same fields, nested the same way. */
    public static class ChildPropBean extends PackPropertyCategoryBean {
    }
}
