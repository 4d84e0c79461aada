/*
 * A BasePopup whose constructor only hands the context to the base class and sets nothing else.
 */
package com.teltedor.app.view;

import android.content.Context;
import android.view.LayoutInflater;

import com.teltedor.app.R;

public class PlayerPopup extends BasePopup {
	public PlayerPopup(Context context) {
		super(context);
	}

	private void init() {
		LayoutInflater.from(mContext).inflate(R.layout.activity_player, null, false);
	}
}
