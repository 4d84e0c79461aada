/*
 * Covers Main2Activity after sign-in: the category and channel lists, search, the grid and list
 * switch, favourites, history and the toolbar popups. Channels are played by tapping rows and are
 * driven with PlayerTest.key, and the stored Favorite and History records are checked alongside
 * the UI.
 */
package com.teltedor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teltedor.app.activity.LoginActivity;
import com.teltedor.app.activity.Main2Activity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import topper865.coreiptv.model.Favorite;
import topper865.coreiptv.utils.CoreUtils;

public class MainScreenTest extends ServerTest {

    private static String infoText(Main2Activity main) {
        // Back opens the toolbar, whose expiry button shows the text. The popup is left open, so
        // the caller must close it or use a new activity.
        main.onBackPressed();
        click(popup(), R.id.btnExpiryStatus);
        return ((TextView) popup().getContentView().findViewById(R.id.txtInfo)).getText().toString();
    }

    @Test
    public void mainScreenShowsTheCatalogAndTheExpiry() {
        Main2Activity main = signedIn(Main2Activity.class, ALICE);
        assertEquals(Arrays.asList("News", "Sport", "Movies"), rows(list(main.findViewById(R.id.categoriesView))));
        // The first category's channels are shown without any category being chosen.
        assertEquals(Arrays.asList("1. World News", "2. Local News", "3. Business Today"), rows(channels(main)));
        assertEquals("Your subscription never expires", infoText(main));
        assertEquals("Your subscription expires on 15-06-27", infoText(signedIn(Main2Activity.class, BOB)));
    }

    @Test
    public void choosingACategoryShowsItsChannelsWithTheirIcons() {
        Main2Activity main = signedIn(Main2Activity.class, ALICE);
        RecyclerView news = channels(main);
        // Waits for layout so that getChildAt finds the row views.
        rows(news);
        ImageView worldNews = news.getChildAt(0).findViewById(R.id.imgIcon);
        ImageView business = news.getChildAt(2).findViewById(R.id.imgIcon);
        // Icons load asynchronously, so they are polled.
        waitFor(() -> worldNews.getDrawable() != null && business.getDrawable() != null);
        main.findViewById(R.id.btnSearch).performClick();
        ((EditText) main.findViewById(R.id.etSearch)).setText("local");
        assertEquals(Arrays.asList("1. Local News"), rows(news));
        // The row is rebuilt by the filter and is expected to have no icon yet when read at once.
        assertNull(((ImageView) news.getChildAt(0).findViewById(R.id.imgIcon)).getDrawable());
        main.onBackPressed();
        clickRow(list(main.findViewById(R.id.categoriesView)), 1);
        RecyclerView channels = channels(main);
        assertEquals(Arrays.asList("1. Football HD", "2. Tennis Live"), rows(channels));
        ImageView icon = channels.getChildAt(0).findViewById(R.id.imgIcon);
        waitFor(() -> icon.getDrawable() != null);
    }

    @Test
    public void searchFiltersChannelsAndClosesWhenClearedOrOnBack() {
        Main2Activity main = signedIn(Main2Activity.class, ALICE);
        EditText search = main.findViewById(R.id.etSearch);
        main.findViewById(R.id.btnSearch).performClick();
        assertEquals(View.VISIBLE, search.getVisibility());
        search.setText("NEWS");
        assertEquals(Arrays.asList("1. World News", "2. Local News"), rows(channels(main)));
        // Clearing the text closes the field and restores all three channels.
        search.setText("");
        assertEquals(View.GONE, search.getVisibility());
        assertEquals(3, rows(channels(main)).size());
        main.findViewById(R.id.btnSearch).performClick();
        search.setText("local");
        assertEquals(Arrays.asList("1. Local News"), rows(channels(main)));
        // Back with the search open closes only the search and brings back all rows.
        main.onBackPressed();
        assertEquals(View.GONE, search.getVisibility());
        assertEquals(3, rows(channels(main)).size());
        // No popup was ever shown, because that back went to the search and not to the toolbar.
        assertNull(popup());
    }

    @Test
    public void changeViewSwitchesBetweenGridAndList() {
        Main2Activity main = signedIn(Main2Activity.class, ALICE);
        // The change-view button is the first child of actionsLayout.
        ImageButton button = (ImageButton) ((android.view.ViewGroup) main.findViewById(R.id.actionsLayout)).getChildAt(0);
        assertTrue(channels(main).getLayoutManager() instanceof GridLayoutManager);
        button.performClick();
        assertFalse(channels(main).getLayoutManager() instanceof GridLayoutManager);
        // The button shows the layout it switches to: in row mode, the grid image.
        assertEquals(R.drawable.ic_view_grid, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertTrue(rows(channels(main)).get(0).startsWith("1. "));
        button.performClick();
        assertTrue(channels(main).getLayoutManager() instanceof GridLayoutManager);
        assertEquals(R.drawable.ic_format_list_bulleted, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void favouritesListTheStoredOnesWithAPopupToUnfavouriteOrPlay() {
        Main2Activity main = signedIn(Main2Activity.class, ALICE);
        // Rows 0 and 2 are World News and Business Today. Menu in the player toggles the
        // favourite, and back closes the player.
        for (int position : new int[]{0, 2}) {
            clickRow(channels(main), position);
            PlayerTest.key(main, KeyEvent.KEYCODE_MENU);
            main.onBackPressed();
        }
        main.findViewById(R.id.btnFav).performClick();
        assertEquals(Arrays.asList("1. World News", "2. Business Today"), rows(channels(main)));
        // Tapping a favourite opens a menu popup instead of playing.
        clickRow(channels(main), 0);
        PopupWindow menu = popup();
        assertTrue(menu.isShowing());
        click(menu, R.id.btnUnfavorite);
        assertFalse(menu.isShowing());
        assertEquals(Arrays.asList("1. Business Today"), rows(channels(main)));
        // Unfavouriting removes the stored Favorite too.
        assertEquals(1, Favorite.getAll().size());
        clickRow(channels(main), 0);
        // Back dismisses the menu without playing.
        main.onBackPressed();
        assertFalse(popup().isShowing());
        clickRow(channels(main), 0);
        click(popup(), R.id.btnPlay);
        assertEquals(View.VISIBLE, main.findViewById(R.id.videoFrame).getVisibility());
        assertEquals("business.ts", PlayerTest.playing());
    }

    @Test
    public void historyListsThePlayedChannelsNewestFirstAndPlaysThem() {
        Main2Activity main = signedIn(Main2Activity.class, ALICE);
        // Plays World News, Business Today, then World News again.
        for (int position : new int[]{0, 2, 0}) {
            clickRow(channels(main), position);
            main.onBackPressed();
        }
        main.findViewById(R.id.btnHistory).performClick();
        // Newest first, with the repeated World News listed once at the top.
        assertEquals(Arrays.asList("1. World News", "2. Business Today"), rows(channels(main)));
        clickRow(channels(main), 1);
        assertEquals("business.ts", PlayerTest.playing());
    }

    @Test
    public void backTogglesTheToolbarWhoseActionsShowAboutExitAndLogout() {
        Main2Activity main = signedIn(Main2Activity.class, ALICE);
        main.onBackPressed();
        PopupWindow toolbar = popup();
        assertTrue(toolbar.isShowing());
        // Back toggles the toolbar: the second closes it and the third reopens it.
        main.onBackPressed();
        assertFalse(toolbar.isShowing());
        main.onBackPressed();
        click(toolbar, R.id.btnAbout);
        PopupWindow about = popup();
        assertTrue(about.isShowing());
        assertFalse(toolbar.isShowing());
        // A touch on the about content dismisses it.
        about.getContentView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(about.isShowing());
        main.onBackPressed();
        click(popup(), R.id.btnLogout);
        assertEquals(LoginActivity.class.getName(), nextActivity(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        CoreUtils coreUtils = new CoreUtils(app);
        assertNull(coreUtils.getUsername());
        // Logout clears both the username and the code.
        assertNull(coreUtils.getPassword());
        Main2Activity other = signedIn(Main2Activity.class, ALICE);
        other.onBackPressed();
        click(popup(), R.id.btnExit);
        assertTrue(other.isFinishing());
    }
}
