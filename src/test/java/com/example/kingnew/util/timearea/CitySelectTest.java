/*
 * Walks the region pickers that the add screens use. pick taps list rows by their text, in order,
 * and returns the RESULT_OK intent. CitySelect takes three taps, for province, city and district,
 * and returns their names, their ids and the joined name. The result holds no town: the test reads
 * towns from the wheelcity table of the test database by district id and passes their names to
 * City_ZhenSelect, which returns the picked name and its index. A town given at start comes back
 * unchanged even when another area is picked.
 */
package com.example.kingnew.util.timearea;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class CitySelectTest extends AppTestBase {

    /** Taps the rows with these names in turn and returns the screen's result. */
    private Intent pick(Activity screen, String... names) {
        ListView list = (ListView) screen.findViewById(R.id.region_list);
        for (String name : names) {
            int position = 0;
            // The scan has no end check, so every name passed must be one of the rows shown.
            while (!name.equals(list.getItemAtPosition(position))) {
                position++;
            }
            // Each tap replaces the rows with the next level, so the next name is looked up among
            // the new rows.
            list.performItemClick(null, position, list.getItemIdAtPosition(position));
        }
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return shadow.getResultIntent();
    }

    /** A new address, as the add screens pick it: the area, then a town of its district. */
    @Test
    public void picksProvinceCityDistrictAndTown() {
        Intent area = pick(start(CitySelect.class, new Intent()), "广东省", "广州市", "天河区");
        assertEquals("广东省广州市天河区", area.getStringExtra("result"));
        assertEquals("广东省", area.getStringExtra("CurrentProviceName"));
        assertEquals(440000, area.getIntExtra("CurrentProviceNameId", 0));
        assertEquals("广州市", area.getStringExtra("CurrentCityName"));
        assertEquals(440100, area.getIntExtra("CurrentCityNameId", 0));
        assertEquals("天河区", area.getStringExtra("CurrentDistrictName"));
        assertEquals(440106, area.getIntExtra("CurrentDistrictId", 0));
        // A first pick with no town given returns no town extra at all.
        assertFalse(area.hasExtra("CurrentZhenName"));

        // The towns, read as the add screens read them.
        List<String> towns = new ArrayList<>();
        List<Integer> townIds = new ArrayList<>();
        SQLiteDatabase db = getApplicationContext().openOrCreateDatabase("kingnewTest", Context.MODE_PRIVATE, null);
        // Each _ matches one character, so for district 440106 the pattern matches ids 440106
        // followed by three characters, such as 440106001.
        Cursor cursor = db.rawQuery("select * from wheelcity where regionid like '"
                + area.getIntExtra("CurrentDistrictId", 0) + "___'", null);
        while (cursor.moveToNext()) {
            // Column 2 holds the town's name and column 0 its id, kept in the same order.
            towns.add(cursor.getString(2));
            townIds.add(cursor.getInt(0));
        }
        cursor.close();
        db.close();
        assertEquals(Arrays.asList("石牌街道", "林和街道", "沙河街道"), towns);

        // The first town is passed as the current one, while the test picks the second.
        Intent zhen = new Intent().putExtra("zhenDatas", towns.toArray(new String[0]))
                .putExtra("CurrentZhenName", towns.get(0));
        Intent town = pick(start(City_ZhenSelect.class, zhen), "林和街道");
        assertEquals("林和街道", town.getStringExtra("result"));
        // CurrentZhenNamenum is the index into zhenDatas: 1 for 林和街道, which maps to id 440106002
        // in the list read above.
        assertEquals(440106002, (int) townIds.get(town.getIntExtra("CurrentZhenNamenum", -1)));
    }

    /** Reopened on a saved address: the town it was given comes back for the caller to keep. */
    @Test
    public void reopeningHandsTheTownBack() {
        // Starts on 广东省 with the town 石牌街道 (440106001), then picks an area in 山东省.
        Intent start = new Intent().putExtra("CurrentProviceName", "广东省").putExtra("CurrentProviceNameId", 440000)
                .putExtra("CurrentZhenName", "石牌街道").putExtra("CurrentZhenNameId", 440106001);
        Intent area = pick(start(CitySelect.class, start), "山东省", "济南市", "历下区");
        assertEquals("山东省济南市历下区", area.getStringExtra("result"));
        assertEquals(370102, area.getIntExtra("CurrentDistrictId", 0));
        assertEquals("石牌街道", area.getStringExtra("CurrentZhenName"));
        // The town comes back as given although it lies outside the new district; dropping it is
        // left to the caller.
        assertEquals(440106001, area.getIntExtra("CurrentZhenNameId", 0));
    }

    /**
     * Only used to open the test database above.
     */
    private static Context getApplicationContext() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
