/*
 * A popup with play and unfavorite buttons that reports the pressed one to the BasePopup action
 * listener as ACTION_PLAY or ACTION_UNFAVORITE.
 */
package com.teltedor.app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.teltedor.app.R;

public class FavoritePopupMenu extends BasePopup implements View.OnClickListener {
    /**
     * Codes passed to onAction; FavoriteView compares against these constants to pick the action.
     */
    public static final int ACTION_PLAY = 0xFD;
    public static final int ACTION_UNFAVORITE = 0x1db;
    private ImageButton btnUnfavorite;
    private ImageButton btnPlay;

    public FavoritePopupMenu(Context context) {
        super(context);

        init();

        // Size comes from dimension resources once init has set the content view.
        setWidth(mContext.getResources().getDimensionPixelSize(R.dimen.fav_popup_width));
        setHeight(mContext.getResources().getDimensionPixelSize(R.dimen.fav_popup_height));
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.favorite_popup, null, false);
        setContentView(view);

        btnUnfavorite = view.findViewById(R.id.btnUnfavorite);
        btnPlay = view.findViewById(R.id.btnPlay);

        btnUnfavorite.setOnClickListener(this);
        btnPlay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, presses are ignored, and this class never dismisses the popup
        // itself.
        if (mOnActionListener != null) {
            if (v == btnUnfavorite) {
                mOnActionListener.onAction(ACTION_UNFAVORITE);
            } else if (v == btnPlay) {
                mOnActionListener.onAction(ACTION_PLAY);
            }
        }
    }
}
