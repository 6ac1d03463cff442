/*
 * Gives each grid cell a left and a right inset that together share spacing pixels between
 * neighbouring cells, plus a top gap for every row below the first.
 */
package com.ralvalor.mediaconvergence.common;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvalor.mediaconvergence.common.util.DisplayUtils;

/**
 * Even gaps of spacing dp between the cells of a grid of spanCount columns, none at its edges.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int spanCount;

    public GridSpacingItemDecoration(Context context, int spacingDp, int spanCount) {
        this.spacing = DisplayUtils.dpToPx(spacingDp);
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Example with spacing 12 px and spanCount 3: column 0 gets left 0 and right 8, column 1
        // gets 4 and 4, column 2 gets 8 and 0. Every gap between cells is then 12, and both outer
        // edges are 0.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        outRect.top = position >= spanCount ? spacing : 0;
    }
}
