package com.example.kingnew.report;

import android.os.Bundle;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;

/**
 * The base of the screens that query a date range: the chosen start and finish, the latest time
 * that may be asked for, the texts of the two-step date picker, and the range check.
 */
public class TimeAboutActivity extends BaseActivity {

    protected long startTime;
    protected long finishTime;
    protected long latestTime;
    protected String nextStepText;
    protected String confirmText;
    protected String startDateTitle;
    protected String finishDateTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nextStepText = getString(R.string.report_next_step);
        confirmText = getString(R.string.report_confirm);
        startDateTitle = getString(R.string.report_start_date);
        finishDateTitle = getString(R.string.report_finish_date);
    }

    /** True, with the reason shown, when the range can't be queried. */
    protected boolean isTimeRangeInvalid(long start, long finish, long latest) {
        String reason = null;
        if (start == 0) {
            reason = getString(R.string.report_pick_start);
        } else if (finish == 0) {
            reason = getString(R.string.report_pick_finish);
        } else if (start > finish) {
            reason = getString(R.string.report_start_after_finish);
        } else if (finish > latest) {
            reason = getString(R.string.report_finish_after_today);
        }
        if (reason != null) {
            showToast(reason);
        }
        return reason != null;
    }
}
