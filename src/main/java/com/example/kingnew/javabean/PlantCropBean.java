package com.example.kingnew.javabean;

import java.io.Serializable;

/**
 * A crop that a customer plants and its area in mu.
 */
public class PlantCropBean implements Serializable {

    private String crop;
    private String plantingArea;

    public PlantCropBean() {
    }

    public PlantCropBean(String crop, String plantingArea) {
        this.crop = crop;
        this.plantingArea = plantingArea;
    }

    public String getCrop() {
        return crop;
    }

    public String getPlantingArea() {
        return plantingArea;
    }
}
