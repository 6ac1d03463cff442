package com.ralvalor.mediaconvergence.common;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvalor.mediaconvergence.common.util.DisplayUtils;

/**
 * Spacing around every item of a list: the horizontal space (dp) left and right, the vertical
 * space (dp) above and below.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontal;
    private final int vertical;

    public SpaceItemDecoration(Context context, int horizontalDp) {
        this(context, horizontalDp, 0);
    }

    public SpaceItemDecoration(Context context, int horizontalDp, int verticalDp) {
        this.horizontal = DisplayUtils.dpToPx(horizontalDp);
        this.vertical = DisplayUtils.dpToPx(verticalDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(horizontal, vertical, horizontal, vertical);
    }
}
