/*
 * A channel list that adds one action button to toggle between grid and list layout. Each
 * constructor runs the base constructor first, which inflates the actions row, and then its own
 * init adds the button there. A click flips mViewType and the icon, then changeView applies the
 * matching layout manager and adapter view type to the channels already loaded.
 */
package com.teltedor.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.teltedor.app.R;
import com.teltedor.app.adapter.ChannelsAdapter;

public class ChannelView extends BaseChannelsView implements View.OnClickListener
{

    private ImageButton btnChangeView;

    public ChannelView(Context context)
    {
        super(context);
        init();
    }

    public ChannelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public ChannelView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChannelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Both this init and the base init are private, so neither overrides the other and both run,
     * the base one first.
     */
    private void init()
    {
        // Skipped in the layout editor because the base class does not inflate mActionsLayout
        // there.
        if(!isInEditMode())
        {
            btnChangeView = (ImageButton) LayoutInflater.from(getContext()).inflate(R.layout.action_button, this, false);
            // The starting icon matches the base default of GRIDVIEW.
            btnChangeView.setImageResource(R.drawable.ic_format_list_bulleted);
            btnChangeView.setOnClickListener(this);
            addAction(btnChangeView);
        }
    }

    @Override
    public void onClick(View v)
    {
        if( v == btnChangeView )
        {
            // The icon shows the view type the next click switches to
            if( mViewType == ChannelsAdapter.ViewType.LISTVIEW )
            {
                mViewType = ChannelsAdapter.ViewType.GRIDVIEW;
                btnChangeView.setImageResource(R.drawable.ic_format_list_bulleted);
            }else
            {
                mViewType = ChannelsAdapter.ViewType.LISTVIEW;
                btnChangeView.setImageResource(R.drawable.ic_view_grid);
            }
            // Applies the new type to the channels already in the adapter without reloading them.
            changeView();
        }
    }
}
