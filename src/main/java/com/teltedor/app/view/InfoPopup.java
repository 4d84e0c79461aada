/*
 * A fixed-size popup that shows one text value set by setExpiryDate and closes when its content is
 * touched.
 */
package com.teltedor.app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.teltedor.app.R;

public class InfoPopup extends BasePopup implements View.OnTouchListener {
	private TextView txtExpiryDate;

	public InfoPopup(Context context) {
		super(context);
		init();
	}

	private void init() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.info_popup, null, false);
		setContentView(view);

		txtExpiryDate = view.findViewById(R.id.txtInfo);

		setWidth(mContext.getResources().getDimensionPixelSize(R.dimen.about_popup_width));
		setHeight(mContext.getResources().getDimensionPixelSize(R.dimen.about_popup_height));

		view.setOnTouchListener(this);
	}

	public void setExpiryDate(String expiryDate) {
		txtExpiryDate.setText(expiryDate);
	}

	/**
	 * Any touch on the content dismisses the popup, and returning true marks the event as handled.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		dismiss();
		return true;
	}
}
