/*
 * Popup that shows the about layout at a fixed size taken from dimension resources and closes on
 * any touch of its content.
 */
package com.teltedor.app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.teltedor.app.R;

public class AboutUsPopup extends BasePopup implements View.OnTouchListener {
    public AboutUsPopup(Context context) {
        super(context);
        init();
    }

    private void init() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.about_popup, null, false);
        setContentView(contentView);
        setWidth(mContext.getResources().getDimensionPixelSize(R.dimen.about_popup_width));
        setHeight(mContext.getResources().getDimensionPixelSize(R.dimen.about_popup_height));
        contentView.setOnTouchListener(this);
        setFocusable(true);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        dismiss();
        // Returning true consumes the touch, so nothing beneath the popup receives it.
        return true;
    }
}
