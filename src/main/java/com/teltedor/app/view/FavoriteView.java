/*
 * A favorites list built on BaseChannelsView that opens a play/unfavorite popup beside a tapped
 * row instead of playing at once. onClick records the row and anchors the popup there. onAction
 * then either deletes that favorite and reloads the adapter, or passes the shown items to the
 * channel listener.
 */
package com.teltedor.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.teltedor.app.R;
import com.teltedor.app.adapter.ChannelsAdapter;

import topper865.coreiptv.model.Favorite;
import topper865.coreiptv.utils.Playlist;

public class FavoriteView extends BaseChannelsView implements BasePopup.OnActionListener {
	private FavoritePopupMenu mFavoritePopupMenu;
	/**
	 * Adapter position of the row the popup was opened for; onAction does nothing while it is -1.
	 */
	private int mCurrentChannel = -1;

	public FavoriteView(Context context) {
		super(context);
		init();
	}

	public FavoriteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FavoriteView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public FavoriteView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init() {
		mFavoritePopupMenu = new FavoritePopupMenu(getContext());
		mFavoritePopupMenu.setOnActionListener(this);

		setViewType(ChannelsAdapter.ViewType.LISTVIEW);
		mImageView.setImageResource(R.drawable.ic_heart);
		mImageView.setAlpha(0.3f);
	}

	@Override
	public void onClick(int channel) {
		mCurrentChannel = channel;

		// Dismissing first lets the popup move to the new row when another row is tapped while it
		// is open.
		if (mFavoritePopupMenu.isShowing()) {
			mFavoritePopupMenu.dismiss();
		}

		View view = getCurrentChannelHolder(channel);
		// An x offset equal to the row's width puts the popup past the row's right edge.
		mFavoritePopupMenu.showAsDropDown(view, view.getWidth(), 0);
		mFavoritePopupMenu.requestFocus();
	}

	@Override
	public boolean onBackPressed() {
		boolean consumed = false;
		if (mFavoritePopupMenu.isShowing()) {
			mFavoritePopupMenu.dismiss();
			consumed = true;
		} else {
			consumed = super.onBackPressed();
		}
		return consumed;
	}

	@Override
	public void onAction(int action) {
		mFavoritePopupMenu.dismiss();

		if (mCurrentChannel != -1) {
			if (action == FavoritePopupMenu.ACTION_UNFAVORITE) {
				// The adapter is refilled from Favorite.getAll rather than removing one row, so
				// positions match the stored favorites again.
				Favorite favorite = Favorite.getFavoriteIfExist(mAdapter.getItem(mCurrentChannel));
				favorite.delete();
				mAdapter.clearDataset();
				mAdapter.addAll(Favorite.getAll());
			} else if (action == FavoritePopupMenu.ACTION_PLAY) {
				if (mOnChannelSelectedListener != null) {
					// Plays within the list as currently shown, so mCurrentChannel indexes these
					// items.
					Playlist list = new Playlist();
					list.addAll(mAdapter.getChannels());

					mOnChannelSelectedListener.onChannelSelected(list, mCurrentChannel);
				}
			}
		}
	}
}
