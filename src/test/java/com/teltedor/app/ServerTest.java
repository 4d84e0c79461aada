/*
 * A base for the screen tests that starts a StubServer before each test and stops it after, and
 * offers helpers used across them. waitFor pumps the main looper until a condition holds; the
 * others use it to wait for started activities, laid-out rows and the catalog before clicking or
 * reading.
 */
package com.teltedor.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import topper865.coreiptv.utils.CoreUtils;

/**
 * Runs the stand-in server from stubs/server, with its data file, on the port of
 * R.string.server_url during each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    /** alice never expires; bob's account runs out on 15-06-27. */
    protected static final String ALICE = "1111", BOB = "2222";
    /**
     * The one application of the run, shared by the test and the screens it starts.
     */
    protected final Application app = RuntimeEnvironment.getApplication();
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // The port comes from server_url, so the app's requests reach this server.
        int port = Uri.parse(app.getString(R.string.server_url)).getPort();
        // The data file path is relative, so it resolves against the working directory of the run.
        server = new StubServer(port, Path.of("stubs/server/data.txt"));
        server.start();
    }

    @After
    public void stopServer() {
        // Stopping after each test frees the port for the next test's server.
        server.stop();
    }

    /** Runs the main looper until the condition holds; fails after five seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            // The condition is checked before the deadline, so a condition that already holds
            // returns at once.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Runs 20 ms of looper time, then sleeps 10 ms of real time so that responses from
            // network threads can arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure rather than being ignored.
                throw new AssertionError(e);
            }
        }
    }

    public static Intent nextActivity(Activity activity) {
        // The start may follow an asynchronous response, so it is polled. getNextStartedActivity
        // then takes the intent off the queue.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the activity with the code stored, as after a login, and waits for the catalog. */
    protected <T extends Activity> ActivityController<T> signIn(Class<T> type, String code) {
        // Storing the code first makes BaseActivity connect with it during setup.
        new CoreUtils(app).setPassword(code);
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        // A catalog counts as loaded once the categories list has at least one item.
        waitFor(() -> list(controller.get().findViewById(R.id.categoriesView)).getAdapter().getItemCount() > 0);
        return controller;
    }

    protected <T extends Activity> T signedIn(Class<T> type, String code) {
        return signIn(type, code).get();
    }

    /** The list inside a CategoriesView or a channels view. */
    public static RecyclerView list(View view) {
        return view.findViewById(R.id.recyclerView);
    }

    /** The channel list of a main screen. */
    public static RecyclerView channels(Activity activity) {
        return list(activity.findViewById(R.id.channelsContentArea));
    }

    /** The rows' texts, once the list has laid them all out. */
    public static List<String> rows(RecyclerView list) {
        // Waits until every adapter item has a child view, so it suits only lists short enough to
        // be laid out in full.
        waitFor(() -> !list.isLayoutRequested() && list.getChildCount() == list.getAdapter().getItemCount());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.txtChannelName);
            // Category rows have no channel name view, so the category name is read instead.
            if (text == null) text = list.getChildAt(i).findViewById(R.id.txtCategoryName);
            texts.add(text.getText().toString());
        }
        return texts;
    }

    public static void clickRow(RecyclerView list, int position) {
        // Waiting for the rows makes sure the view holder for the position exists.
        rows(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs the work the click posted before the caller checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static PopupWindow popup() {
        // The latest popup may already be dismissed; callers check isShowing.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    public static void click(PopupWindow popup, int id) {
        popup.getContentView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
