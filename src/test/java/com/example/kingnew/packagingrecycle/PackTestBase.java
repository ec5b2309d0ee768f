package com.example.kingnew.packagingrecycle;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.kingnew.AppTestBase;

import org.junit.Before;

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
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    protected int rows(Activity screen, int list) {
        return ((RecyclerView) screen.findViewById(list)).getAdapter().getItemCount();
    }

    protected void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected void pick(Activity screen, int flowLayout, int chip) {
        click(((ViewGroup) screen.findViewById(flowLayout)).getChildAt(chip));
    }
}
