/*
 * Shows a name field and an ID-card field prefilled from the arguments, together with the
 * remaining check count. Commit checks the count first, then the name, then the ID-card format,
 * and only after that posts the check. A response with code 200 passes the verified name and
 * number to the listener, asks it to refresh the count and closes the dialog; any other response
 * toasts the server message or the default error. The listener must be set before commit is
 * tapped; once it is set, every dismissal also calls onIdentifyDismissed.
 */
package com.example.kingnew.util.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.kingnew.BaseDialogFragment;
import com.example.kingnew.R;
import com.example.kingnew.myview.IdCardValidator;
import com.example.kingnew.network.ApiClient;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.ToastUtil;

import org.json.JSONObject;

/**
 * Checks a listed customer's name against an ID-card number and saves it to the customer
 * (idcardscan/jdwxIdCardScanQuickSaveCustomer). Each check uses one of the store's bought
 * checks: with none left the listener's top-up notice opens instead.
 * Arguments: customerName, idCardNo, customerId, identifyNum.
 */
public class IdentifyDialogFragment extends BaseDialogFragment {

    private OnIdentifySuccessListener listener;
    /**
     * Remaining checks; at view creation the identifyNum argument replaces any value set earlier,
     * because onCreateView passes it to setIdentifyNum.
     */
    private int identifyNum;
    private EditText nameEt;
    private EditText idCardEt;
    private TextView countTv;

    public void setOnIdentifySuccessListener(OnIdentifySuccessListener listener) {
        this.listener = listener;
    }

    public void setIdentifyNum(int identifyNum) {
        this.identifyNum = identifyNum;
        // Before onCreateView the label is null, so only the field is stored; later calls also
        // refresh the label.
        if (countTv != null) {
            countTv.setText("剩余认证次数：" + identifyNum);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_identify, container, false);
        nameEt = (EditText) view.findViewById(R.id.identify_name_et);
        idCardEt = (EditText) view.findViewById(R.id.identify_id_card_et);
        countTv = (TextView) view.findViewById(R.id.identify_count_tv);
        // Missing arguments are treated as an empty bundle, which gives empty fields and a count
        // of 0.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        nameEt.setText(args.getString("customerName"));
        idCardEt.setText(args.getString("idCardNo"));
        setIdentifyNum(args.getInt("identifyNum"));
        view.findViewById(R.id.identify_cancel_btn).setOnClickListener(this);
        view.findViewById(R.id.identify_commit_btn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.identify_cancel_btn) {
            dismiss();
        } else if (v.getId() == R.id.identify_commit_btn) {
            commit();
        }
    }

    private void commit() {
        final String name = nameEt.getText().toString().trim();
        final String idCardNo = idCardEt.getText().toString().trim();
        // The count is checked before the inputs, so with identifyNum 0 the dialog closes and
        // showRechargeDialog runs, whatever was typed.
        if (identifyNum <= 0) {
            dismiss();
            listener.showRechargeDialog();
            return;
        }
        if (name.isEmpty()) {
            ToastUtil.show(getActivity(), "请输入客户姓名");
            return;
        }
        // Validation happens locally, so a malformed number never reaches the server.
        if (!IdCardValidator.isValidIdCard(idCardNo)) {
            ToastUtil.show(getActivity(), "输入的身份证号码有误");
            return;
        }
        // The trimmed name and number are sent with the current store's id, and the same trimmed
        // values go to the listener on success.
        ApiClient.idCardScanApi.quickSaveCustomerIdCard(getArguments().getString("customerId"), idCardNo, name,
                GlobalData.storeId, new CommonOkhttpReqListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject answer = new JSONObject(response);
                            // optInt gives 0 for a missing code, so such a response takes the
                            // error branch.
                            if (answer.optInt("code") == 200) {
                                listener.onIdentifySuccess(name, idCardNo);
                                listener.fetchIdentifyNum();
                                // dismissAllowingStateLoss lets the dialog close even when the
                                // answer arrives after the host saved its state, a case in which
                                // dismiss would throw.
                                dismissAllowingStateLoss();
                            } else {
                                // optString gives an empty string for a missing message, which
                                // getMessageOrDefault swaps for the default error text.
                                ToastUtil.show(getActivity(), ToastUtil.getMessageOrDefault(
                                        answer.optString("message"), ToastUtil.DEFAULT_ERROR_MESSAGE));
                            }
                        } catch (Exception e) {
                            // A body that is not a JSON object lands here.
                            ToastUtil.show(getActivity(), ToastUtil.DEFAULT_ERROR_MESSAGE);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.show(getActivity(), message);
                    }
                });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This runs for cancel, for a successful commit and for the top-up path alike.
        if (listener != null) {
            listener.onIdentifyDismissed();
        }
    }

    public interface OnIdentifySuccessListener {
        void onIdentifySuccess(String userName, String idCardNo);

        void onIdentifyDismissed();

        void fetchIdentifyNum();

        void showRechargeDialog();
    }
}
