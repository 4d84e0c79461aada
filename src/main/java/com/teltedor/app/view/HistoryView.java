/*
 * A channel list shown as rows, over a dimmed history image.
 */
package com.teltedor.app.view;

import android.content.Context;

import com.teltedor.app.R;
import com.teltedor.app.adapter.ChannelsAdapter;

/**
 * The channels played, shown as a list over a faint history icon. A tap plays the channel.
 */
public class HistoryView extends BaseChannelsView {

	public HistoryView(Context context) {
		super(context);
		init();
	}

	private void init() {
		// Sets rows instead of a grid, and the inherited mImageView gets the history image at 30%
		// opacity.
		setViewType(ChannelsAdapter.ViewType.LISTVIEW);
		mImageView.setImageResource(R.drawable.ic_history);
		mImageView.setAlpha(0.3f);
	}
}
