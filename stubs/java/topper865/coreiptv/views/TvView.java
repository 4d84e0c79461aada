/*
 * Part of the stand-in for the coreiptv library: the player view. It plays the current channel of
 * its TvController's playlist through a TvPlayerView, records each channel it starts in the
 * history, and takes the remote's keys.
 */
package topper865.coreiptv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.example.tvplayerview.widget.TvPlayerView;

import topper865.coreiptv.model.Channel;
import topper865.coreiptv.model.Favorite;
import topper865.coreiptv.model.History;

public class TvView extends FrameLayout {
    private final TvController mTvController = new TvController();
    private final TvPlayerView mPlayer;

    public TvView(Context context) {
        this(context, null);
    }

    public TvView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPlayer = new TvPlayerView(context);
        addView(mPlayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TvController getTvController() {
        return mTvController;
    }

    public void setUserAgent(String userAgent, String httpUserAgent) {
        mPlayer.setUserAgent(userAgent, httpUserAgent);
    }

    /**
     * The stand-in draws no picture, so a preview and the full screen look alike.
     */
    public void setPreviewing(boolean previewing) {
    }

    public void start() {
        Channel channel = mTvController.getCurrentChannel();
        if (channel != null) {
            mPlayer.setVideoPath(channel.getStreamUrl());
            mPlayer.start();
            History.add(channel);
        }
    }

    public void onStop() {
        mPlayer.stop();
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public void onPlayPause() {
        if (isPlaying()) mPlayer.pause();
        else if (mTvController.getCurrentChannel() != null) mPlayer.resume();
    }

    public void dispose() {
        mPlayer.release();
    }

    /**
     * Channel up and down, play and pause, and MENU to add the playing channel to the favourites
     * or remove it. Returns false for other keys and while there is nothing to play.
     */
    public boolean onKeyEvent(KeyEvent event) {
        Channel channel = mTvController.getCurrentChannel();
        if (channel == null) return false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_CHANNEL_UP:
                mTvController.next();
                start();
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                mTvController.previous();
                start();
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                onPlayPause();
                return true;
            case KeyEvent.KEYCODE_MENU:
                Favorite favorite = Favorite.getFavoriteIfExist(channel);
                if (favorite != null) favorite.delete();
                else new Favorite(channel).save();
                return true;
            default:
                return false;
        }
    }
}
