/*
 * Lists the phone's contact numbers after the READ_CONTACTS permission is granted. In single mode,
 * tapping a row returns that name and number and closes the screen. In group mode, rows have
 * checkboxes. Confirm sends one add-customer request per ticked contact and counts them down in
 * pending; when the last answer arrives, the screen closes with RESULT_OK.
 */
package com.example.kingnew.basis.customer;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.permission.PermissionCallback;
import com.example.kingnew.util.text.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's contacts. One tap returns a contact (extras username, telphone); with isgroup the
 * ticked contacts are added to the store as customers and RESULT_OK comes back.
 * Extras: isgroup, cellPhoneOnly (only mobile numbers).
 */
public class CustomerTongXunListActivity extends BaseActivity {

    /**
     * Holds {name, digits-only number} in the same order as rows, so a list position indexes both.
     */
    private final List<String[]> contacts = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private ListView contactsLv;
    private boolean isGroup;
    /**
     * The number of add requests still unanswered; only onClick sets it, and only done() lowers
     * it.
     */
    private int pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_tongxun_list);
        isGroup = getIntent().getBooleanExtra("isgroup", false);
        contactsLv = (ListView) findViewById(R.id.contacts_lv);
        // Multiple choice is used only in group mode, where the checked positions are read back on
        // confirm.
        contactsLv.setChoiceMode(isGroup ? AbsListView.CHOICE_MODE_MULTIPLE : AbsListView.CHOICE_MODE_NONE);
        contactsLv.setAdapter(new ArrayAdapter<>(this, isGroup ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, rows));
        // In group mode there is no item listener, so a tap only toggles the row's check.
        if (!isGroup) {
            contactsLv.setOnItemClickListener((parent, view, position, id) -> {
                Intent data = new Intent();
                data.putExtra("username", contacts.get(position)[0]);
                data.putExtra("telphone", contacts.get(position)[1]);
                setResult(RESULT_OK, data);
                finish();
            });
        }
        findViewById(R.id.back_btn).setOnClickListener(this);
        // The confirm listener is set in both modes, but the button can only be pressed in group
        // mode.
        findViewById(R.id.confirm_btn).setVisibility(isGroup ? View.VISIBLE : View.GONE);
        findViewById(R.id.confirm_btn).setOnClickListener(this);
        checkPermissions(new String[]{Manifest.permission.READ_CONTACTS}, new PermissionCallback() {
            @Override
            public void onGranted() {
                loadContacts();
            }

            @Override
            public void onDenied(List<String> rejection) {
                // After a refusal, the list stays empty and the no-data view is not shown, because
                // loadContacts never runs.
                showToast("未获取通讯录权限，请在设置中打开店管家通讯录权限");
            }
        });
    }

    private void loadContacts() {
        boolean cellPhoneOnly = getIntent().getBooleanExtra("cellPhoneOnly", false);
        // The query yields one row per phone number, so a contact with two numbers appears twice
        // and can be added twice.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        while (cursor != null && cursor.moveToNext()) {
            // Every non-digit is removed, so "12-34 56" becomes "123456". A null number becomes an
            // empty string.
            String number = cursor.getString(1) == null ? "" : cursor.getString(1).replaceAll("[^0-9]", "");
            // The mobile-number test runs on the stripped digits, and rows that fail it are
            // skipped in both lists.
            if (cellPhoneOnly && !StringUtil.isPhoneNumber(number)) {
                continue;
            }
            contacts.add(new String[]{cursor.getString(0), number});
            rows.add(cursor.getString(0) + "  " + number);
        }
        if (cursor != null) {
            cursor.close();
        }
        ((ArrayAdapter) contactsLv.getAdapter()).notifyDataSetChanged();
        findViewById(R.id.no_data_tv).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.confirm_btn) {
            super.onClick(v);
            return;
        }
        // Positions are read against contacts, which matches the adapter's order. The null check
        // covers a list with no choice state.
        SparseBooleanArray checked = contactsLv.getCheckedItemPositions();
        List<String[]> chosen = new ArrayList<>();
        for (int i = 0; i < contacts.size(); i++) {
            if (checked != null && checked.get(i)) {
                chosen.add(contacts.get(i));
            }
        }
        if (chosen.isEmpty()) {
            showToast("请选择联系人");
            return;
        }
        showLoading();
        // Set to the full count before any request goes out, so done() counts down from it, for
        // example 3, 2, 1, 0.
        pending = chosen.size();
        for (String[] contact : chosen) {
            addCustomer(contact[0], contact[1]);
        }
    }

    /**
     * Each contact is a separate request. A failure is reported with the contact's name but does
     * not stop the others.
     */
    private void addCustomer(final String name, String phone) {
        Map<String, Object> params = new HashMap<>();
        params.put("storeId", GlobalData.storeId);
        params.put("companyId", GlobalData.companyId);
        params.put("name", name);
        params.put("screenName", phone);
        // The new customer gets no addresses, is enabled (status 1), and has an empty service
        // context.
        params.put("addresses", "[]");
        params.put("status", 1);
        params.put("appId", GlobalData.userName);
        params.put("serviceContext", "{}");
        ApiClient.request("user", "add-customer-with-app", params, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    ResponseException.checkResponse(response);
                } catch (ResponseException e) {
                    showToast(name + "：" + e.getMessage());
                }
                // Called after both a good and a rejected answer, as onError also does, so each
                // request lowers pending once.
                done();
            }

            @Override
            public void onError(String message) {
                showToast(name + "：" + message);
                done();
            }
        });
    }

    private void done() {
        // The final answer closes the screen with RESULT_OK even if some adds failed; those
        // failures were already shown as toasts.
        if (--pending == 0) {
            hideLoading();
            setResult(RESULT_OK);
            finish();
        }
    }
}
