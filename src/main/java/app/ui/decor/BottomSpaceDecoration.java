/*
 * Adds a fixed gap below every RecyclerView item by setting only the bottom offset and leaving the
 * other sides untouched.
 */
package app.ui.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BottomSpaceDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gap size in pixels.
     */
    public final int verticalSpaceHeight;

    public BottomSpaceDecoration(int verticalSpaceHeight) {
        this.verticalSpaceHeight = verticalSpaceHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The height given to the constructor, in pixels, for every item.
        outRect.bottom = verticalSpaceHeight;
    }
}
