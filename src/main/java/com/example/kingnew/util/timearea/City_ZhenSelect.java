/*
 * Shows the names the caller passes as a single-choice list, checks the one equal to the current
 * name, and on a tap returns that name with its index and closes. The array read in onCreate is
 * kept in a field so onItemClick can map a tapped position back to its name, and the list is built
 * over that same array, so positions agree.
 */
package com.example.kingnew.util.timearea;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;

import java.util.Arrays;

/**
 * Picks one of the names the caller passes in "zhenDatas" (the towns of an area, or any list),
 * with "CurrentZhenName" marked. Returns "result" (the name) and "CurrentZhenNamenum" (its
 * position in "zhenDatas").
 */
public class City_ZhenSelect extends BaseActivity implements AdapterView.OnItemClickListener {

    private String[] zhenDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region_select);
        zhenDatas = getIntent().getStringArrayExtra("zhenDatas");
        // A missing extra becomes an empty array, so the adapter and the lookup below get a list
        // with no rows rather than null.
        if (zhenDatas == null) {
            zhenDatas = new String[0];
        }
        ListView listView = (ListView) findViewById(R.id.region_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, zhenDatas));
        // indexOf compares with equals and gives -1 when no entry matches, so then nothing is
        // checked, and with duplicates the first match wins; for example names {A, B, C} with
        // current B check row 1.
        int current = Arrays.asList(zhenDatas).indexOf(getIntent().getStringExtra("CurrentZhenName"));
        if (current >= 0) {
            listView.setItemChecked(current, true);
        }
        listView.setOnItemClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // The position indexes zhenDatas directly because the adapter shows that same array.
        data.putExtra("result", zhenDatas[position]);
        data.putExtra("CurrentZhenNamenum", position);
        setResult(RESULT_OK, data);
        finish();
    }
}
