/*
 * Covers MainActivity: the toolbar popup that back opens, logout and exit, and how the playing
 * channel is kept across recreation. It signs in through ServerTest, so the catalog comes from the
 * local StubServer.
 */
package com.teltedor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.tvplayerview.VLC;
import com.teltedor.app.activity.LoginActivity;
import com.teltedor.app.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import topper865.coreiptv.utils.CoreUtils;

public class MainActivityTest extends ServerTest {

    @Test
    public void toolbarActionsShowAboutAndExpiryExitAndLogout() {
        MainActivity main = signedIn(MainActivity.class, BOB);
        main.onBackPressed();
        // The about popup has no info text view, unlike the expiry popup.
        click(popup(), R.id.btnAbout);
        assertTrue(popup().isShowing());
        assertNull(popup().getContentView().findViewById(R.id.txtInfo));
        main.onBackPressed();
        // Two backs leave the toolbar as the latest popup again, so its expiry button can be
        // clicked.
        main.onBackPressed();
        click(popup(), R.id.btnExpiryStatus);
        TextView info = popup().getContentView().findViewById(R.id.txtInfo);
        assertEquals("Your subscription expires on 15-06-27", info.getText().toString());
        assertTrue(popup().isShowing());
        main.onBackPressed();
        main.onBackPressed();
        click(popup(), R.id.btnLogout);
        assertEquals(LoginActivity.class.getName(), nextActivity(main).getComponent().getClassName());
        // Logout clears the stored code, so the next start cannot sign in with it.
        assertNull(new CoreUtils(app).getPassword());
        MainActivity other = signedIn(MainActivity.class, BOB);
        other.onBackPressed();
        click(popup(), R.id.btnExit);
        assertTrue(other.isFinishing());
    }

    @Test
    public void afterRecreationThePlayerPlaysTheSavedChannelAgain() {
        ActivityController<MainActivity> controller = signIn(MainActivity.class, ALICE);
        MainActivity main = controller.get();
        main.findViewById(R.id.btnSearch).performClick();
        ((TextView) main.findViewById(R.id.etSearch)).setText("local");
        // Back closes the search, so the Sport rows below are not filtered by "local".
        main.onBackPressed();
        clickRow(list(main.findViewById(R.id.categoriesView)), 1);
        // Row 1 is Tennis Live; up wraps past the last channel to Football HD.
        clickRow(channels(main), 1);
        PlayerTest.key(main, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("football.ts", PlayerTest.playing());
        controller.recreate();
        MainActivity again = controller.get();
        // The player comes back after recreation only after a wait, so the visibility is polled.
        waitFor(() -> again.findViewById(R.id.videoFrame).getVisibility() == View.VISIBLE);
        assertEquals("football.ts", PlayerTest.playing());
        assertTrue(VLC.getMediaPlayer().isPlaying());
        // Down from Football HD, at index 0, wraps to Tennis Live.
        PlayerTest.key(again, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("tennis.ts", PlayerTest.playing());
        again.onBackPressed();
        assertEquals(Arrays.asList("1. Football HD", "2. Tennis Live"), rows(channels(again)));
        // The player was closed before this recreation, so it must stay hidden.
        controller.recreate();
        MainActivity closed = controller.get();
        waitFor(() -> channels(closed) != null);
        assertEquals(View.GONE, closed.findViewById(R.id.videoFrame).getVisibility());
    }

    @Test
    public void stateIsSavedBeforeTheCatalogHasLoaded() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Recreating right after setup, before any catalog arrives, must not bring up a player.
        controller.recreate();
        assertEquals(View.GONE, controller.get().findViewById(R.id.videoFrame).getVisibility());
    }
}
