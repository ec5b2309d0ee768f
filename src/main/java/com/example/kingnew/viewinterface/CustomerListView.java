package com.example.kingnew.viewinterface;

import com.example.kingnew.javabean.CustomerListBean;

import java.util.List;

/**
 * What a customer list screen hears from PresenterCustomerList.
 */
public interface CustomerListView {

    void showCustomerList(List<CustomerListBean> list);

    /**
     * @param scatteredHidden true when the store has its walk-in customer already
     * @param totalBalance    the sum of the negative accounts (balances), 0 or below
     * @param totalArrears    the sum of the positive accounts (arrears)
     */
    void onCustomerPageLoaded(boolean scatteredHidden, long customerCount, double totalBalance,
                              double totalArrears, List<CustomerListBean> list);

    void onLoadFailed(String message);

    void onStatusModified(CustomerListBean bean, int status, int position);

    void onModifyFailed(String message);

    void onCustomerSaved(CustomerListBean bean);

    void onAddFailed(String message);
}
