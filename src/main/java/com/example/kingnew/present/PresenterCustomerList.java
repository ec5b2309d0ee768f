package com.example.kingnew.present;

import com.example.kingnew.javabean.CustomerListBean;
import com.example.kingnew.viewinterface.CustomerListView;

import java.util.ArrayList;

/**
 * Loads the store's customers page by page, adds the walk-in ("scattered") customer and stops or
 * re-enables a customer; the answers reach the CustomerListView.
 */
public interface PresenterCustomerList {

    void setView(CustomerListView view);

    /**
     * @param status        1: enabled customers only, 2: the stopped ones too
     * @param balanceFilter 1: with a balance only, -1: with arrears only, 0: all
     */
    void onGetCustomerListByPage(String keyword, int status, int balanceFilter, String address,
                                 ArrayList<String> crops, int offset, int pageSize);

    void onAddNewScatteredCustomer();

    void onModifyStatus(CustomerListBean bean, int position);
}
