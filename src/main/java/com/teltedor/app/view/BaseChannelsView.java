/*
 * A layout that lists channels in a RecyclerView and has a search field that filters them by name,
 * plus an actions row that subclasses extend through addAction. setChannels stores the full list,
 * applies the layout manager for the current view type and fills the adapter. Each change to the
 * search text rebuilds the adapter's contents from that full list. The search button and the text
 * field swap visibility, so only one shows at a time. A click turns the adapter's currently shown
 * channels into a Playlist and passes it, with the position, to the listener.
 */
package com.teltedor.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.teltedor.app.R;
import com.teltedor.app.adapter.ChannelsAdapter;
import com.teltedor.app.utils.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

import topper865.coreiptv.model.Channel;
import topper865.coreiptv.utils.Playlist;

public class BaseChannelsView extends RelativeLayout implements ChannelsAdapter.OnClickListener
{

    protected ChannelsAdapter.ViewType mViewType;
    private RecyclerView mRecyclerView;

    protected LinearLayout mActionsLayout;
    private ImageButton btnSearch;
    protected ChannelsAdapter mAdapter;
    private List<Channel> mChannels;
    private EditText etSearch;
    private List<Channel> mFilteredChannels;
    private GridItemDecoration mItemDecoration;

    protected ImageView mImageView;
    /**
     * Filters again on every keystroke. Deleting the last character closes the search field.
     */
    private TextWatcher etSearchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            updateChannels(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            if (s.toString().isEmpty())
            {
                hideSearchView();
            }
        }
    };
    protected OnChannelSelectedListener mOnChannelSelectedListener;
    /**
     * Toggles between the search button and the text field, based on whether the field is
     * currently GONE.
     */
    private View.OnClickListener mSearchClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (etSearch.getVisibility() == GONE)
            {
                showSearchView();
            } else
            {
                hideSearchView();
            }
        }
    };

    public BaseChannelsView(Context context)
    {
        super(context);
        init();
    }

    public BaseChannelsView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public BaseChannelsView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseChannelsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public String getSearchText()
    {
        return etSearch.getText().toString();
    }

    public void setSearchText(String searchText)
    {
        etSearch.setText(searchText);
    }

    private void init()
    {
        // In the layout editor nothing is inflated, so every view field stays null.
        if (!isInEditMode())
        {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.channels_view_layout, this, false);
            addView(view);
            // Grid is the default. No layout manager is set here, so changeView, reached through
            // setChannels, must run before any items are laid out.
            mViewType = ChannelsAdapter.ViewType.GRIDVIEW;
            btnSearch = findViewById(R.id.btnSearch);
            mRecyclerView = findViewById(R.id.recyclerView);
            mActionsLayout = findViewById(R.id.actionsLayout);
            etSearch = findViewById(R.id.etSearch);
            mAdapter = new ChannelsAdapter(getContext(), new ArrayList<Channel>(), mViewType);
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
            btnSearch.setVisibility(VISIBLE);
            btnSearch.setOnClickListener(mSearchClickListener);
            etSearch.setVisibility(GONE);
            etSearch.addTextChangedListener(etSearchWatcher);
            mFilteredChannels = new ArrayList<>();
            // Three columns, to match the GridLayoutManager span of 3 in changeView.
            mItemDecoration = new GridItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.channel_view_spacing));
            mImageView = findViewById(R.id.imgBackground);
            mImageView.setImageDrawable(null);
        }
    }

    protected void addAction(View action)
    {
        mActionsLayout.addView(action);
    }

    public View getCurrentChannelHolder(int position)
    {
        // Works only for a position whose holder is currently laid out. For any other position
        // findViewHolderForAdapterPosition gives null and the chained call throws a
        // NullPointerException.
        return mRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtChannelName);
    }

    protected void changeView()
    {
        // Removing first stops decorations from stacking when this is called repeatedly. Going
        // grid, then list, then grid leaves exactly one decoration, and removing one that is
        // absent does nothing.
        mRecyclerView.removeItemDecoration(mItemDecoration);
        if (mViewType == ChannelsAdapter.ViewType.LISTVIEW)
        {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else
        {
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            mRecyclerView.addItemDecoration(mItemDecoration);
        }
        mAdapter.setViewType(mViewType);
        // Setting the adapter again makes the recycler drop its existing holders and build new
        // ones for the new view type.
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setSearchAction(boolean show)
    {
        if (show)
        {
            btnSearch.setVisibility(VISIBLE);
        } else
        {
            btnSearch.setVisibility(GONE);
        }
    }

    protected ChannelsAdapter.ViewType getViewType()
    {
        return mViewType;
    }

    protected void setViewType(ChannelsAdapter.ViewType type)
    {
        mViewType = type;
    }

    public void setChannels(List<Channel> channels)
    {
        mChannels = channels;
        mFilteredChannels.addAll(mChannels);
        changeView();
        // An empty search matches every channel, because contains("") is always true, so the full
        // list is shown.
        updateChannels("");
    }

    private void updateChannels(String search)
    {
        // Before setChannels there is nothing to filter, and the adapter is left as it is.
        if(mChannels != null)
        {
            mAdapter.clearDataset();
            for ( Channel channel:mChannels )
            {
                // Matching is a case-insensitive substring test. For example, "news" matches
                // "World News HD".
                if( channel.getChannelName().toLowerCase().contains(search.toLowerCase()) )
                {
                    mAdapter.add(channel);
                }
            }
        }
    }

    public boolean onBackPressed()
    {
        // Back first closes an open search and returns true. It returns false when there is no
        // search to close.
        if (etSearch.getVisibility() == VISIBLE)
        {
            // Refills the adapter with every channel, since hiding the field alone does not undo
            // the filter.
            updateChannels("");
            hideSearchView();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(int position)
    {
        if (mOnChannelSelectedListener != null)
        {
            // The playlist holds only what the adapter shows, so the position indexes the filtered
            // list. For example, with "news" showing 2 channels, a click on the second gives a
            // 2-item playlist and position 1.
            Playlist playlist = new Playlist();
            playlist.addAll(mAdapter.getChannels());
            mOnChannelSelectedListener.onChannelSelected(playlist, position);
        }
    }

    private void showSearchView()
    {
        etSearch.setVisibility(VISIBLE);
        btnSearch.setVisibility(GONE);
        // Focus moves to whichever control is now visible, so key navigation keeps working.
        etSearch.requestFocus();
    }

    private void hideSearchView()
    {
        etSearch.setVisibility(GONE);
        btnSearch.setVisibility(VISIBLE);
        btnSearch.requestFocus();
    }

    public void setOnChannelSelectedListener(OnChannelSelectedListener listener)
    {
        mOnChannelSelectedListener = listener;
    }

    public interface OnChannelSelectedListener
    {
        void onChannelSelected(Playlist playlist, int currentChannel);
    }
}
