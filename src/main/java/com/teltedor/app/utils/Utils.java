/*
 * Holds static display helpers.
 */
package com.teltedor.app.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class Utils {

    /**
     * The centre of the default display, in pixels.
     */
    public static Point getWindowCenter(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        // Integer halving rounds down, so a 1081 by 1920 display gives (540, 960).
        return new Point(size.x / 2, size.y / 2);
    }
}
