/*
 * Shows channels as a searchable list or 3-column grid and reports which one the user picked.
 * setChannels stores the full list, applies the current layout and shows every channel. Each
 * keystroke in the search field re-filters that list by a case-insensitive name match. A tap
 * builds a Playlist from the adapter's current, possibly filtered, items and passes it with the
 * tapped index to the listener, while the back key is consumed to close an open search box.
 */
package com.teltedor.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.DrawableRes;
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
import android.widget.RelativeLayout;

import com.teltedor.app.R;
import com.teltedor.app.adapter.ChannelsAdapter;
import com.teltedor.app.utils.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

import topper865.coreiptv.model.Channel;
import topper865.coreiptv.utils.Playlist;

public class ChannelsView extends RelativeLayout implements ChannelsAdapter.OnClickListener, View.OnClickListener {
    /**
     * Created as a field initializer, so it already exists when init registers it on etSearch.
     * Clearing the field restores the full list, through onTextChanged with an empty string, and
     * then hides the search box.
     */
    private TextWatcher etSearchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateChannels(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().isEmpty()) {
                hideSearchView();
            }
        }
    };
    /**
     * Full, unfiltered list from setChannels, and the only source the filter reads. It stays null
     * until setChannels, so updateChannels leaves the adapter untouched before then.
     */
    private List<Channel> mChannels;
    private List<Channel> mFilteredChannels;
    private ChannelsAdapter.ViewType mViewType;
    private ChannelsAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Used for the grid only; its 3 must match the GridLayoutManager span set in changeView.
     */
    private GridItemDecoration mItemDecoration;
    private RelativeLayout mActionBar;
    private EditText etSearch;
    private ImageButton btnSearch;
    private ImageButton btnChangeView;
    private ImageButton btnExtra;
    private ChannelsView.OnChannelSelectedListener mOnChannelSelectedListener;


    public ChannelsView(Context context) {
        super(context);
        init();
    }

    public ChannelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChannelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChannelsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // In a layout editor preview no child views or adapter are created.
        if (!isInEditMode()) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated without attaching and then added, so the whole layout becomes one child of
            // this RelativeLayout.
            final View view = inflater.inflate(R.layout.channels_view_layout, this, false);
            addView(view);

            mViewType = ChannelsAdapter.ViewType.GRIDVIEW;

            btnSearch = findViewById(R.id.btnSearch);
            btnChangeView = findViewById(R.id.btnChangeView);
            btnExtra = findViewById(R.id.btnExtra);
            mRecyclerView = findViewById(R.id.recyclerView);
            mActionBar = findViewById(R.id.actionBar);
            etSearch = findViewById(R.id.etSearch);

            // The adapter starts empty and is kept across view-type switches; items arrive only
            // through updateChannels.
            mAdapter = new ChannelsAdapter(getContext(), new ArrayList<Channel>(), mViewType);
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);

            btnSearch.setVisibility(View.VISIBLE);
            btnChangeView.setVisibility(View.VISIBLE);

            btnSearch.setOnClickListener(this);
            btnChangeView.setOnClickListener(this);

            btnExtra.setVisibility(GONE);
            btnExtra.setOnClickListener(this);

            etSearch.setVisibility(GONE);
            etSearch.addTextChangedListener(etSearchWatcher);

            mFilteredChannels = new ArrayList<>();

            mItemDecoration = new GridItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.channel_view_spacing));
        }
    }

    /**
     * Replaces the listener set in init, so btnExtra clicks go to onClickListener instead of this
     * view; visibility is left unchanged.
     */
    protected void setExtraAction(@DrawableRes int icon, OnClickListener onClickListener) {
        btnExtra.setImageResource(icon);
        btnExtra.setOnClickListener(onClickListener);
    }

    public View getCurrentChannelHolder(int channel) {
        return mRecyclerView.findViewHolderForAdapterPosition(channel).itemView;
    }

    private void changeView() {
        // Removing first keeps the decoration from being added twice when grid mode is applied
        // again, and drops it for list mode.
        mRecyclerView.removeItemDecoration(mItemDecoration);
        if (mViewType == ChannelsAdapter.ViewType.LISTVIEW) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            mRecyclerView.addItemDecoration(mItemDecoration);
        }
        mAdapter.setViewType(mViewType);
        // Setting the adapter again makes the RecyclerView rebind its item views with the new view
        // type.
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setSearchAction(boolean shouldShow) {
        if (shouldShow) {
            btnSearch.setVisibility(VISIBLE);
        } else {
            btnSearch.setVisibility(GONE);
        }
    }

    public void setChangeViewAction(boolean shouldShow) {
        if (shouldShow) {
            btnChangeView.setVisibility(VISIBLE);
        } else {
            btnChangeView.setVisibility(GONE);
        }
    }

    public ChannelsAdapter.ViewType getViewType() {
        return mViewType;
    }

    /**
     * Only stores the mode; it takes effect at the next changeView, run by setChannels or the
     * toggle button.
     */
    public void setViewType(ChannelsAdapter.ViewType viewType) {
        this.mViewType = viewType;
    }

    public void setChannels(List<Channel> channels) {
        mChannels = channels;
        mFilteredChannels.addAll(mChannels);
        changeView();
        // An empty string is contained in every name, so all channels are shown after loading.
        updateChannels("");
    }

    /**
     * Clears the adapter and re-adds, in their original order, the channels whose lower-cased name
     * contains the lower-cased text; for example "news" matches "World News" but "newsx" does not.
     */
    private void updateChannels(String searchText) {
        if (mChannels != null) {
            mAdapter.clearDataset();
            for (Channel channel : mChannels) {
                if (channel.getChannelName().toLowerCase().contains(searchText.toLowerCase())) {
                    mAdapter.add(channel);
                }
            }
        }
    }

    /**
     * Returns true after resetting the list and closing an open search box; otherwise false, so
     * the caller handles the back key itself.
     */
    public boolean onBackPressed() {
        boolean consumed = false;
        if (etSearch.getVisibility() == VISIBLE) {
            updateChannels("");
            hideSearchView();
            consumed = true;
        }
        return consumed;
    }

    /**
     * The Playlist holds the adapter's current items, so the index matches what was tapped even
     * while filtered: with three matches shown, tapping the second passes those three and index 1.
     */
    @Override
    public void onClick(int channel) {
        if (mOnChannelSelectedListener != null) {
            Playlist list = new Playlist();
            list.addAll(mAdapter.getChannels());

            mOnChannelSelectedListener.onChannelSelected(list, channel);
        }
    }

    private void showSearchView() {
        etSearch.setVisibility(VISIBLE);
        btnSearch.setVisibility(GONE);
        btnChangeView.setVisibility(GONE);
        etSearch.requestFocus();
    }

    /**
     * Does not clear etSearch, so any typed filter stays applied; onBackPressed resets the list
     * itself before calling this.
     */
    private void hideSearchView() {
        etSearch.setVisibility(GONE);
        btnSearch.setVisibility(VISIBLE);
        btnChangeView.setVisibility(VISIBLE);
        btnSearch.requestFocus();
    }


    /**
     * btnChangeView flips the mode, shows the icon for the new mode and rebuilds the layout.
     * btnExtra clicks land here only until setExtraAction replaces its listener, and they are
     * ignored.
     */
    @Override
    public void onClick(View view) {
        if (view == btnSearch) {
            if (etSearch.getVisibility() == GONE) {
                showSearchView();
            } else {
                hideSearchView();
            }
        } else if (view == btnChangeView) {

            if (mViewType == ChannelsAdapter.ViewType.LISTVIEW) {
                mViewType = ChannelsAdapter.ViewType.GRIDVIEW;
                btnChangeView.setImageResource(R.drawable.ic_view_grid);
            } else {
                mViewType = ChannelsAdapter.ViewType.LISTVIEW;
                btnChangeView.setImageResource(R.drawable.ic_format_list_bulleted);
            }

            changeView();
        }
    }

    public void setOnChannelSelectedListener(OnChannelSelectedListener onChannelSelectedListener) {
        mOnChannelSelectedListener = onChannelSelectedListener;
    }

    public interface OnChannelSelectedListener {
        void onChannelSelected(Playlist channels, int selected);
    }
}
