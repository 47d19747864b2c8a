package app.ui.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds the same bottom gap below every list item, including the last.
 */
public class BottomSpaceDecoration extends RecyclerView.ItemDecoration {

    public BottomSpaceDecoration(int verticalSpaceHeight) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Fixed at 50 pixels for every item.
        outRect.bottom = 50;
    }
}
