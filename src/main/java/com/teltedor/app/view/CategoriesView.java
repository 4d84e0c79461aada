/*
 * A vertical list of categories with favorite and history buttons above it. Category clicks,
 * favorite clicks and history clicks each go to their own listener, and any listener left null is
 * simply skipped. setCategories replaces the adapter's contents in full. Unlike BaseChannelsView,
 * init also runs in the layout editor.
 */
package com.teltedor.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.teltedor.app.R;
import com.teltedor.app.adapter.CategoryAdapter;

import java.util.ArrayList;
import java.util.List;

import topper865.coreiptv.model.Category;

public class CategoriesView extends RelativeLayout implements View.OnClickListener, CategoryAdapter.OnItemClickListener
{

    private RecyclerView mRecyclerView;
    private CategoryAdapter mAdapter;
    private RelativeLayout mActionBar;

    private ImageButton btnFavorite;
    private ImageButton btnHistory;

    private OnCategorySelectedListener mOnCategorySelectedListener;
    private OnFavoriteListener mOnFavoriteListener;
    private OnHistoryListener mOnHistoryListener;

    public CategoriesView(Context context)
    {
        super(context);
        init();
    }

    public CategoriesView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public CategoriesView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CategoriesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init()
    {
        // Inflated without attaching, then added by hand, so the inflated layout becomes this
        // view's child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.categories_view_layout, this, false);
        addView(view);
        mRecyclerView = findViewById(R.id.recyclerView);
        mActionBar = findViewById(R.id.actionBar);
        btnFavorite = findViewById(R.id.btnFav);
        btnHistory = findViewById(R.id.btnHistory);
        mAdapter = new CategoryAdapter(getContext(), new ArrayList<Category>());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        btnFavorite.setOnClickListener(this);
        btnHistory.setOnClickListener(this);
        mAdapter.setOnItemClickListener(this);
        // Both buttons start visible. setFavoriteAction and setHistoryAction can hide them.
        btnFavorite.setVisibility(VISIBLE);
        btnHistory.setVisibility(VISIBLE);
    }

    /**
     * GONE also removes the button from the layout, so nothing is left in its place.
     */
    public void setFavoriteAction(boolean show)
    {
        if( show )
        {
            btnFavorite.setVisibility(VISIBLE);
        }else
        {
            btnFavorite.setVisibility(GONE);
        }
    }

    public void setHistoryAction(boolean show)
    {
        if( show )
        {
            btnHistory.setVisibility(VISIBLE);
        }else
        {
            btnHistory.setVisibility(GONE);
        }
    }

    public void setCategories(List<Category> categories)
    {
        // Clearing first makes the new list replace the old one rather than add to it.
        mAdapter.clearDataset();
        mAdapter.addAll(categories);
    }

    @Override
    public void onClick(View v)
    {
        // One handler serves both buttons, telling them apart by reference.
        if( v == btnFavorite )
        {
            if( mOnFavoriteListener != null )
            {
                mOnFavoriteListener.onFavorite();
            }
        }else if( v == btnHistory )
        {
            if( mOnHistoryListener != null )
            {
                mOnHistoryListener.onHistory();
            }
        }
    }

    @Override
    public void onItemClick(int position)
    {
        if( mOnCategorySelectedListener != null )
        {
            // The position indexes the adapter's list. For example, position 2 selects the third
            // category.
            mOnCategorySelectedListener.onCategorySelected(mAdapter.getCategories().get(position));
        }
    }

    public void setOnCategorySelectedListener(OnCategorySelectedListener listener)
    {
        mOnCategorySelectedListener = listener;
    }

    public void setOnFavoriteListener(OnFavoriteListener listener)
    {
        mOnFavoriteListener = listener;
    }

    public void setOnHistoryListener(OnHistoryListener listener)
    {
        mOnHistoryListener = listener;
    }

    /**
     * Kept as separate single-method interfaces so a host implements only the callbacks it needs.
     * MainFragment implements all three.
     */
    public interface OnCategorySelectedListener
    {
        void onCategorySelected(Category category);
    }

    public interface OnFavoriteListener
    {
        void onFavorite();
    }

    public interface OnHistoryListener
    {
        void onHistory();
    }
}
