/*
 * Shows an item's name, current stock and unit, lets the user type a new stock figure, and sends
 * it to the server as that item's stock for the current group. onCreateView reads the item from
 * the arguments and wires both buttons to onClick, so item and stockEt are set before any click.
 * On confirm the trimmed text must pass StringUtil.isNumber, and the request carries groupId,
 * itemId and that text. A checked reply's repertoryQuantity is written into the item before the
 * dialog closes and the listener is told. Any other button closes the dialog and reports a cancel.
 */
package com.example.kingnew.util.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.kingnew.BaseDialogFragment;
import com.example.kingnew.R;
import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.javabean.AllStockBean;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.text.StringUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets the stock that the current store really holds of an item (goodsstocktake/adjust-repertory)
 * and keeps the item's stock up to date. Arguments: "selectGoodsItemFromBean" (AllStockBean),
 * "showStoreName" (whether the store's name heads the dialog).
 */
public class StockAdjustEditDialog extends BaseDialogFragment {

    /**
     * The host hears the outcome through this; it must be set with setStockAdjustListener before a
     * click, since onClick calls it directly.
     */
    public interface StockAdjustListener {
        void onAdjustConfirmed();

        void onAdjustCanceled();
    }

    private StockAdjustListener listener;
    private AllStockBean item;
    private EditText stockEt;

    public void setStockAdjustListener(StockAdjustListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_stock_adjust_edit, container, false);
        // Kept because onClick sends its id and, on success, writes the server's stock figure into
        // it.
        item = (AllStockBean) getArguments().getSerializable("selectGoodsItemFromBean");
        TextView storeNameTv = (TextView) view.findViewById(R.id.adjust_store_name_tv);
        storeNameTv.setText(GlobalData.storeName);
        // When the arguments lack showStoreName, Bundle.getBoolean gives false and the name is
        // hidden.
        storeNameTv.setVisibility(getArguments().getBoolean("showStoreName") ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.adjust_goods_tv)).setText(getString(R.string.adjust_goods,
                item.getName(), item.getRepertoryQuantity(), item.getPrimaryUnit()));
        stockEt = (EditText) view.findViewById(R.id.adjust_stock_et);
        view.findViewById(R.id.cancel_btn).setOnClickListener(this);
        view.findViewById(R.id.confirm_btn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Every view other than the confirm button counts as a cancel, and dismiss runs before the
        // listener.
        if (v.getId() != R.id.confirm_btn) {
            dismiss();
            listener.onAdjustCanceled();
            return;
        }
        String stock = stockEt.getText().toString().trim();
        // isNumber takes an optional minus sign, digits and an optional fraction: "12" and "12.5"
        // pass, while "", "12." and ".5" get the hint toast and the dialog stays open.
        if (!StringUtil.isNumber(stock)) {
            ToastUtil.showToast(getActivity(), getString(R.string.adjust_stock_hint));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", GlobalData.groupId);
        params.put("itemId", item.getItemId());
        // The trimmed text is sent as typed, not parsed into a number.
        params.put("repertoryQuantity", stock);
        ApiClient.request("goodsstocktake", "adjust-repertory", params, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    // checkResponse throws on an error reply; the catch sends that, or a reply
                    // without repertoryQuantity, to onError's toast, and the dialog stays open.
                    ResponseException.checkResponse(response, getActivity());
                    // The item takes the figure the server returns, not the typed one.
                    item.setRepertoryQuantity(new JSONObject(response).getString("repertoryQuantity"));
                    dismiss();
                    listener.onAdjustConfirmed();
                } catch (Exception e) {
                    onError(e.getMessage());
                }
            }

            @Override
            public void onError(String errMsg) {
                ToastUtil.showToast(getActivity(), ToastUtil.getErrorMessage(errMsg, getActivity()));
            }
        });
    }
}
