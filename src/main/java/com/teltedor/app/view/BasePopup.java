/*
 * PopupWindow base that sets the animation style and focusability and keeps the context and an
 * action listener for subclasses. show() places the popup at a position worked out from the window
 * center and the popup's own size.
 */
package com.teltedor.app.view;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.teltedor.app.R;
import com.teltedor.app.utils.Utils;

public class BasePopup extends PopupWindow
{
    protected Context mContext;
    protected OnActionListener mOnActionListener;
    public BasePopup(Context context)
    {
        super(context);
        setAnimationStyle(R.style.PopupAnimation);
        mContext = context;
        setFocusable(true);
    }

    public void setOnActionListener(OnActionListener listener)
    {
        mOnActionListener = listener;
    }

    public void show(View parent)
    {
        Point center = Utils.getWindowCenter(mContext);
        // For example, with a center of (960, 540) and a width of 400, x = 480 - 200 = 280. The y
        // value is worked out the same way from the height.
        int x = center.x/2 - getWidth()/2;
        int y = center.y/2 - getHeight()/2;
        showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
    }

    public void requestFocus()
    {
        // Needs a content view to be set first, or getContentView() returns null.
        getContentView().requestFocus();
    }

    public interface OnActionListener
    {
        void onAction(int action);
    }
}
