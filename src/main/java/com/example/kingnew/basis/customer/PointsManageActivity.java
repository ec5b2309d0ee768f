/*
 * Shows and changes one customer's points on the server. Both the first load and each change go
 * through send, which posts storeId, the customerId extra and a signed points amount to the user
 * service, then writes the answer's remainPoint into the label. onCreate asks with
 * get-store-customer-with-app and 0 points. Add and deduct read a positive whole number from the
 * field and send it unchanged or negated. A successful update clears the field and sets RESULT_OK
 * so the caller knows to refresh.
 */
package com.example.kingnew.basis.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.network.apiInterface.RequestListenerWithCheck;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A customer's points: shows what is left and adds or deducts points.
 * Extra: customerId. RESULT_OK after a change.
 */
public class PointsManageActivity extends BaseActivity {

    private TextView pointsTv;
    private EditText pointsEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_manage);
        pointsTv = (TextView) findViewById(R.id.points_tv);
        pointsEt = (EditText) findViewById(R.id.points_et);
        for (int id : new int[]{R.id.back_btn, R.id.add_points_btn, R.id.deduct_points_btn}) {
            findViewById(id).setOnClickListener(this);
        }
        send("get-store-customer-with-app", 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the two points buttons continue; back_btn and any other view go to BaseActivity.
        if (id != R.id.add_points_btn && id != R.id.deduct_points_btn) {
            super.onClick(v);
            return;
        }
        int points;
        try {
            points = Integer.parseInt(pointsEt.getText().toString().trim());
        } catch (NumberFormatException e) {
            points = 0;
        }
        if (points <= 0) {
            showToast("请输入积分");
            return;
        }
        // Deduct sends the negated amount: 15 entered with deduct posts -15 to the same update
        // action.
        send("update-customer-points-with-app", id == R.id.add_points_btn ? points : -points);
    }

    /**
     * action is final because the callback reads it to tell an update from the first load.
     */
    private void send(final String action, int points) {
        Map<String, Object> params = new HashMap<>();
        params.put("storeId", GlobalData.storeId);
        params.put("customerId", getIntent().getStringExtra("customerId"));
        params.put("points", points);
        showLoading();
        ApiClient.request("user", action, params, new RequestListenerWithCheck(this) {
            @Override
            public void onCheckedSuccess(String response) {
                // get returns the JsonElement itself, so the label shows its JSON text, for
                // example 120 for a numeric value.
                pointsTv.setText("剩余积分：" + GsonUtils.fromJsonClass(response, JsonObject.class).get("remainPoint"));
                // Only update actions clear the input and mark a change; the first load never sets
                // a result.
                if (action.startsWith("update")) {
                    pointsEt.setText("");
                    setResult(RESULT_OK);
                }
            }

            @Override
            protected void onLoadEnd() {
                hideLoading();
            }
        });
    }
}
