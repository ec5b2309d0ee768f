package zn.refresh;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;

import com.example.kingnew.R;

/**
 * The pull-to-refresh header of the lists: one line that tells the pull state, which
 * {@link RefreshUiHandler} updates.
 */
public class RefreshHeaderView extends AppCompatTextView {

    public RefreshHeaderView(Context context) {
        super(context);
        int padding = getResources().getDimensionPixelSize(R.dimen.refresh_header_padding);
        setPadding(0, padding, 0, padding);
        setGravity(Gravity.CENTER);
        setTextColor(getResources().getColor(R.color.textcolor_gray));
        setText(R.string.refresh_pull_down);
    }
}
