/*
 * Part of the stand-in for the coreiptv library: holds the playlist of a TvView and moves through
 * it, from the last channel on to the first and back.
 */
package topper865.coreiptv.views;

import topper865.coreiptv.model.Channel;
import topper865.coreiptv.utils.Playlist;

public class TvController {
    private Playlist mPlaylist;

    public void setPlaylist(Playlist playlist) {
        mPlaylist = playlist;
    }

    /**
     * Null without a playlist or in an empty one.
     */
    public Channel getCurrentChannel() {
        return mPlaylist == null || mPlaylist.isEmpty() ? null : mPlaylist.getCurrentTrack();
    }

    public void next() {
        move(1);
    }

    public void previous() {
        move(-1);
    }

    private void move(int step) {
        int size = mPlaylist.size();
        mPlaylist.setCurrentTrackPosition((mPlaylist.getCurrentTrackPosition() + step + size) % size);
    }
}
