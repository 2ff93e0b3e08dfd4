/*
 * Gives every item spacing on its left, top and bottom, and on its right only when it is the
 * adapter's last item, so neighbouring items are one spacing apart and the list also ends with one
 * spacing.
 */
package app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LastItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public LastItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.bottom = spacing;
        outRect.top = spacing;
        // Right margin only for the last item
        outRect.right = parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1 ? spacing : 0;
    }
}
