package com.torletor.chitter.chitter.views.listview;

/**
 * Interface to get scroll event callbacks.
 */
public interface ObservableScrollViewCallbacks {
    /**
     * Reports the vertical offset, whether this is the first scroll, and whether a drag is in
     * progress.
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    /**
     * Called with the scroll state when the touch ends or is cancelled.
     */
    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
