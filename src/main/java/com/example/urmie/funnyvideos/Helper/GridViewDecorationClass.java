package com.example.urmie.funnyvideos.Helper;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal spacing around and between the cells of a grid with spanCount columns, e.g. spacing 15
 * and 2 columns gives 15 px at both edges and 15 px between the columns and rows.
 */
public class GridViewDecorationClass extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;

    public GridViewDecorationClass(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed has no adapter position and keeps the offsets it was given.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;

        // Integer division: spacing 15 with 2 columns gives column 0 left 15, right 7, and column
        // 1 left 8, right 15, so 7 + 8 make the 15 px middle gap.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        // Only the first row gets a top gap; every row gets one below.
        if (position < spanCount) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
    }
}
