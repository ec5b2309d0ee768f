package com.example.kingnew.javabean;

/**
 * A packaging kind that the store has recycled and may dispose of (handle/canHandleTypes);
 * selected marks it as picked for the order.
 */
public class HandleOrgTypesListBean {

    private String propertyIdStr;
    private String propertyName;
    private boolean selected;

    public String getPropertyIdStr() {
        return propertyIdStr;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
