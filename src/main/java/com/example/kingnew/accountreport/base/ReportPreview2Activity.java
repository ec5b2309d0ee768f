package com.example.kingnew.accountreport.base;

import com.example.kingnew.R;

/**
 * The store's ledger filing for a store whose ledger is reported automatically; shown as
 * ReportPreview1Activity shows it.
 */
public class ReportPreview2Activity extends ReportPreview1Activity {

    @Override
    protected int titleRes() {
        return R.string.report_preview_auto;
    }
}
