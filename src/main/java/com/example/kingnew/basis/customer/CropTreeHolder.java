package com.example.kingnew.basis.customer;

import com.example.kingnew.javabean.CropTreeBean;

/**
 * The crop tree once loaded, kept for the rest of the run so the crop picker asks for it once.
 */
public class CropTreeHolder {

    public static CropTreeBean cropTree;
}
