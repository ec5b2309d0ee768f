/*
 * Helpers for customer screen tests. seed adds a customer to the test server's database through
 * CustomerEndpoints.add, then sets its phone, balance and at most one crop. row lays a
 * RecyclerView out so that a row exists at a position. dialog looks through the activity's
 * fragments for a showing CommonDialog. confirm works on what dialog returns, so it needs such a
 * dialog to be showing first.
 */
package com.example.kingnew.basis.customer;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.kingnew.R;
import com.example.kingnew.server.CustomerEndpoints;
import com.example.kingnew.server.Db;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.dialog.CommonDialog;

import java.util.List;

/** Seeds the server's customers and works the screens' lists and dialogs. */
final class CustomerTestSupport {

    /**
     * The private constructor keeps the class to its static helpers.
     */
    private CustomerTestSupport() {
    }

    static CustomerEndpoints.Customer seed(Db db, String name, String phone, double account, String crop) {
        CustomerEndpoints.Customer customer = CustomerEndpoints.add(db, GlobalData.storeId, name);
        customer.screenName = phone;
        customer.account = account;
        // A null crop leaves the crops list as add returned it; any other value adds one crop,
        // with a planting area of "10".
        if (crop != null) {
            CustomerEndpoints.Crop planted = new CustomerEndpoints.Crop();
            planted.crop = crop;
            planted.plantingArea = "10";
            customer.crops.add(planted);
        }
        return customer;
    }

    /** The row view at this position, after laying the list out. */
    static View row(RecyclerView list, int position) {
        // An exact 1080x1920 measure and layout makes the RecyclerView bind holders for its
        // visible positions; without it findViewHolderForAdapterPosition returns null and the
        // itemView access fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The shown CommonDialog that was added last, or null. */
    static CommonDialog dialog(FragmentActivity screen) {
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        // Walking from the end returns the most recently added match when the manager holds
        // several.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            // Dialogs whose window is null or hidden are skipped, so a dismissed CommonDialog
            // still held by the manager is not returned.
            if (fragments.get(i) instanceof CommonDialog && ((DialogFragment) fragments.get(i)).getDialog() != null
                    && ((DialogFragment) fragments.get(i)).getDialog().isShowing()) {
                return (CommonDialog) fragments.get(i);
            }
        }
        return null;
    }

    static void confirm(FragmentActivity screen) {
        // The right-hand button is the one that accepts the dialog.
        dialog(screen).getDialog().findViewById(R.id.common_dialog_right).performClick();
    }
}
