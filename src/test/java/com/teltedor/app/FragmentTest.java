/*
 * Drives MainFragment, PlayerFragment and ChannelsView directly, without signing in: a
 * MainFragment is built from serialised categories, and a ChannelsView is filled by hand. Both
 * checks step through the UI and read the rows with the helpers from ServerTest, and read what the
 * player holds with PlayerTest.playing.
 */
package com.teltedor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.example.tvplayerview.VLC;
import com.teltedor.app.fragment.MainFragment;
import com.teltedor.app.fragment.PlayerFragment;
import com.teltedor.app.view.ChannelsView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import topper865.coreiptv.model.Category;
import topper865.coreiptv.model.Channel;
import topper865.coreiptv.utils.Playlist;

public class FragmentTest extends ServerTest {

    private static List<Channel> channels(String... names) {
        List<Channel> channels = new ArrayList<>();
        // Each stream path ends in the channel name plus ".ts", so PlayerTest.playing returns, for
        // example, "local.ts" for the channel named local.
        for (String name : names) channels.add(new Channel(name, null, "http://example.invalid/" + name + ".ts"));
        return channels;
    }

    private static KeyEvent up(int keyCode) {
        // Only key-up events are built; the assertions expect PlayerFragment.onKeyEvent to act on
        // them.
        return new KeyEvent(KeyEvent.ACTION_UP, keyCode);
    }

    private static PlayerFragment player(FragmentActivity host) {
        // Works only once a channel tap has replaced MainFragment in the content container;
        // otherwise the cast fails.
        return (PlayerFragment) host.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void mainFragmentHandsItsPlaceToAPlayerFragmentThatKeepsItsState() {
        ArrayList<Category> categories = new ArrayList<>(Arrays.asList(
                new Category(1, "News", channels("world", "local", "business")),
                new Category(2, "Sport", channels("football"))));
        Bundle args = new Bundle();
        args.putSerializable("categories", categories);
        MainFragment main = new MainFragment();
        main.setArguments(args);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();
        // Recreating before any interaction checks that the fragment rebuilds from its arguments.
        // The host must be read again from the controller afterwards.
        controller.recreate();
        FragmentActivity host = controller.get();
        // Row 1 is the Sport category, whose single channel is listed with its number from 1.
        clickRow(list(host.findViewById(R.id.categoriesView)), 1);
        assertEquals(Arrays.asList("1. football"), rows(channels(host)));
        host.findViewById(R.id.btnFav).performClick();
        // Nothing has been favourited or played yet here, so both lists are empty.
        assertEquals(0, rows(channels(host)).size());
        host.findViewById(R.id.btnHistory).performClick();
        assertEquals(0, rows(channels(host)).size());
        clickRow(list(host.findViewById(R.id.categoriesView)), 0);
        // Row 1 of News is local.
        clickRow(channels(host), 1);
        assertEquals("local.ts", PlayerTest.playing());
        // Channel up moves to the next channel, from local to business.
        assertTrue(player(host).onKeyEvent(up(KeyEvent.KEYCODE_CHANNEL_UP)));
        assertEquals("business.ts", PlayerTest.playing());
        // Pausing before the recreation checks that the paused state outlives it.
        player(host).onKeyEvent(up(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        controller.recreate();
        assertFalse(VLC.getMediaPlayer().isPlaying());
        // Channel down returns from business to local and starts playing again.
        player(controller.get()).onKeyEvent(up(KeyEvent.KEYCODE_CHANNEL_DOWN));
        assertEquals("local.ts", PlayerTest.playing());
        assertTrue(VLC.getMediaPlayer().isPlaying());
    }

    @Test
    public void channelsViewFiltersSwitchesLayoutAndReportsATap() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ChannelsView view = new ChannelsView(activity);
        activity.setContentView(view);
        view.setChannels(channels("World News", "Sport", "Local news"));
        // A plain ChannelsView hides the extra button.
        assertEquals(View.GONE, view.findViewById(R.id.btnExtra).getVisibility());
        EditText search = view.findViewById(R.id.etSearch);
        view.findViewById(R.id.btnSearch).performClick();
        // Matching ignores case, and the matches are renumbered from 1.
        search.setText("NEWS");
        assertEquals(Arrays.asList("1. World News", "2. Local news"), rows(list(view)));
        search.setText("");
        // Clearing the text closes the search field.
        assertEquals(View.GONE, search.getVisibility());
        ImageButton changeView = view.findViewById(R.id.btnChangeView);
        // The list starts as a grid, so the first click switches to rows and the second switches
        // back.
        changeView.performClick();
        assertFalse(list(view).getLayoutManager() instanceof GridLayoutManager);
        changeView.performClick();
        assertTrue(list(view).getLayoutManager() instanceof GridLayoutManager);
        List<Object> picked = new ArrayList<>();
        // Records the playlist size and the chosen index.
        view.setOnChannelSelectedListener((Playlist playlist, int selected) -> picked.addAll(Arrays.asList(playlist.size(), selected)));
        clickRow(list(view), 2);
        // With the search cleared all three channels are back, so row 2 reports size 3 and index
        // 2.
        assertEquals(Arrays.asList(3, 2), picked);
    }
}
