package com.example.kingnew.util.timearea;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a day. In: "dateTime" (ms, the day shown first; 0 or none = today), "beforeTodayLimit"
 * (no day after today), "todayLimit" (no day before today), "keepCurrentTime" (the result keeps
 * the time of day of "dateTime"; otherwise it is the start of the day). Out: "timelong" (ms) and
 * "resultymd" (yyyy-MM-dd).
 */
public class DataTimeSelect extends BaseActivity {

    private DatePicker datePicker;
    private final Calendar picked = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_time_select);
        Intent intent = getIntent();
        long dateTime = intent.getLongExtra("dateTime", 0L);
        if (dateTime > 0L) {
            picked.setTimeInMillis(dateTime);
        }
        if (!intent.getBooleanExtra("keepCurrentTime", false)) {
            picked.setTimeInMillis(DateUtil.getDayStart(picked.getTimeInMillis()));
        }
        datePicker = (DatePicker) findViewById(R.id.date_picker);
        if (intent.getBooleanExtra("beforeTodayLimit", false)) {
            datePicker.setMaxDate(System.currentTimeMillis());
        }
        if (intent.getBooleanExtra("todayLimit", false)) {
            datePicker.setMinDate(System.currentTimeMillis());
        }
        datePicker.updateDate(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH),
                picked.get(Calendar.DAY_OF_MONTH));
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.confirm_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.confirm_btn) {
            picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            Intent data = new Intent();
            data.putExtra("timelong", picked.getTimeInMillis());
            data.putExtra("resultymd", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                    .format(picked.getTime()));
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
