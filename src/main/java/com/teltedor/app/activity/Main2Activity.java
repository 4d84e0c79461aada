/*
 * Main browsing screen. It shows categories, a channel list area and a full-screen player, and
 * switches between the content and the player. When login succeeds, onSuccess fills the
 * categories, then either reopens the saved playlist or opens the first category, and sets the
 * expiry text. Picking a category, favorites or history swaps the view in the channel area.
 * Picking a channel stores the playlist, shows the player and starts it. The back key steps back
 * through the player, channel view, popups and toolbar in that order.
 */
package com.teltedor.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.teltedor.app.R;
import com.teltedor.app.view.AboutUsPopup;
import com.teltedor.app.view.BaseChannelsView;
import com.teltedor.app.view.CategoriesView;
import com.teltedor.app.view.ChannelView;
import com.teltedor.app.view.FavoriteView;
import com.teltedor.app.view.HistoryView;
import com.teltedor.app.view.InfoPopup;
import com.teltedor.app.view.ToolbarView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import topper865.coreiptv.model.Category;
import topper865.coreiptv.model.Favorite;
import topper865.coreiptv.model.History;
import topper865.coreiptv.model.UserInfo;
import topper865.coreiptv.utils.Playlist;
import topper865.coreiptv.views.TvController;
import topper865.coreiptv.views.TvView;

public class Main2Activity extends BaseActivity implements CategoriesView.OnCategorySelectedListener,
        CategoriesView.OnFavoriteListener, CategoriesView.OnHistoryListener, BaseChannelsView.OnChannelSelectedListener,
        ToolbarView.OnActionListener {


    private CategoriesView mCategoriesView;
    private FrameLayout mChannelsLayout;
    private BaseChannelsView mChannelsView;
    /**
     * Holds a category id, or -2 for favorites and -1 for history; restore reads it to rebuild the
     * matching list view.
     */
    private long mCurrentCategory = 0;
    private TvView preview;
    private View layoutPlayer;
    private View contentMain;
    private int mCurrentChannel;
    /**
     * The content view that had focus before the player or toolbar took over; focus goes back to
     * it on return.
     */
    private View mLastFocused;
    private ToolbarView mToolbarView;
    private Playlist mPlaylist;
    private TvController mTvController;
    private AboutUsPopup mAboutUsPopup;
    private InfoPopup mInfoPopup;
    private int playerVisibility = View.GONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // preview is stopped before being disposed.
        preview.onStop();
        preview.dispose();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback only if it is running; onResume calls onPlayPause on preview.
        if (preview.isPlaying()) preview.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (preview != null) preview.onPlayPause();
    }


    private void init() {
        mCategoriesView = findViewById(R.id.categoriesView);
        mChannelsLayout = findViewById(R.id.channelsContentArea);
        preview = findViewById(R.id.preview);
        layoutPlayer = findViewById(R.id.videoFrame);
        contentMain = findViewById(R.id.contentMain);
        mCategoriesView.setOnCategorySelectedListener(this);
        mToolbarView = new ToolbarView(this);
        mCategoriesView.setOnFavoriteListener(this);
        mCategoriesView.setOnHistoryListener(this);
        mToolbarView.setOnActionListener(this);
        preview.setUserAgent("StreamBox Player", "StreamBox/1.0");
        layoutPlayer.setVisibility(View.GONE);
        mTvController = preview.getTvController();
        mAboutUsPopup = new AboutUsPopup(this);
        mInfoPopup = new InfoPopup(this);
        // Runs last, once mCategoriesView and mInfoPopup, which onSuccess uses, exist.
        super.initCoreIptv();
    }

    private void showTvView() {
        playerVisibility = View.VISIBLE;
        // Focus is saved before contentMain is hidden, so hideTvView can return it.
        mLastFocused = contentMain.findFocus();
        layoutPlayer.setVisibility(playerVisibility);
        preview.setPreviewing(false);
        preview.setFocusable(true);
        preview.setFocusableInTouchMode(true);
        preview.requestFocus();
        contentMain.setVisibility(View.GONE);
    }

    private void hideTvView() {
        playerVisibility = View.GONE;
        layoutPlayer.setVisibility(playerVisibility);
        preview.setFocusable(false);
        preview.setFocusableInTouchMode(false);
        contentMain.setVisibility(View.VISIBLE);
        // With no saved focus, contentMain itself takes focus.
        if (mLastFocused != null) mLastFocused.requestFocus();
        else contentMain.requestFocus();

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While the player is visible, every key but BACK goes to preview. BACK falls through so
        // onBackPressed can close the player.
        if (layoutPlayer.getVisibility() == View.VISIBLE && keyCode != KeyEvent.KEYCODE_BACK) {
            return preview.onKeyEvent(event);
        } else return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the player and stops playback. Then the channel view may use the key
        // itself. Then popups are closed, and last the toolbar is toggled.
        if (layoutPlayer.getVisibility() == View.VISIBLE) {
            preview.onStop();
            hideTvView();
        } else if (mChannelsView == null ||  !mChannelsView.onBackPressed()) {
            if (mAboutUsPopup.isShowing()) {
                mAboutUsPopup.dismiss();
            } else if (mInfoPopup.isShowing()) {
                mInfoPopup.dismiss();
            } else if (!mToolbarView.isShowing()){
                mToolbarView.show(contentMain);
                // Focus is saved after the toolbar is shown, so dismissing it later can return
                // focus here.
                mLastFocused = contentMain.findFocus();
                mToolbarView.requestFocus();
            } else {
                mToolbarView.dismiss();
                if (mLastFocused != null) mLastFocused.requestFocus();
            }
        }
    }


    @Override
    public void onSuccess(UserInfo userInfo, List<Category> catalog) {
        // super.onSuccess runs before mCategories is read. Without a saved playlist the first
        // category opens, if the catalog has one.
        super.onSuccess(userInfo, catalog);
        mCategoriesView.setCategories(mCategories);
        if (mPlaylist != null) restore();
        else if (!mCategories.isEmpty()) onCategorySelected(mCategories.get(0));

        String expInfo;
        // An expiry of 0 means no end date.
        if (userInfo.getDateExpire() == 0){
            expInfo = getResources().getString(R.string.expiry_string_unlimited);
            mInfoPopup.setExpiryDate(expInfo);
        } else {
            expInfo = getResources().getString(R.string.expiry_string);
            SimpleDateFormat sdf = new SimpleDateFormat();
            sdf.applyPattern("dd-MM-yy");
            // getDateExpire is passed to Date as milliseconds and printed as
            // day-month-two-digit-year.
            String exp = sdf.format(new Date(userInfo.getDateExpire()));
            mInfoPopup.setExpiryDate(String.format(expInfo,exp));
        }
    }

    /**
     * Rebuilds the list view type matching mCurrentCategory, fills it with the saved playlist and
     * reopens the player.
     */
    private void restore(){
        // -2 marks the favorites list, -1 the history list
        if (mCurrentCategory == -2L) {
            mChannelsView = new FavoriteView(this);
        } else if (mCurrentCategory == -1L) {
            mChannelsView = new HistoryView(this);
        } else {
            mChannelsView = new ChannelView(this);
        }
        mChannelsLayout.removeAllViews();
        mChannelsLayout.addView(mChannelsView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mChannelsView.setOnChannelSelectedListener(this);
        mChannelsView.setChannels(mPlaylist);
        showTvView();
    }

    @Override
    public void onCategorySelected(Category category) {
        mCurrentCategory = category.getId();
        // A ChannelView already present is reused; favorites and history views are replaced.
        if (!(mChannelsView instanceof ChannelView)) {
            mChannelsView = new ChannelView(this);
        }
        mChannelsLayout.removeAllViews();
        mChannelsLayout.addView(mChannelsView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mChannelsView.setOnChannelSelectedListener(this);
        mChannelsView.setChannels(category.getChannels());
    }

    @Override
    public void onFavorite() {
        mCurrentCategory = -2L;
        mChannelsView = new FavoriteView(this);
        mChannelsLayout.removeAllViews();
        mChannelsLayout.addView(mChannelsView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mChannelsView.setOnChannelSelectedListener(this);
        mChannelsView.setChannels(Favorite.getAll());
    }

    @Override
    public void onHistory() {
        mCurrentCategory = -1L;
        mChannelsView = new HistoryView(this);
        mChannelsLayout.removeAllViews();
        mChannelsLayout.addView(mChannelsView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mChannelsView.setOnChannelSelectedListener(this);
        mChannelsView.setChannels(History.getAll());
    }

    @Override
    public void onChannelSelected(Playlist playlist, int channel) {
        // The player is shown before the playlist is handed to the controller and playback starts.
        mCurrentChannel = channel;
        showTvView();
        mPlaylist = playlist;
        mPlaylist.setCurrentTrackPosition(channel);
        mTvController.setPlaylist(mPlaylist);
        preview.start();
    }

    @Override
    public void onAction(int action) {
        // Runs first. With no popup open and the channel view not taking the key, it dismisses the
        // toolbar and restores focus before the action runs.
        onBackPressed();
        if (action == ToolbarView.ACTION_LOGOUT) {
            // Logout clears the saved credentials, so LoginActivity asks for the password again.
            mCoreUtils.setPassword(null);
            mCoreUtils.setUsername(null);
            startActivity(LoginActivity.class, true);
        } else if (action == ToolbarView.ACTION_EXIT) {
            finish();
        } else if (action == ToolbarView.ACTION_ABOUT_US) {
            mAboutUsPopup.show(contentMain);
        } else if (action == ToolbarView.ACTION_EXPIRY_STATUS) {
            mInfoPopup.show(contentMain);
        }
    }
}
