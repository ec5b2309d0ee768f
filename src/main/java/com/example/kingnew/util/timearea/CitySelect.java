package com.example.kingnew.util.timearea;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.db.CustomerDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a province, then a city, then a district from the region table "wheelcity". Returns
 * "CurrentProviceName"/"CurrentProviceNameId", "CurrentCityName"/"CurrentCityNameId",
 * "CurrentDistrictName"/"CurrentDistrictId" (0 for a city without districts) and "result" (the
 * names joined), with the extras it was started with ("CurrentZhenName", "CurrentZhenNameId")
 * handed back, so the caller keeps its town while the area stays the same.
 */
public class CitySelect extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String[] NAME_KEYS = {"CurrentProviceName", "CurrentCityName", "CurrentDistrictName"};
    private static final String[] ID_KEYS = {"CurrentProviceNameId", "CurrentCityNameId", "CurrentDistrictId"};

    private TextView titleTv;
    private ListView listView;
    private final List<String> names = new ArrayList<>();
    private final List<Integer> ids = new ArrayList<>();
    private final List<String> pickedNames = new ArrayList<>();
    private final List<Integer> pickedIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region_select);
        titleTv = (TextView) findViewById(R.id.title_tv);
        listView = (ListView) findViewById(R.id.region_list);
        listView.setOnItemClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        showRegions(0);
    }

    /** Lists the regions under the parent; false when it has none. */
    private boolean showRegions(int parentId) {
        names.clear();
        ids.clear();
        CustomerDao.getInstance(this).loadChildRegions(parentId, ids, names);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        return !ids.isEmpty();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        pickedNames.add(names.get(position));
        pickedIds.add(ids.get(position));
        titleTv.setText(join(pickedNames));
        if (pickedIds.size() < NAME_KEYS.length && showRegions(ids.get(position))) {
            return;
        }
        Intent data = new Intent().putExtras(getIntent());
        for (int i = 0; i < NAME_KEYS.length; i++) {
            data.putExtra(NAME_KEYS[i], i < pickedNames.size() ? pickedNames.get(i) : "");
            data.putExtra(ID_KEYS[i], i < pickedIds.size() ? pickedIds.get(i) : 0);
        }
        data.putExtra("result", join(pickedNames));
        setResult(RESULT_OK, data);
        finish();
    }

    private static String join(List<String> parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            text.append(part);
        }
        return text.toString();
    }
}
