/*
 * Stand-in for libvlc's MediaPlayer. It keeps the media and the player's state code (0 nothing,
 * 1 opening, 2 buffering, 3 playing, 4 paused, 5 stopped, 6 ended, 7 error) and sends the matching
 * event to its listener at once; it decodes and renders nothing, so the video size stays 0x0.
 */
package org.videolan.libvlc;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MediaPlayer {
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_STOPPED = 5;

    private Media mMedia;
    private int mState;
    private EventListener mEventListener;
    // Nothing is drawn, so the surfaces handed to the output are not kept.
    private final IVLCVout mVout = new IVLCVout() {
        @Override
        public void setVideoView(SurfaceView videoSurfaceView) {
        }

        @Override
        public void setVideoSurface(Surface videoSurface, SurfaceHolder surfaceHolder) {
        }

        @Override
        public void attachViews() {
        }

        @Override
        public void detachViews() {
        }
    };

    /**
     * libVLC is ignored and no native player is made, unlike libvlc, which creates one from it.
     */
    public MediaPlayer(LibVLC libVLC) {
    }

    public void setEventListener(EventListener listener) {
        mEventListener = listener;
    }

    public IVLCVout getVLCVout() {
        return mVout;
    }

    public void setMedia(Media media) {
        mMedia = media;
    }

    public Media getMedia() {
        return mMedia;
    }

    public void play() {
        if (mMedia != null) setState(STATE_PLAYING, Event.Playing);
    }

    public void pause() {
        if (mState == STATE_PLAYING) setState(STATE_PAUSED, Event.Paused);
    }

    public void stop() {
        if (mState == STATE_PLAYING || mState == STATE_PAUSED) setState(STATE_STOPPED, Event.Stopped);
    }

    /** A released player sends no more events. */
    public void release() {
        mEventListener = null;
    }

    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    public int getPlayerState() {
        return mState;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    private void setState(int state, int eventType) {
        mState = state;
        // The event reaches the listener before play, pause or stop returns; libvlc delivers its
        // player events asynchronously, and sends Opening and Buffering before Playing.
        if (mEventListener != null) mEventListener.onEvent(new Event(eventType));
    }

    public static class Event {
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;

        public final int type;

        protected Event(int type) {
            this.type = type;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }
}
