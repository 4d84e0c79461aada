/*
 * A fixed-size popup of four buttons (about, expiry status, exit, logout) that reports the pressed
 * one as an ACTION_ code. It declares its own OnActionListener type and field, so presses reach
 * only a listener registered through this class's setOnActionListener.
 */
package com.teltedor.app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.teltedor.app.R;

public class ToolbarView extends BasePopup implements View.OnClickListener {
	/**
	 * Codes passed to onAction to name the pressed button.
	 */
	public static final int ACTION_LOGOUT = 0xB4;
	public static final int ACTION_EXIT = 0xD3;
	public static final int ACTION_EXPIRY_STATUS = 0x2B;
	public static final int ACTION_ABOUT_US = 0x1D0;

	/**
	 * Separate from any listener BasePopup keeps; onClick reads only this field.
	 */
	private OnActionListener mOnActionListener;
	private ImageButton btnAbout;
	private ImageButton btnStatus;
	private ImageButton btnExit;
	private ImageButton btnLogout;

	public ToolbarView(Context context) {
		super(context);
		init();
	}

	private void init() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.toolbar, null, false);
		setContentView(view);

		setWidth(mContext.getResources().getDimensionPixelSize(R.dimen.toolbar_width));
		setHeight(mContext.getResources().getDimensionPixelSize(R.dimen.toolbar_height));

		btnAbout = view.findViewById(R.id.btnAbout);
		btnStatus = view.findViewById(R.id.btnExpiryStatus);
		btnExit = view.findViewById(R.id.btnExit);
		btnLogout = view.findViewById(R.id.btnLogout);

		btnLogout.setOnClickListener(this);
		btnExit.setOnClickListener(this);
		btnStatus.setOnClickListener(this);
		btnAbout.setOnClickListener(this);
	}

	/**
	 * Moves focus into the inflated content so the buttons inside the popup can receive it.
	 */
	@Override
	public void requestFocus() {
		getContentView().requestFocus();
	}

	@Override
	public void onClick(View v) {
		// Without a listener, presses do nothing, and the popup is not dismissed here.
		if (mOnActionListener != null) {
			if (v == btnAbout) {
				mOnActionListener.onAction(ACTION_ABOUT_US);
			} else if (v == btnExit) {
				mOnActionListener.onAction(ACTION_EXIT);
			} else if (v == btnLogout) {
				mOnActionListener.onAction(ACTION_LOGOUT);
			} else if (v == btnStatus) {
				mOnActionListener.onAction(ACTION_EXPIRY_STATUS);
			}
		}
	}

	public void setOnActionListener(OnActionListener onActionListener) {
		mOnActionListener = onActionListener;
	}

	public interface OnActionListener {
		void onAction(int id);
	}
}
