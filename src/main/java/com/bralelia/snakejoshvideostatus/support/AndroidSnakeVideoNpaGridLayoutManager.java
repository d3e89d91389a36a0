/*
 * Grid layout manager that drops any IndexOutOfBoundsException thrown while laying out children,
 * and turns off predictive item animations.
 */
package com.bralelia.snakejoshvideostatus.support;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AndroidSnakeVideoNpaGridLayoutManager extends GridLayoutManager {

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // If layout throws IndexOutOfBoundsException, the exception is swallowed and that
            // layout pass ends without reaching the app.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // ignored
        }
    }

    /**
     * Disable predictive animations.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }


    public AndroidSnakeVideoNpaGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public AndroidSnakeVideoNpaGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
