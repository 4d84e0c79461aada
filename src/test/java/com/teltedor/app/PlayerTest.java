/*
 * Covers playback in two ways: through Main2Activity, where a tapped channel plays full screen and
 * the remote keys step channels, pause and set favourites, and on a bare TvPlayerView, where its
 * states, events and sizing are checked. VLC.getMediaPlayer is the shared player both read. The
 * key and playing helpers are also used by the other screen tests.
 */
package com.teltedor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.example.tvplayerview.VLC;
import com.example.tvplayerview.widget.TvPlayerView;
import com.example.tvplayerview.widget.TvPlayerView.PlayerState;
import com.teltedor.app.activity.Main2Activity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.videolan.libvlc.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

import topper865.coreiptv.model.Favorite;
import topper865.coreiptv.model.History;

public class PlayerTest extends ServerTest {

    public static void key(Activity activity, int keyCode) {
        // Sends a down and then an up event, as a real button press does.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** The file name of the stream that the player holds. */
    public static String playing() {
        // A stream path ending in /a.ts gives "a.ts".
        return VLC.getMediaPlayer().getMedia().getUri().getLastPathSegment();
    }

    @Test
    public void aTappedChannelPlaysFullScreenAndTakesTheRemoteKeys() {
        Main2Activity main = signedIn(Main2Activity.class, ALICE);
        View player = main.findViewById(R.id.videoFrame);
        assertEquals(View.GONE, player.getVisibility());
        // Row 1 is Local News, at index 1 of three.
        clickRow(channels(main), 1);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.contentMain).getVisibility());
        assertEquals("local-news.ts", playing());
        assertTrue(VLC.getMediaPlayer().isPlaying());
        // The played channel is at index 0 of the History records.
        assertEquals("Local News", History.getAll().get(0).getChannelName());
        // Up moves to the next index, from Local News to Business Today.
        key(main, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("business.ts", playing());
        // From the last channel, up wraps to World News at index 0.
        key(main, KeyEvent.KEYCODE_CHANNEL_UP);
        assertEquals("world-news.ts", playing());
        // Down from index 0 wraps back to the last channel.
        key(main, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("business.ts", playing());
        // Centre pauses, and play/pause resumes.
        key(main, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(VLC.getMediaPlayer().isPlaying());
        key(main, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(VLC.getMediaPlayer().isPlaying());
        // Menu toggles the favourite: the first press stores it and the second removes it.
        key(main, KeyEvent.KEYCODE_MENU);
        assertEquals("Business Today", Favorite.getAll().get(0).getChannelName());
        key(main, KeyEvent.KEYCODE_MENU);
        assertTrue(Favorite.getAll().isEmpty());
        // Pausing and resuming the activity pauses and resumes playback.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        assertFalse(VLC.getMediaPlayer().isPlaying());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertTrue(VLC.getMediaPlayer().isPlaying());
        // Back closes the player, stops playback and returns focus to the main content.
        main.onBackPressed();
        assertEquals(View.GONE, player.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.contentMain).getVisibility());
        assertFalse(VLC.getMediaPlayer().isPlaying());
        assertTrue(main.findViewById(R.id.contentMain).hasFocus());
    }

    private static TvPlayerView playerView(Activity activity, List<Integer> events) {
        TvPlayerView view = new TvPlayerView(activity);
        // Records only the event types, in order.
        view.setPlaybackListener((mediaPlayer, event) -> events.add(event.type));
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(view, new FrameLayout.LayoutParams(10, 10));
        // The parent is sized 300 by 100 while the player starts at 10 by 10; the wait below holds
        // until layout applies that width.
        activity.setContentView(parent, new ViewGroup.LayoutParams(300, 100));
        waitFor(() -> parent.getWidth() == 300);
        return view;
    }

    @Test
    public void tvPlayerViewPlaysPausesResumesAndStopsWithEvents() {
        List<Integer> events = new ArrayList<>();
        TvPlayerView view = playerView(Robolectric.setupActivity(Activity.class), events);
        view.setVideoPath("http://example.invalid/a.ts");
        view.start();
        assertEquals(MediaPlayer.Event.Playing, (int) events.get(events.size() - 1));
        assertTrue(view.isPlaying());
        assertEquals(PlayerState.PLAYING, view.getPlayerState());
        assertEquals("a.ts", playing());
        view.pause();
        assertFalse(view.isPlaying());
        assertEquals(PlayerState.PAUSED, view.getPlayerState());
        view.resume();
        assertTrue(view.isPlaying());
        view.stop();
        assertFalse(view.isPlaying());
        // After stop the view reports STOPPING rather than a stopped state.
        assertEquals(PlayerState.STOPPING, view.getPlayerState());
        // The last three events are the pause, the resume and the stop, in that order.
        assertEquals(List.of(MediaPlayer.Event.Paused, MediaPlayer.Event.Playing, MediaPlayer.Event.Stopped),
                events.subList(events.size() - 3, events.size()));
        view.start();
        MediaPlayer released = VLC.getMediaPlayer();
        view.release();
        assertFalse(view.isPlaying());
        new TvPlayerView(view.getContext());
        // After release, constructing another view leaves VLC.getMediaPlayer returning a different
        // player.
        assertNotSame(released, VLC.getMediaPlayer());
    }

    private static String size(TvPlayerView view, int layout) {
        // The aspect ratio is 2, and the result is the width and height of the layout params.
        view.setVideoLayout(layout, 2f);
        return view.getLayoutParams().width + "x" + view.getLayoutParams().height;
    }

    @Test
    public void tvPlayerViewSizesItselfForEachVideoLayout() {
        TvPlayerView view = playerView(Robolectric.setupActivity(Activity.class), new ArrayList<>());
        // The window is 320x470 and the stand-in knows no video size, so the video is 0x0.
        assertEquals("0x0", size(view, TvPlayerView.VIDEO_LAYOUT_ORIGIN));
        // Scale keeps the ratio at the window width: 320 / 2 = 160.
        assertEquals("320x160", size(view, TvPlayerView.VIDEO_LAYOUT_SCALE));
        assertEquals("320x470", size(view, TvPlayerView.VIDEO_LAYOUT_STRETCH));
        // Zoom fills the height and keeps the ratio: 470 × 2 = 940.
        assertEquals("940x470", size(view, TvPlayerView.VIDEO_LAYOUT_ZOOM));
        // Fit parent keeps the ratio within the 300 by 100 parent, so the height 100 gives width
        // 200.
        assertEquals("200x100", size(view, TvPlayerView.VIDEO_LAYOUT_FIT_PARENT));
    }
}
