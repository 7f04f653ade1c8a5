/*
 * Declares the contract for a vertically scrolling view: reading and setting its scroll offset,
 * managing the listeners that receive scroll and touch callbacks, and naming a parent ViewGroup
 * for touch interception.
 */
package com.torletor.chitter.chitter.views.listview;

import android.view.ViewGroup;

/**
 * Interface of the UI that can scroll.
 */

 public interface Scrollable {
    int getCurrentScrollY();
    public void scrollVerticallyTo(int position);
    void clearScrollViewCallbacks();
    void addScrollViewCallbacks(ObservableScrollViewCallbacks cb);
    void removeScrollViewCallbacks(ObservableScrollViewCallbacks cb);
    @Deprecated
    void setScrollViewCallbacks(ObservableScrollViewCallbacks cb);
    void setTouchInterceptionViewGroup(ViewGroup viewGroup);
}
