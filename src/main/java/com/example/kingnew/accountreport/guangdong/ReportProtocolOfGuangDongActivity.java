/*
 * Shows a province's filing agreement, titled and filled in with that province's name. Agreeing
 * opens the filing form as a new filing of the same province and closes this screen. The "type"
 * extra is read once in onCreate, kept in a field, and handed on unchanged when the agreement is
 * accepted.
 */
package com.example.kingnew.accountreport.guangdong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;

/**
 * The filing agreement of a province's pesticide regulator (extra "type": guangdong, guangxi or
 * anhui). Agreeing opens the filing form for a new filing.
 */
public class ReportProtocolOfGuangDongActivity extends BaseActivity {

    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_protocol);
        type = getIntent().getStringExtra("type");
        // The same type string is passed to the form in onClick, so the agreement and the form
        // name the same province.
        String province = ReportInfoOfGuangDongActivity410.provinceName(type);
        ((TextView) findViewById(R.id.title_tv)).setText(getString(R.string.report_protocol_title, province));
        ((TextView) findViewById(R.id.report_protocol_tv)).setText(getString(R.string.report_protocol_content, province));
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.agree_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.agree_btn) {
            Intent intent = new Intent(this, ReportInfoOfGuangDongActivity410.class);
            // False starts an empty filing instead of loading an existing one for editing.
            intent.putExtra("isEdit", false);
            intent.putExtra("type", type);
            startActivity(intent);
            // Finishing here means Back from the form returns past the agreement instead of
            // showing it again.
            finish();
        }
    }
}
