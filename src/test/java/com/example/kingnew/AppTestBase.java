package com.example.kingnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.EditText;

import com.example.kingnew.server.Db;
import com.example.kingnew.server.StubServer;
import com.example.kingnew.user.aboutuser.UserLoginActivity;
import com.example.kingnew.util.GlobalData;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts stubs/server on a free port for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("kingnew.api", server.baseUrl());
        // ButterKnife drops clicks until a posted runnable turns its shared flag back on; a test
        // that ended before its looper ran that runnable must not silence the next test's clicks.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("kingnew.api");
    }

    /** Idles the main looper until the condition holds (the server answers on other threads). */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not reached in time");
    }

    /** Lets the answers already on their way arrive. */
    protected void settle() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Signs in with the seeded owner account through the sign-in screen, as a user would. */
    protected void signIn() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account_et)).setText(Db.OWNER_ACCOUNT);
        ((EditText) login.findViewById(R.id.password_et)).setText(Db.OWNER_PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> GlobalData.isLoggedIn && login.isFinishing());
    }

    /** The next screen started of that class; the ones started before it are passed over. */
    protected Intent started(Class<?> screen) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return found[0] != null && found[0].getComponent() != null
                    && found[0].getComponent().getClassName().equals(screen.getName());
        });
        return found[0];
    }

    /** Lays the list out short and scrolls it to its end, as a user's swipe does. */
    protected void scrollToEnd(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A tap as a user makes it, a frame after the last one (ButterKnife drops taps in one frame). */
    protected void click(View view) {
        ShadowLooper.idleMainLooper();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    protected String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Opens home and taps its entry with that label, as a user would. */
    protected MainActivity tapHomeEntry(String label) {
        MainActivity main = start(MainActivity.class, new Intent());
        ViewGroup entries = (ViewGroup) main.findViewById(R.id.main_entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (((Button) entries.getChildAt(i)).getText().toString().equals(label)) {
                click(entries.getChildAt(i));
            }
        }
        return main;
    }
}
