package com.raldetia.livescore.livesoccerhd.activities;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The same spacing between grid items and around the grid's edges.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public GridSpacingDecoration(int spacingPx) {
        spacing = spacingPx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spans = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int column = position % spans;
        // Each column gives up an equal share, so all items keep the same width.
        outRect.left = spacing - column * spacing / spans;
        outRect.right = (column + 1) * spacing / spans;
        outRect.top = position < spans ? spacing : 0;
        outRect.bottom = spacing;
    }
}
