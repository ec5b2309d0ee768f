/*
 * Robolectric test of the Guangdong filing form. Saving without an operator name is refused with a
 * toast, and the form stays open. Once the name is typed, saving stores the filing on the fake
 * server under the store id plus "/1". Opening the form again with isEdit true loads the name
 * back.
 */
package com.example.kingnew.accountreport.guangdong;

import android.content.Intent;
import android.widget.EditText;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.R;
import com.example.kingnew.util.GlobalData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ReportInfoOfGuangDongActivity410Test extends AppTestBase {

    /**
     * An explicit intent carrying the region type and whether the form edits an existing filing.
     */
    private ReportInfoOfGuangDongActivity410 open(boolean isEdit) {
        return start(ReportInfoOfGuangDongActivity410.class, new Intent(RuntimeEnvironment.getApplication(),
                ReportInfoOfGuangDongActivity410.class).putExtra("type", "guangdong").putExtra("isEdit", isEdit));
    }

    private static void type(ReportInfoOfGuangDongActivity410 form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void theFilingNamesTheOperatorAndComesBackToBeCompleted() {
        signIn();
        ReportInfoOfGuangDongActivity410 form = open(false);
        type(form, R.id.company_name_et, "示例农资店");
        type(form, R.id.credit_code_et, "91440101MA5CXXXX1A");
        type(form, R.id.business_license_et, "农药经许（粤）44010100001");
        type(form, R.id.oper_phone_et, "13800138000");
        form.findViewById(R.id.save_btn).performClick();
        assertEquals("请填写经营者姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        type(form, R.id.oper_name_et, "张三");
        form.findViewById(R.id.save_btn).performClick();
        waitFor(form::isFinishing);
        // The saved filing is keyed by the store id plus "/1".
        assertEquals("张三", server.db.report.companies.get(GlobalData.storeId + "/1").get("operName").getAsString());

        ReportInfoOfGuangDongActivity410 edit = open(true);
        EditText operName = (EditText) edit.findViewById(R.id.oper_name_et);
        // The edit form fills asynchronously, so the test waits for the stored name to appear.
        waitFor(() -> operName.getText().toString().equals("张三"));
    }
}
