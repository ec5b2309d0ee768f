package com.example.kingnew.javabean;

import java.io.Serializable;

/**
 * One choice of a grid of types (customer type, paper size, payment type) and whether it is
 * selected.
 */
public class BillTypeBean implements Serializable {

    private String type;
    private boolean isSelected;

    public BillTypeBean() {
    }

    public BillTypeBean(String type, boolean isSelected) {
        this.type = type;
        this.isSelected = isSelected;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
