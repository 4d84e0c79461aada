/*
 * Shows a category list next to a content area that holds one channel list at a time: the channels
 * of the chosen category, the favorites, or the history. The categories come from the "categories"
 * argument, and the first one opens as soon as the view is built. mChannelsView is the shared
 * state: category picks reuse it when it is already a ChannelView, while favorites and history
 * always replace it. Picking a channel puts the visible list into a Playlist at the chosen
 * position and swaps in a PlayerFragment.
 */
package com.teltedor.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.teltedor.app.R;
import com.teltedor.app.view.BaseChannelsView;
import com.teltedor.app.view.CategoriesView;
import com.teltedor.app.view.ChannelView;
import com.teltedor.app.view.FavoriteView;
import com.teltedor.app.view.HistoryView;

import java.io.Serializable;
import java.util.List;

import topper865.coreiptv.model.Category;
import topper865.coreiptv.model.Favorite;
import topper865.coreiptv.model.History;
import topper865.coreiptv.utils.Playlist;

public class MainFragment extends BaseFragment implements CategoriesView.OnCategorySelectedListener, CategoriesView.OnFavoriteListener, CategoriesView.OnHistoryListener,
        BaseChannelsView.OnChannelSelectedListener
{
    private CategoriesView mCategoriesView;
    private BaseChannelsView mChannelsView;
    private Playlist mPlaylist;
    private List<Category> mCategories;

    private FrameLayout mContentArea;

    public MainFragment()
    {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.content_main_new, container, false);
        init(v);
        return v;
    }

    private void init(View v)
    {
        mCategoriesView = v.findViewById(R.id.categoriesView);
        mContentArea = v.findViewById(R.id.channelsContentArea);
        mCategoriesView.setOnCategorySelectedListener(this);
        mCategoriesView.setOnFavoriteListener(this);
        mCategoriesView.setOnHistoryListener(this);
        // Requires an arguments Bundle that holds a List of Category under "categories"; this
        // reads the arguments, not the saved-state Bundle.
        mCategories = (List<Category>) getArguments().getSerializable("categories");
        mCategoriesView.setCategories(mCategories);
        // The retained instance comes here again with each new view, so the channels view of the
        // old one is dropped. Opens the first category so the content area is filled right after
        // creation.
        mChannelsView = null;
        // An empty category list makes get(0) throw.
        onCategorySelected(mCategories.get(0));
    }

    @Override
    public int getCurrentFragment()
    {
        return FRAGMENT_MAIN;
    }

    @Override
    public boolean onBackPressed()
    {
        return false;
    }

    @Override
    public boolean onKeyEvent(KeyEvent event)
    {
        return false;
    }

    @Override
    public void onCategorySelected(Category category)
    {
        // A ChannelView that is already shown is kept, along with its grid or list choice. Null, a
        // FavoriteView or a HistoryView is replaced. For example, after Favorites a category pick
        // builds a new ChannelView, but a second category pick reuses it.
        if (!(mChannelsView instanceof ChannelView))
        {
            mChannelsView = new ChannelView(getContext());
        }
        // Clearing first keeps exactly one channels view in the content area.
        mContentArea.removeAllViews();
        mContentArea.addView(mChannelsView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Set on every call because the view may have just been created.
        mChannelsView.setOnChannelSelectedListener(this);
        mChannelsView.setChannels(category.getChannels());
    }

    @Override
    public void onFavorite()
    {
        // A fresh view each time, so the favorites are read again from Favorite.getAll().
        mChannelsView = new FavoriteView(getContext());
        mContentArea.removeAllViews();
        mContentArea.addView(mChannelsView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mChannelsView.setOnChannelSelectedListener(this);
        mChannelsView.setChannels(Favorite.getAll());
    }

    @Override
    public void onHistory()
    {
        mChannelsView = new HistoryView(getContext());
        mContentArea.removeAllViews();
        mContentArea.addView(mChannelsView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mChannelsView.setOnChannelSelectedListener(this);
        mChannelsView.setChannels(History.getAll());
    }

    @Override
    public void onChannelSelected(Playlist playlist, int currentChannel)
    {
        mPlaylist = playlist;
        // Stores the clicked index in the playlist so playback begins at that channel.
        mPlaylist.setCurrentTrackPosition(currentChannel);
        Fragment fragment = new PlayerFragment();
        Bundle args = new Bundle();
        args.putSerializable("playlist", mPlaylist);
        fragment.setArguments(args);
        // Replaces this fragment inside its own container. No back-stack entry is added.
        getFragmentManager().beginTransaction().replace(getId(), fragment).commit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // The cast throws ClassCastException if the list implementation is not Serializable.
        outState.putSerializable("categories", (Serializable) mCategories);
        super.onSaveInstanceState(outState);
    }
}
