/*
 * Sets item offsets for a three-column RecyclerView grid from one spacing value, using each item's
 * adapter position to find its column and its row.
 */
package app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public GridSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = spacing;
        // For spacing 16 and position 4, 4 % 3 is 1, so left and right are 8 each, and top is 0
        // because the item is past the first row.
        int position = parent.getChildAdapterPosition(view);
        // Three columns: outer edges get full spacing, inner edges half
        switch (position % 3) {
            case 0:
                outRect.left = spacing;
                outRect.right = spacing / 2;
                break;
            case 1:
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
                break;
            case 2:
                outRect.left = spacing / 2;
                outRect.right = spacing;
                break;
            // The default case is reached only for a negative position such as
            // RecyclerView.NO_POSITION (-1), because -1 % 3 is -1.
            default:
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
        }
        // Only positions 0 to 2, the first row, get a top offset; lower rows are separated by the
        // bottom offset of the row above.
        outRect.top = position < 3 ? spacing : 0;
    }
}
