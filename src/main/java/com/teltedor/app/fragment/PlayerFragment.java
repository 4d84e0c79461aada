/*
 * Plays a Playlist in a TvView. onCreateView only inflates the layout. onViewCreated binds the
 * views, takes the playlist and playing flag from saved state if there is any, or from the
 * arguments otherwise, gives the playlist to the controller and starts playback when flagged.
 * onSaveInstanceState records the view's live playing state and the playlist so a rebuilt view
 * resumes the same way. Key events go straight to the TvView.
 */
package com.teltedor.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltedor.app.R;

import topper865.coreiptv.utils.Playlist;
import topper865.coreiptv.views.TvController;
import topper865.coreiptv.views.TvView;

public class PlayerFragment extends BaseFragment
{

    private TvController mTvController;
    private TvView mTvView;
    private boolean isPlaying;
    private Playlist mPlaylist;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.activity_player, container, false);
        return v;
    }

    private void init(View v)
    {
        mTvView = v.findViewById(R.id.preview);
        mTvView.setUserAgent("TopIPTV Player", "TopIPTV/1.0");
        mTvController = mTvView.getTvController();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        // Saved state wins over the arguments. A first creation always starts playing.
        if (savedInstanceState != null)
        {
            mPlaylist = (Playlist) savedInstanceState.getSerializable("playlist");
            isPlaying = savedInstanceState.getBoolean("isPlaying");
        } else
        {
            mPlaylist = (Playlist) getArguments().getSerializable("playlist");
            isPlaying = true;
        }

        // The controller has the playlist, with the current track position MainFragment set,
        // before start() runs.
        mTvController.setPlaylist(mPlaylist);

        if (isPlaying)
        {
            mTvView.start();
        }
    }

    @Override
    public int getCurrentFragment()
    {
        return FRAGMENT_PLAYER;
    }

    @Override
    public boolean onBackPressed()
    {
        // Always reports the back press as handled, unlike MainFragment, which returns false.
        return true;
    }

    @Override
    public boolean onKeyEvent(KeyEvent event)
    {
        return mTvView.onKeyEvent(event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Reads the view rather than the isPlaying field, so a pause by the user is kept across
        // recreation.
        outState.putBoolean("isPlaying", mTvView.isPlaying());
        outState.putSerializable("playlist", mPlaylist);
        super.onSaveInstanceState(outState);
    }
}
