/*
 * Sets the header text on each pull event: the pull-down hint on reset and prepare, loading when
 * the refresh begins, done when it completes, and, while the finger is down, the release hint once
 * the pull passes the refresh offset. Every text goes through show, which writes only when the
 * header is a TextView.
 */
package zn.refresh;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.kingnew.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Shows the pull state on the frame's header (a {@link RefreshHeaderView}): pull down, release
 * to refresh, refreshing, done.
 */
public class RefreshUiHandler implements PtrUIHandler {

    private final Context context;
    private final PtrFrameLayout frame;

    public RefreshUiHandler(Context context, PtrFrameLayout frame) {
        this.context = context;
        this.frame = frame;
    }

    private void show(int textRes) {
        View header = frame.getHeaderView();
        // A frame whose header is not a TextView is left unchanged.
        if (header instanceof TextView) {
            ((TextView) header).setText(context.getString(textRes));
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        show(R.string.refresh_pull_down);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        show(R.string.refresh_pull_down);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        show(R.string.refresh_loading);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        show(R.string.refresh_complete);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        // Only a pull still under the finger in the prepare state switches between the two hints;
        // for example, dragging past the offset shows release, and dragging back shows pull down
        // again.
        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            show(indicator.isOverOffsetToRefresh() ? R.string.refresh_release : R.string.refresh_pull_down);
        }
    }
}
