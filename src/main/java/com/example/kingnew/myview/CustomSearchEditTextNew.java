package com.example.kingnew.myview;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kingnew.R;

/**
 * The search bar of the lists: a one-line {@link ClearableEditText} whose keyboard key is
 * "search". The bar itself takes the focus that the field gives up, so the keyboard stays closed
 * until the field is tapped.
 */
public class CustomSearchEditTextNew extends LinearLayout {

    private final ClearableEditText input;

    public CustomSearchEditTextNew(Context context) {
        this(context, null);
    }

    public CustomSearchEditTextNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setFocusable(true);
        setFocusableInTouchMode(true);
        input = new ClearableEditText(context);
        input.setSingleLine(true);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setTextSize(14);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTextHint(String hint) {
        input.setHint(hint);
    }

    public Editable getText() {
        return input.getText();
    }

    public void addTextWatcher(TextWatcher watcher) {
        input.addTextChangedListener(watcher);
    }

    public void addSearchTextWatcher(TextWatcher watcher) {
        addTextWatcher(watcher);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        input.setOnEditorActionListener(listener);
    }

    public void setOnClearListener(ClearableEditText.OnClearListener listener) {
        input.setOnClearListener(listener);
    }

    /** Tells the listener when the field, not the bar, gains or loses focus. */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        input.setOnFocusChangeListener(listener);
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    public void hideKeyboard() {
        hideSoftInput();
    }

    public void hideSoftKeyboard() {
        hideSoftInput();
    }

    public void clearSearchFocus() {
        input.clearFocus();
        requestFocus();
    }

    public void clearInputFocus() {
        clearSearchFocus();
    }

    public void loseFocus() {
        clearSearchFocus();
    }

    /** Ends the typing: the keyboard closes and the field gives up its focus. */
    public void performSearch() {
        hideSoftInput();
        clearSearchFocus();
    }
}
