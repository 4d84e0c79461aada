/*
 * Part of the stand-in for the coreiptv library: the channels to play and the one playing.
 */
package topper865.coreiptv.utils;

import java.util.ArrayList;

import topper865.coreiptv.model.Channel;

public class Playlist extends ArrayList<Channel> {
    private int mCurrentTrackPosition;

    public int getCurrentTrackPosition() {
        return mCurrentTrackPosition;
    }

    public void setCurrentTrackPosition(int position) {
        mCurrentTrackPosition = position;
    }

    public Channel getCurrentTrack() {
        return get(mCurrentTrackPosition);
    }
}
