/*
 * Edits a customer's planted crops as rows in cropsLl, each holding a crop name and an editable
 * area. onCreate builds rows from the incoming cropList extra. The add button starts the crop
 * picker, and onActivityResult appends the chosen crop with an empty area unless a row with that
 * name already exists. save reads the rows back in screen order, stops at any row whose area is
 * not positive, and otherwise returns them as cropList with RESULT_OK. The rows are the only
 * state: there is no separate list, so what is on screen is what gets saved.
 */
package com.example.kingnew.basis.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.javabean.PlantCropBean;
import com.example.kingnew.util.text.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The crops that a customer plants, each with its area in mu: crops are added through the crop
 * picker and removed by their row's button.
 * Extra in and out: cropList (a List of PlantCropBean).
 */
public class PlantCropListActivity extends BaseActivity {

    /**
     * Ties the picker's answer to this screen in onActivityResult, which ignores every other
     * request code.
     */
    private static final int REQUEST_CROP = 1;

    /**
     * Holds one item_plant_crop row per crop; save and the duplicate check walk its children and
     * read crop_name_tv and area_et, so every child must be such a row.
     */
    private LinearLayout cropsLl;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plant_crop_list);
        cropsLl = (LinearLayout) findViewById(R.id.crops_ll);
        for (int id : new int[]{R.id.back_btn, R.id.add_crop_btn, R.id.save_btn}) {
            findViewById(id).setOnClickListener(this);
        }
        // Unchecked cast, so the caller must put a List of PlantCropBean; a missing extra leaves
        // the screen with no rows.
        List<PlantCropBean> crops = (List<PlantCropBean>) getIntent().getSerializableExtra("cropList");
        if (crops != null) {
            for (PlantCropBean crop : crops) {
                addRow(crop.getCrop(), crop.getPlantingArea());
            }
        }
    }

    private void addRow(String crop, String area) {
        final View row = getLayoutInflater().inflate(R.layout.item_plant_crop, cropsLl, false);
        ((TextView) row.findViewById(R.id.crop_name_tv)).setText(crop);
        ((EditText) row.findViewById(R.id.area_et)).setText(area);
        // The listener captures its own row, so a delete removes exactly that row and nothing else
        // needs updating.
        row.findViewById(R.id.delete_btn).setOnClickListener(v -> cropsLl.removeView(row));
        cropsLl.addView(row);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_crop_btn) {
            startActivityForResult(new Intent(this, CropSelectActivity.class), REQUEST_CROP);
        } else if (v.getId() == R.id.save_btn) {
            save();
        } else {
            // back_btn reaches here and is left to BaseActivity.
            super.onClick(v);
        }
    }

    private void save() {
        ArrayList<PlantCropBean> crops = new ArrayList<>();
        for (int i = 0; i < cropsLl.getChildCount(); i++) {
            View row = cropsLl.getChildAt(i);
            String crop = ((TextView) row.findViewById(R.id.crop_name_tv)).getText().toString();
            String area = ((EditText) row.findViewById(R.id.area_et)).getText().toString().trim();
            // The first row whose trimmed area does not parse above zero aborts the save with a
            // toast naming that crop, and nothing is returned; rows added from the picker start
            // empty, so each must be filled in first.
            if (StringUtil.parseDouble(area) <= 0) {
                showToast("请输入" + crop + "的种植面积");
                return;
            }
            crops.add(new PlantCropBean(crop, area));
        }
        Intent data = new Intent();
        // An ArrayList is Serializable, matching the getSerializableExtra read in onCreate.
        data.putExtra("cropList", crops);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or one without data leaves the rows unchanged.
        if (requestCode != REQUEST_CROP || resultCode != RESULT_OK || data == null) {
            return;
        }
        // Matching is by exact text against every row's name: with rows A and B, picking B only
        // shows a toast, while picking C appends C with an empty area.
        String crop = data.getStringExtra("cropName");
        for (int i = 0; i < cropsLl.getChildCount(); i++) {
            if (crop.equals(((TextView) cropsLl.getChildAt(i).findViewById(R.id.crop_name_tv)).getText().toString())) {
                showToast("已添加" + crop);
                return;
            }
        }
        addRow(crop, "");
    }
}
