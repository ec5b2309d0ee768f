/*
 * Lets the user tick crops for the customer list's filter. The previously chosen names come in
 * with the intent and only decide which boxes start checked. The crop names come from the server,
 * and one checkbox per name is added to a linear layout. On confirm, the ticked boxes' texts are
 * returned in the same extra name.
 */
package com.example.kingnew.basis.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.network.ApiClient;
import com.example.kingnew.network.apiInterface.CodeAnswerListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Picks, for the customer list's filter, some of the crops that the store's customers plant.
 * Extra in and out: cropsList (ArrayList of crop names).
 */
public class CustomerPlantCropSelectActivity extends BaseActivity {

    private LinearLayout cropsLl;
    /**
     * Used only to pre-check boxes when the server's list arrives; the result is rebuilt from the
     * boxes.
     */
    private ArrayList<String> selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_plant_crop_select);
        cropsLl = (LinearLayout) findViewById(R.id.crops_ll);
        selected = getIntent().getStringArrayListExtra("cropsList");
        // A missing extra means no box starts checked.
        if (selected == null) {
            selected = new ArrayList<>();
        }
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.confirm_btn).setOnClickListener(this);
        showLoading();
        ApiClient.cropApi.getCustomerCrops(new CodeAnswerListener(this) {
            @Override
            public void onOk(JSONObject answer) throws JSONException {
                JSONArray crops = answer.optJSONArray("data");
                // The null test in the loop condition covers an answer without "data": no boxes
                // are added and the no-data view appears.
                for (int i = 0; crops != null && i < crops.length(); i++) {
                    CheckBox box = new CheckBox(mContext);
                    box.setText(crops.getString(i));
                    // Matching is by exact name, so a chosen name that differs in spelling starts
                    // unchecked.
                    box.setChecked(selected.contains(crops.getString(i)));
                    cropsLl.addView(box);
                }
                findViewById(R.id.no_data_tv).setVisibility(cropsLl.getChildCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            protected void onLoadEnd() {
                hideLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.confirm_btn) {
            super.onClick(v);
            return;
        }
        // The result follows the server's order and holds only names that are on screen. Given
        // ["rice", "corn"] and a server list ["corn", "tea"], ticking tea returns ["corn", "tea"],
        // and rice is dropped.
        ArrayList<String> crops = new ArrayList<>();
        for (int i = 0; i < cropsLl.getChildCount(); i++) {
            CheckBox box = (CheckBox) cropsLl.getChildAt(i);
            if (box.isChecked()) {
                crops.add(box.getText().toString());
            }
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("cropsList", crops));
        finish();
    }
}
