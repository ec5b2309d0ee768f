package com.example.kingnew.packagingrecycle;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.R;
import com.example.kingnew.util.GlobalData;

import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Signs in and walks the packaging screens: the next screen, results, list rows and fields. */
public abstract class PackTestBase extends AppTestBase {

    @Before
    public void signInFirst() {
        signIn();
    }

    /** The screen that the activity started last, started with its Intent. */
    protected <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && !screen.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull(screen.getSimpleName() + " not started", intent);
        return start(screen, intent);
    }

    /** The finished screen's result, handed to the screen that started it for one. */
    protected void returnResult(Activity from, Activity to) {
        Intent request = shadowOf(to).getNextStartedActivityForResult().intent;
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    protected View row(Activity screen, int list, int position) {
        RecyclerView rv = (RecyclerView) screen.findViewById(list);
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    protected int rows(Activity screen, int list) {
        return ((RecyclerView) screen.findViewById(list)).getAdapter().getItemCount();
    }

    protected void scrollToEnd(Activity screen, int list) {
        scrollToEnd((RecyclerView) screen.findViewById(list));
    }

    /**
     * The next page is asked for, and its answer reaches the main thread's queue only after the
     * user has typed a search: it is dropped, so the list keeps its first row until the search's
     * answer comes.
     */
    protected void latePageIsDropped(Activity screen, int list, String search, int nameId, String first)
            throws InterruptedException {
        scrollToEnd(screen, list);
        long end = System.currentTimeMillis() + 20000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
        synchronized (server.db) {
            ((EditText) ((ViewGroup) screen.findViewById(R.id.search_bar_ll)).getChildAt(0)).setText(search);
            ShadowLooper.idleMainLooper();
            assertEquals(first, text(row(screen, list, 0), nameId));
        }
    }

    /** The next page is refused once (the login has expired), then asked for again by the next scroll. */
    protected void refusedPageIsAskedForAgain(Activity screen, int list, int rowsAfter) {
        String token = GlobalData.token;
        GlobalData.token = "expired";
        scrollToEnd(screen, list);
        waitFor(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        GlobalData.token = token;
        scrollToEnd(screen, list);
        waitFor(() -> rows(screen, list) == rowsAfter);
    }

    protected void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected void pick(Activity screen, int flowLayout, int chip) {
        click(((ViewGroup) screen.findViewById(flowLayout)).getChildAt(chip));
    }
}
