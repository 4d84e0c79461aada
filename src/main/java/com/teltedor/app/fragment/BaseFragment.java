/*
 * Base type for the app's fragments: each subclass reports which screen it is and whether it
 * handles back presses and key events.
 */
package com.teltedor.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

public abstract class BaseFragment extends Fragment
{
    public static final int FRAGMENT_MAIN = 0;
    public static final int FRAGMENT_PLAYER = 1;

    public abstract int getCurrentFragment();

    public abstract boolean onBackPressed();

    public abstract boolean onKeyEvent(KeyEvent event);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes, so its fields survive while
        // the view is rebuilt.
        setRetainInstance(true);
    }
}
