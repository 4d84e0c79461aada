/*
 * A BasePopup subclass holding a WebView field; its constructor only passes the context to the
 * base class and sets no content or size.
 */
package com.teltedor.app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.teltedor.app.R;

public class SubscriptionPopup extends BasePopup {
	private WebView webView;

	public SubscriptionPopup(Context context) {
		super(context);
	}

	private void init() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.subscription_popup, null, false);

		setContentView(view);
	}
}
