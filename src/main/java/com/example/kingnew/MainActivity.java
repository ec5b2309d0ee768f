package com.example.kingnew;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kingnew.accountreport.base.DataReportActivity;
import com.example.kingnew.other.message.MessageHelper;
import com.example.kingnew.repertory.transfer.StockTransferActivity;
import com.example.kingnew.report.operationstate.OperationStatementActivity;
import com.example.kingnew.user.about.AccountingRemindSetActivity;
import com.example.kingnew.user.about.CustomerIntegralSetActivity;
import com.example.kingnew.user.about.UserFeedbackActivity;
import com.example.kingnew.user.assistant.InsiderDetailActivity;
import com.example.kingnew.util.GlobalData;

/**
 * Home: the signed-in store, one entry for each screen that the app opens from here, and the
 * place where the start-up parts are set going.
 */
public class MainActivity extends BaseActivity {

    private LinearLayout entries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((TextView) findViewById(R.id.store_name_tv)).setText(GlobalData.storeName);
        entries = (LinearLayout) findViewById(R.id.main_entries);
        addEntries();
    }

    private void addEntries() {
        // area:customers

        // area:suppliers
        addEntry(R.string.supplier_list, screen(com.example.kingnew.basis.supplier.SupplierListActivity.class));

        // area:recycle

        // area:sales

        // area:transfer-report
        addEntry(R.string.stock_transfer_title, screen(StockTransferActivity.class));
        addEntry(R.string.operation_statement_title, screen(OperationStatementActivity.class));
        addEntry(R.string.data_report_title, screen(DataReportActivity.class));

        // area:idcard

        // area:capital

        // area:user
        MessageHelper.loadReminder(this);
        addEntry(R.string.user_accounting_remind, screen(AccountingRemindSetActivity.class));
        addEntry(R.string.user_integral_set, screen(CustomerIntegralSetActivity.class));
        addEntry(R.string.user_insider_detail, screen(InsiderDetailActivity.class));
        addEntry(R.string.user_feedback, screen(UserFeedbackActivity.class));
        addEntry(R.string.user_withdrawal_description, screen(UserFeedbackActivity.class).putExtra("form", 1));
        addEntry(R.string.user_use_help, screen(UserFeedbackActivity.class).putExtra("form", 2));

    }

    private void addEntry(int labelRes, final Intent intent) {
        Button button = new Button(this);
        button.setText(labelRes);
        button.setOnClickListener(v -> startActivity(intent));
        entries.addView(button);
    }

    private Intent screen(Class<?> screenClass) {
        return new Intent(this, screenClass);
    }
}
