/*
 * Asks how much of one item to move toward another and hands the answer to the host instead of
 * calling the server. onCreateView shows both names and the source's stock, and offers the
 * bulk-unit checkbox only when the source has a bulk unit. On confirm the quantity is turned into
 * primary units only to compare with the source's stock. The listener then hears either a
 * shortage, or the quantity as typed with the bag-sale flag. The dialog is dismissed before either
 * call.
 */
package com.example.kingnew.util.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.kingnew.BaseDialogFragment;
import com.example.kingnew.R;
import com.example.kingnew.javabean.AllStockBean;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.text.StringUtil;

import java.math.BigDecimal;

/**
 * Asks how much of the source item to transfer, in its primary unit or (ticked) in its bulk unit.
 * More than the source store holds is a shortage, which the listener hears instead.
 * Arguments: "selectGoodsItemFromBean" and "selectGoodsItemToBean" (AllStockBean).
 */
public class StockTransferEditDialog extends BaseDialogFragment {

    /**
     * bagSale is 1 when the quantity is in bulk units and 0 otherwise; quantity is the typed text,
     * not converted.
     */
    public interface StockTransferListener {
        void onTransferConfirmed(String quantity, int bagSale);

        void onStockNotEnough();
    }

    private StockTransferListener listener;
    private AllStockBean fromItem;
    private EditText quantityEt;
    private CheckBox bagSaleCb;

    public void setStockTransferListener(StockTransferListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_stock_transfer_edit, container, false);
        fromItem = (AllStockBean) getArguments().getSerializable("selectGoodsItemFromBean");
        AllStockBean toItem = (AllStockBean) getArguments().getSerializable("selectGoodsItemToBean");
        ((TextView) view.findViewById(R.id.transfer_goods_tv)).setText(getString(R.string.transfer_goods,
                fromItem.getName(), toItem.getName(), fromItem.getRepertoryQuantity(), fromItem.getPrimaryUnit()));
        quantityEt = (EditText) view.findViewById(R.id.transfer_quantity_et);
        bagSaleCb = (CheckBox) view.findViewById(R.id.bag_sale_cb);
        bagSaleCb.setText(getString(R.string.transfer_by_bulk, fromItem.getBulkUnit()));
        // With no bulk unit the box is hidden, so the amount can only be given in primary units.
        bagSaleCb.setVisibility(StringUtil.isEmpty(fromItem.getBulkUnit()) ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.cancel_btn).setOnClickListener(this);
        view.findViewById(R.id.confirm_btn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_btn) {
            String quantity = quantityEt.getText().toString().trim();
            // parseDouble yields 0 for text that is no number, so empty or non-numeric input is
            // refused here along with zero and negatives.
            if (StringUtil.parseDouble(quantity) <= 0) {
                ToastUtil.showToast(getActivity(), getString(R.string.transfer_quantity_hint));
                return;
            }
            int bagSale = bagSaleCb.isChecked() ? 1 : 0;
            BigDecimal primary = new BigDecimal(quantity);
            if (bagSale == 1) {
                // Example: 3 bags with a bulk quantity of 25 give 75 primary units to compare with
                // the stock.
                primary = primary.multiply(new BigDecimal(fromItem.getBulkQuantity()));
            }
            dismiss();
            // An empty stock counts as 0. Example: stock "50" against 75 is a shortage, while
            // exactly 50 passes, since only a greater amount fails.
            if (primary.compareTo(new BigDecimal(StringUtil.isEmpty(fromItem.getRepertoryQuantity()) ? "0" : fromItem.getRepertoryQuantity())) > 0) {
                listener.onStockNotEnough();
            } else {
                // The typed text goes out, not the primary-unit figure, so the receiver has to
                // read it together with bagSale.
                listener.onTransferConfirmed(quantity, bagSale);
            }
        } else {
            dismiss();
        }
    }
}
