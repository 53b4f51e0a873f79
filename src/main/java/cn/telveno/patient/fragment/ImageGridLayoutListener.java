/*
 * Sizes ImageGridFragment's grid cells once the grid has a width. It fits as many columns as the
 * column width plus spacing allow, and gives the adapter the cell height for square cells. The
 * listener then removes itself.
 */
package cn.telveno.patient.fragment;

import android.annotation.TargetApi;
import android.view.ViewTreeObserver;
import android.widget.GridView;

import cn.telveno.patient.utils.ViewUtils;

class ImageGridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ImageGridFragment fragment;
    final GridView gridView;

    ImageGridLayoutListener(ImageGridFragment fragment, GridView gridView) {
        this.fragment = fragment;
        this.gridView = gridView;
    }

    @Override
    @TargetApi(16)
    public void onGlobalLayout() {
        // For example, a width of 720 with a column width of 100 and spacing of 20 gives 6
        // columns.
        int columnCount = (int) Math.floor(this.gridView.getWidth() / (this.fragment.columnWidth + this.fragment.spacing));
        // Before layout the width is 0, so no column fits; the listener stays registered and tries
        // again on the next layout.
        if (columnCount > 0) {
            // With the numbers above, 720 / 6 - 20 gives a cell size of 100.
            int cellSize = this.gridView.getWidth() / columnCount - this.fragment.spacing;
            this.fragment.adapter.setItemHeight(cellSize);
            // removeOnGlobalLayoutListener exists only from Jelly Bean on; older releases use the
            // older removeGlobalOnLayoutListener name.
            if (ViewUtils.hasJellyBean())
                this.gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            else
                this.gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
