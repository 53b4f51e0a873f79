/*
 * Pauses ImageGridFragment's image loader during flings on releases before Honeycomb, and resumes
 * it for any other scroll state.
 */
package cn.telveno.patient.fragment;

import android.widget.AbsListView;

import cn.telveno.patient.utils.ViewUtils;

class ImageGridScrollListener implements AbsListView.OnScrollListener {
    final ImageGridFragment fragment;

    ImageGridScrollListener(ImageGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Pause image loading while flinging
        if (scrollState == 2) {
            if (!ViewUtils.hasHoneycomb())
                this.fragment.imageLoader.setPauseWork(true);
        } else {
            // Idle and touch-scroll states always resume loading, so a pause set during a fling
            // ends when the fling stops.
            this.fragment.imageLoader.setPauseWork(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
