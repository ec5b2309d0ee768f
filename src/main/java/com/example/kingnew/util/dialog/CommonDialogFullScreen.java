package com.example.kingnew.util.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.example.kingnew.R;

/**
 * A CommonDialog whose window covers the whole screen, dimmed, with the card in its middle.
 */
public class CommonDialogFullScreen extends CommonDialog {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CommonDialogFullScreen);
    }
}
