/*
 * Spaces the cells of a RecyclerView grid with mSpanCount columns. Each cell's offsets depend only
 * on its adapter position, so no state is kept between calls.
 */
package com.teltedor.app.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the same spacing between the columns and rows of a grid and around its edges.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpanCount;
    private final int mSpacing;

    public GridItemDecoration(int spanCount, int spacing) {
        mSpanCount = spanCount;
        mSpacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % mSpanCount;
        // Each column gives up the same share of the spacing, so the cells keep one width.
        outRect.left = mSpacing - column * mSpacing / mSpanCount;
        // A column's right offset plus the next column's left offset always adds up to mSpacing,
        // so every gap between columns is exactly mSpacing.
        outRect.right = (column + 1) * mSpacing / mSpanCount;
        // Only the first row gets a top offset; every row's bottom offset spaces it from the next
        // row.
        if (position < mSpanCount) outRect.top = mSpacing;
        outRect.bottom = mSpacing;
    }
}
