/*
 * Reusable two-button dialog fragment that is configured through setters before it is shown.
 * onViewCreated copies the stored settings into the views, so setters called later do not update a
 * dialog that is already visible. Button clicks report to OnDialogButtonListener with the caller's
 * dialogId and requestCode, and the button texts decide whether left or right means OK. A
 * dismissal not caused by a button, such as a layout tap or back when cancelable, is reported as
 * cancel from onDestroyView.
 */
package com.example.kingnew.util.dialog;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kingnew.BaseDialogFragment;
import com.example.kingnew.R;
import com.example.kingnew.util.DialogUtil;

public class CommonDialog extends BaseDialogFragment {
    public static final String TAG = "CommonDialog";

    private TextView titleTv, contentFirstTv, contentTv;
    private Button rightBtn, leftBtn;
    private LinearLayout btnLayout, clickLayout;
    private View btnLine;

    private OnDialogButtonListener listener;

    /**
     * Empty texts keep the layout's own labels. onClick compares these exact strings to decide
     * which button means OK.
     */
    private String leftText = "", rightText = "", title, contentFirst;
    private CharSequence content;
    private SpannableString spannableContent;
    /**
     * -1 keeps the content gravity set in the layout.
     */
    private int gravity = -1;
    private boolean layoutClickable = false;
    private boolean rightEnabled = true;
    private boolean leftEnabled = true;
    private boolean cancelable = false;
    /**
     * dialogId and requestCode both default to 0 and are passed back unchanged in every callback,
     * so one listener can tell dialogs and requests apart.
     */
    private int dialogId = 0;
    private int requestCode;
    private boolean buttonsVisible = true;
    /**
     * Set by either button before dismissal, so onDestroyView does not report an extra cancel.
     */
    private boolean clicked = false;
    /**
     * 0 keeps the title color set in the layout.
     */
    private int titleColor;

    public void setTitleColor(int color) {
        titleColor = color;
    }

    public static CommonDialog newInstance() {
        return new CommonDialog();
    }

    /**
     * 设置dialog内容
     */
    public void setContent(CharSequence content) {
        this.content = content;
    }

    public void setContentFirst(String contentFirst) {
        this.contentFirst = contentFirst;
    }

    public void setSpannableContent(SpannableString spannableContent) {
        this.spannableContent = spannableContent;
    }

    /**
     * 设置title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The only setter for requestCode; the one-argument setContent leaves it at its current value,
     * 0 by default.
     */
    public void setContent(CharSequence content, int requestCode) {
        this.content = content;
        this.requestCode = requestCode;
    }

    /**
     * 设置两个按钮的可见性
     */
    public void setButtonsVisible(boolean isVisible) {
        this.buttonsVisible = isVisible;
    }

    /**
     * 左侧按钮
     */
    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    /**
     * 右侧按钮
     */
    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    /**
     * 内容区域的对齐方式
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * 设置点击监听  以及弹窗id
     */
    public void setListener(OnDialogButtonListener listener, int dialogId) {
        this.listener = listener;
        this.dialogId = dialogId;
    }

    /**
     * Leaves dialogId at its current value.
     */
    public void setListener(OnDialogButtonListener listener) {
        this.listener = listener;
    }

    /**
     * 弹窗布局是否可点击,默认为不可点击
     */
    public void setLayoutClickable(boolean clickable) {
        this.layoutClickable = clickable;
    }

    /**
     * 隐藏左边按钮
     */
    public void hideLeftButton() {
        leftEnabled = false;
    }

    /**
     * 隐藏右边按钮
     */
    public void hideRightButton() {
        rightEnabled = false;
    }

    /**
     * 设置是否可以点击外部取消
     */
    public void setDialogCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_dialog, container, true);
        clickLayout = (LinearLayout) view.findViewById(R.id.common_dialog_layout);
        rightBtn = (Button) view.findViewById(R.id.common_dialog_right);
        leftBtn = (Button) view.findViewById(R.id.common_dialog_left);
        titleTv = (TextView) view.findViewById(R.id.common_dialog_title);
        contentTv = (TextView) view.findViewById(R.id.common_dialog_content);
        btnLine = view.findViewById(R.id.common_dialog_btnLine);
        btnLayout = (LinearLayout) view.findViewById(R.id.common_dialog_btnLayout);
        contentFirstTv = (TextView) view.findViewById(R.id.common_dialog_content_first);
        // Lets clickable spans inside the content text respond to taps.
        contentTv.setMovementMethod(new LinkMovementMethod());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // cancelable defaults to false, so back and outside taps do not dismiss the dialog unless
        // setDialogCancelable(true) was called.
        setCancelable(cancelable);

        if (buttonsVisible) {
            btnLayout.setVisibility(View.VISIBLE);
        } else {
            btnLayout.setVisibility(View.GONE);
        }

        if (layoutClickable) {
            clickLayout.setOnClickListener(this);
        }
        // The divider ends up visible only when both buttons are enabled; with only one button it
        // is hidden. Both blocks apply the same rule, so their order doesn't change the result.
        if (leftEnabled) {
            leftBtn.setOnClickListener(this);
            if (!rightEnabled) {
                btnLine.setVisibility(View.GONE);
            } else {
                btnLine.setVisibility(View.VISIBLE);
            }
        } else {
            btnLine.setVisibility(View.GONE);
            leftBtn.setVisibility(View.GONE);
        }
        if (rightEnabled) {
            if (!leftEnabled) {
                btnLine.setVisibility(View.GONE);
            } else {
                btnLine.setVisibility(View.VISIBLE);
            }
            rightBtn.setOnClickListener(this);
        } else {
            btnLine.setVisibility(View.GONE);
            rightBtn.setVisibility(View.GONE);
        }
        // content takes precedence; spannableContent is shown only when content is null or empty.
        if (!TextUtils.isEmpty(content)) {
            contentTv.setText(content);
        } else if (spannableContent != null && !TextUtils.isEmpty(spannableContent.toString())) {
            contentTv.setText(spannableContent);
        }
        if (gravity != -1) {
            contentTv.setGravity(gravity);
        }
        if (!TextUtils.isEmpty(leftText)) {
            leftBtn.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightBtn.setText(rightText);
        }
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        if (titleColor != 0) {
            titleTv.setTextColor(titleColor);
        }
        // The first content line is made visible only when it has text; otherwise its layout
        // visibility stays.
        if (!TextUtils.isEmpty(contentFirst)) {
            contentFirstTv.setVisibility(View.VISIBLE);
            contentFirstTv.setText(contentFirst);
        }
    }

    @Override
    public void onDestroyView() {
        // Reports cancel for any close without a button click, such as a layout tap, back or an
        // outside touch. A button click sets clicked first, so its callback is not followed by a
        // cancel.
        if (listener != null && !clicked) {
            listener.commonDialogBtnCancelListener(dialogId, requestCode);
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_dialog_right:
                clicked = true;
                // With right 取消 and left 确定 the roles swap: right reports cancel and left reports
                // OK. With any other labels, including the default empty texts, right is OK and
                // left is cancel.
                if (rightText.equals("取消") && leftText.equals("确定")) {
                    if (listener != null) {
                        listener.commonDialogBtnCancelListener(dialogId, requestCode);
                    }
                } else {
                    if (listener != null) {
                        listener.commonDialogBtnOkListener(dialogId, requestCode);
                    }
                }
                dismissDialog();
                break;

            case R.id.common_dialog_left:
                clicked = true;
                if (rightText.equals("取消") && leftText.equals("确定")) {
                    if (listener != null) {
                        listener.commonDialogBtnOkListener(dialogId, requestCode);
                    }
                } else {
                    if (listener != null) {
                        listener.commonDialogBtnCancelListener(dialogId, requestCode);
                    }
                }
                dismissDialog();
                break;

            case R.id.common_dialog_layout:
                // No callback here; onDestroyView reports cancel because clicked stays false.
                dismissDialog();
                break;

            default:
                break;
        }
    }

    public int getDialogId() {
        return dialogId;
    }

    public void dismissDialog() {
        // If dismiss throws, the dialog is dismissed instead through DialogUtil by TAG on the
        // activity's fragment manager.
        try {
            dismiss();
        } catch (Exception e) {
            DialogUtil.dismissDialogFragment(getActivity().getSupportFragmentManager(), TAG);
        }
    }

    public interface OnDialogButtonListener {
        /**
         * 确定按钮的回调方法
         *
         * @param dialogId 弹窗对应的id
         */
        void commonDialogBtnOkListener(int dialogId, int requestCode);

        /**
         * 取消按钮的回调方法
         */
        void commonDialogBtnCancelListener(int dialogId, int requestCode);
    }
}
