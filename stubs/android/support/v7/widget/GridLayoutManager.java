// Stand-in for the support library's GridLayoutManager: it only keeps its span count and orientation.
package android.support.v7.widget;

import android.content.Context;

/**
 * This stub only stores the orientation, unlike the support library, which lays items out by it.
 */
public class GridLayoutManager {
    public static final int VERTICAL = 1;
    final int spanCount;
    int orientation = VERTICAL;

    public GridLayoutManager(Context context, int spanCount) {
        this.spanCount = spanCount;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
