/*
 * Drives the main browsing screen: a category list, a channel list beside it that can be swapped
 * out, and a full-screen player that replaces both while a channel plays. The category, favorites
 * and history callbacks each place a channel view in the channels area. Picking a channel hands
 * its playlist and position to the player's controller and starts playback. How back and other
 * keys are handled depends on whether the player is visible, and a toolbar with about and expiry
 * popups sits on top. Category, channel, playlist, search text and player visibility are saved
 * with instance state, and restore() reapplies them once the catalog arrives in onSuccess.
 */
package com.teltedor.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Acts as the listener for the categories view, for each channel view it creates and for the
 * toolbar, so all navigation runs through the callbacks below.
 */
public class MainActivity extends BaseActivity implements
        CategoriesView.OnCategorySelectedListener,
        CategoriesView.OnFavoriteListener,
        CategoriesView.OnHistoryListener,
        BaseChannelsView.OnChannelSelectedListener,
        ToolbarView.OnActionListener {

    /**
     * Taken from tvView in init(); it is given each playlist before tvView.start() is called.
     */
    private TvController mTvController;
    private ToolbarView mToolbarView;
    private CategoriesView mCategoriesView;
    private FrameLayout mChannelsLayout;
    private BaseChannelsView mChannelsView;
    /**
     * View that held focus when the player or toolbar opened, so focus can return to it when they
     * close; null until then.
     */
    private View mLastFocused;
    /**
     * Id of the shown category, or -2 for favorites and -1 for history; restore() picks the
     * channel view type from it.
     */
    private long mCurrentCategory = 0;
    /**
     * Saved with instance state, but restore() replays the playlist's own track position rather
     * than this value.
     */
    private int mCurrentChannel;
    private TvView tvView;

    /**
     * Mirrors layoutPlayer's visibility so it can be saved; it starts as GONE to match init().
     */
    private int playerVisibility = View.GONE;
    private View layoutPlayer;
    private View contentMain;

    /**
     * Last playlist handed to the player; when it is non-null at onSuccess, restore() rebuilds the
     * screen from it instead of opening the first category.
     */
    private Playlist mPlaylist;
    /**
     * Holds the restored search text until restore() passes it to the new channel view.
     */
    private String mSearchText;

    private AboutUsPopup mAboutUsPopup;
    private InfoPopup mInfoPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // Keeps the display on without user input, both while browsing and during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("playerVisibility", playerVisibility);
        outState.putLong("currentCategory", mCurrentCategory);
        outState.putInt("currentChannel", mCurrentChannel);
        // The playlist is stored as a Serializable, so everything it holds must be serializable
        // too.
        outState.putSerializable("playlist", mPlaylist);
        // Read from the live channel view when there is one; before the catalog loads there is
        // none, so the text restored earlier is carried forward.
        outState.putString("searchText", mChannelsView != null ? mChannelsView.getSearchText() : mSearchText);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        playerVisibility = savedInstanceState.getInt("playerVisibility");
        mCurrentCategory = savedInstanceState.getLong("currentCategory");
        mCurrentChannel = savedInstanceState.getInt("currentChannel");
        mPlaylist = (Playlist) savedInstanceState.getSerializable("playlist");
        // The channel view comes with the catalog, so restore() applies the search text.
        mSearchText = savedInstanceState.getString("searchText");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the player during teardown whether or not playback was on screen.
        tvView.onStop();
    }

    private void init() {

        mCategoriesView = findViewById(R.id.categoriesView);
        mChannelsLayout = findViewById(R.id.channelsContentArea);
        tvView = findViewById(R.id.preview);
        layoutPlayer = findViewById(R.id.videoFrame);
        contentMain = findViewById(R.id.contentMain);
        mCategoriesView.setOnCategorySelectedListener(this);
        mToolbarView = new ToolbarView(this);
        mCategoriesView.setOnFavoriteListener(this);
        mCategoriesView.setOnHistoryListener(this);
        mToolbarView.setOnActionListener(this);
        tvView.setUserAgent("TopIPTV Player", "TopIPTV/1.0");
        // The player starts hidden, in step with playerVisibility's default of GONE.
        layoutPlayer.setVisibility(View.GONE);
        mTvController = tvView.getTvController();
        mAboutUsPopup = new AboutUsPopup(this);
        mInfoPopup = new InfoPopup(this);

        // Called only after all views, listeners and popups exist, since onSuccess uses them.
        super.initCoreIptv();
    }

    private void showTvView() {
        playerVisibility = View.VISIBLE;
        // Focus is recorded before the content is hidden, so hideTvView() can return the user to
        // the same row.
        mLastFocused = contentMain.findFocus();
        layoutPlayer.setVisibility(playerVisibility);
        tvView.setPreviewing(false);
        // The player has to be focusable to take focus and receive the key events that onKeyUp
        // forwards to it.
        tvView.setFocusable(true);
        tvView.setFocusableInTouchMode(true);
        tvView.requestFocus();
        contentMain.setVisibility(View.GONE);
    }

    private void hideTvView() {
        playerVisibility = View.GONE;
        layoutPlayer.setVisibility(playerVisibility);
        // Dropping focusability lets focus move back into the content.
        tvView.setFocusable(false);
        tvView.setFocusableInTouchMode(false);
        contentMain.setVisibility(View.VISIBLE);
        // Falls back to the content root if nothing was focused when the player opened.
        if (mLastFocused != null) mLastFocused.requestFocus();
        else contentMain.requestFocus();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While the player is showing, every key release except back goes to tvView; back falls
        // through so that onBackPressed can close the player.
        if (layoutPlayer.getVisibility() == View.VISIBLE && keyCode != KeyEvent.KEYCODE_BACK)
            return tvView.onKeyEvent(event);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back closes things in priority order: the player, then anything the channel view
        // handles, then the about popup, then the info popup, and last the toolbar, which it opens
        // or closes.
        if (layoutPlayer.getVisibility() == View.VISIBLE) {
            tvView.onStop();
            hideTvView();
        } else if (mChannelsView == null || !mChannelsView.onBackPressed()) {
            if (mAboutUsPopup.isShowing())
                mAboutUsPopup.dismiss();
            else if (mInfoPopup.isShowing())
                mInfoPopup.dismiss();
            else if (!mToolbarView.isShowing()) {
                // Opening the toolbar records the focused view so that closing it can restore
                // focus.
                mToolbarView.show(contentMain);
                mLastFocused = contentMain.findFocus();
                mToolbarView.requestFocus();
            } else {
                mToolbarView.dismiss();
                if (mLastFocused != null) mLastFocused.requestFocus();
            }
        }
    }


    /**
     * Runs once the catalog is loaded. With a restored playlist it rebuilds the saved list and
     * reopens the player if it was open. Otherwise it shows the first category, if there is one.
     */
    @Override
    public void onSuccess(UserInfo userInfo, List<Category> catalog) {
        // mCategories is read only after the base handling has run.
        super.onSuccess(userInfo, catalog);
        mCategoriesView.setCategories(mCategories);
        // A non-null playlist means state was restored, and that takes priority over opening the
        // first category.
        if (mPlaylist != null)
            restore();
        else if (!mCategories.isEmpty())
            onCategorySelected(mCategories.get(0));

        /* Set expiry date in info popup window */

        String exp;

        // An expiry value of zero is shown with the unlimited text.
        if (userInfo.getDateExpire() == 0) {
            String text = getResources().getString(R.string.expiry_string_unlimited);
            mInfoPopup.setExpiryDate(text);
        } else {
            String text = getResources().getString(R.string.expiry_string);
            SimpleDateFormat dateFormat = new SimpleDateFormat();
            dateFormat.applyPattern("dd-MM-yy");
            // Date reads the expiry value as milliseconds since the epoch; it is printed as
            // two-digit day, month and year joined by hyphens.
            exp = dateFormat.format(new Date(userInfo.getDateExpire()));
            // The expiry_string resource is used as a format string, with exp as its only
            // argument.
            mInfoPopup.setExpiryDate(String.format(text, exp));
        }
    }

    /**
     * Rebuilds the channel view that matches the saved category and fills it with the saved
     * playlist. If the player was open, it shows it again, playing the playlist's saved channel.
     */
    private void restore() {
        // -2 marks favorites, -1 marks history
        if (mCurrentCategory == -2L)
            mChannelsView = new FavoriteView(this);
        else if (mCurrentCategory == -1L)
            mChannelsView = new HistoryView(this);
        else
            mChannelsView = new ChannelView(this);
        // The old channel view is removed before the rebuilt one is added, so only one view fills
        // the area.
        mChannelsLayout.removeAllViews();
        mChannelsLayout.addView(
                mChannelsView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        mChannelsView.setOnChannelSelectedListener(this);
        mChannelsView.setSearchText(mSearchText);
        mChannelsView.setChannels(mPlaylist);
        mTvController.setPlaylist(mPlaylist);
        // Playback reopens only if the player was visible when state was saved; the track position
        // stored in the playlist picks the channel.
        if (playerVisibility == View.VISIBLE) {
            showTvView();
            tvView.start();
        }
    }

    @Override
    public void onCategorySelected(Category category) {
        mCurrentCategory = category.getId();
        // An existing ChannelView is reused; a favorites or history view, or no view at all, is
        // replaced with a new ChannelView.
        if (!(mChannelsView instanceof ChannelView))
            mChannelsView = new ChannelView(this);
        // The view is removed and added again even when it is reused, so the same steps serve both
        // cases.
        mChannelsLayout.removeAllViews();
        mChannelsLayout.addView(
                mChannelsView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        mChannelsView.setOnChannelSelectedListener(this);
        mChannelsView.setChannels(category.getChannels());
    }

    @Override
    public void onFavorite() {
        // Favorites and history always get a fresh view, and each one reloads the full stored
        // list.
        mCurrentCategory = -2L;
        mChannelsView = new FavoriteView(this);
        mChannelsLayout.removeAllViews();
        mChannelsLayout.addView(
                mChannelsView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        mChannelsView.setOnChannelSelectedListener(this);
        mChannelsView.setChannels(Favorite.getAll());
    }

    @Override
    public void onHistory() {
        mCurrentCategory = -1L;
        mChannelsView = new HistoryView(this);
        mChannelsLayout.removeAllViews();
        mChannelsLayout.addView(
                mChannelsView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        mChannelsView.setOnChannelSelectedListener(this);
        mChannelsView.setChannels(History.getAll());
    }

    @Override
    public void onChannelSelected(Playlist playlist, int channel) {
        mCurrentChannel = channel;
        showTvView();
        mPlaylist = playlist;
        // The chosen position is stored on the playlist itself, so it is saved with the playlist
        // and restore() can replay the same channel.
        mPlaylist.setCurrentTrackPosition(channel);
        mTvController.setPlaylist(mPlaylist);
        // start() comes last, once the controller holds the playlist.
        tvView.start();
    }


    @Override
    public void onAction(int action) {
        // Every action first goes through onBackPressed(); when the toolbar is open and no popup
        // or channel view takes the back press, that closes the toolbar and returns focus.
        onBackPressed();
        if (action == ToolbarView.ACTION_LOGOUT) {
            // The stored credentials are cleared before the login screen opens.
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
