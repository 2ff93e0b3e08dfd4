/*
 * Adds gaps around grid items in a RecyclerView, using a fixed 30 px spacing and the span count
 * passed to the constructor.
 */
package app.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private static final int spacing = 30;

    public SpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
    }


    public int spanCount;



    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            int position = parent.getChildAdapterPosition(view);

            // With spanCount 3, column 0 gets left 30 and right 10, column 1 gets 20 and 20, and
            // column 2 gets 10 and 30, so neighbouring items sit 30 px apart.
            int column = position % spanCount;

            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            // Only the first row gets top spacing, while every row gets bottom spacing, so rows
            // are also 30 px apart.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;

    }
}
