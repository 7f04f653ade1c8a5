/*
 * Gives a ListView a pixel scroll offset, which ListView does not track. Row heights are cached as
 * rows appear, and the offset is rebuilt from that cache on each scroll. Each new offset is
 * compared with the previous one to get a direction. The offset and the touch state are then
 * passed to the registered callbacks. dispatchTouchEvent marks where a drag starts and ends, and
 * only the first offset change after a down is flagged as the first scroll.
 */
package com.torletor.chitter.chitter.views.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * A ListView that reports its vertical offset and the touches that drive it to
 * ObservableScrollViewCallbacks. An OnScrollListener set by the caller is still called.
 */
public class ObservableListView extends ListView implements Scrollable {

    private final ArrayList<ObservableScrollViewCallbacks> mCallbacks = new ArrayList<>();
    // Height of each row seen so far, by adapter position, to turn rows into a pixel offset.
    private final SparseIntArray mRowHeights = new SparseIntArray();
    private OnScrollListener mOnScrollListener;
    private ViewGroup mTouchInterceptionViewGroup;
    private int mScrollY;
    private boolean mFirstScroll;
    private boolean mDragging;
    private ScrollState mScrollState = ScrollState.STOP;

    public ObservableListView(Context context) {
        super(context);
        init();
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The internal listener is installed on the superclass directly, because the overridden
     * setOnScrollListener only stores the caller's listener. On each scroll the caller's listener
     * runs first, then the offset is recomputed.
     */
    private void init() {
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                onScrollChanged();
            }
        });
    }

    /**
     * Keeps the listener next to the one this view uses to follow the offset.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    private void onScrollChanged() {
        if (getChildCount() == 0) {
            return;
        }
        int firstPosition = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            // The heights of the visible rows are rewritten on every scroll, so a row whose height
            // changes is corrected once it is visible again.
            mRowHeights.put(firstPosition + i, getChildAt(i).getHeight());
        }
        View first = getChildAt(0);
        // The offset is the top padding minus the first visible row's top, plus the height and
        // divider of each row above it. A row that was never laid out counts as 0. Example:
        // padding 0, divider 2, rows 0 and 1 cached at 100, row 2 first visible with top -30:
        // 0+30+102+102 = 234.
        int scrollY = getPaddingTop() - first.getTop();
        for (int position = 0; position < firstPosition; position++) {
            scrollY += mRowHeights.get(position) + getDividerHeight();
        }
        // An unchanged offset sends nothing and leaves mFirstScroll set, so the first real change
        // after a touch still reports it.
        if (scrollY == mScrollY) {
            return;
        }
        // UP means the content moved up (the offset grew), DOWN that it moved back down.
        mScrollState = scrollY > mScrollY ? ScrollState.UP : ScrollState.DOWN;
        mScrollY = scrollY;
        // A copy is iterated so a callback can add or remove callbacks without a
        // ConcurrentModificationException.
        for (ObservableScrollViewCallbacks callbacks : new ArrayList<>(mCallbacks)) {
            callbacks.onScrollChanged(scrollY, mFirstScroll, mDragging);
        }
        mFirstScroll = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch resets the state: the next change is flagged as the first, and the
                // direction stays STOP until the offset moves.
                mFirstScroll = true;
                mDragging = true;
                mScrollState = ScrollState.STOP;
                for (ObservableScrollViewCallbacks callbacks : new ArrayList<>(mCallbacks)) {
                    callbacks.onDownMotionEvent();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                for (ObservableScrollViewCallbacks callbacks : new ArrayList<>(mCallbacks)) {
                    // Reports the last direction seen during this touch, or STOP if the offset
                    // never moved.
                    callbacks.onUpOrCancelMotionEvent(mScrollState);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getCurrentScrollY() {
        return mScrollY;
    }

    @Override
    public void scrollVerticallyTo(int position) {
        // scrollListBy takes a distance, so the target is turned into a difference from the
        // tracked offset. mScrollY changes only when onScroll fires afterwards.
        scrollListBy(position - mScrollY);
    }

    @Override
    public void clearScrollViewCallbacks() {
        mCallbacks.clear();
    }

    @Override
    public void addScrollViewCallbacks(ObservableScrollViewCallbacks cb) {
        // Adding the same callback twice has no effect, so each callback gets each event once.
        if (!mCallbacks.contains(cb)) {
            mCallbacks.add(cb);
        }
    }

    @Override
    public void removeScrollViewCallbacks(ObservableScrollViewCallbacks cb) {
        mCallbacks.remove(cb);
    }

    /**
     * Makes cb the only callback.
     */
    @Override
    public void setScrollViewCallbacks(ObservableScrollViewCallbacks cb) {
        mCallbacks.clear();
        if (cb != null) {
            mCallbacks.add(cb);
        }
    }

    /**
     * While a touch on this view goes on, the given ancestor is asked not to take it over.
     */
    @Override
    public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
        mTouchInterceptionViewGroup = viewGroup;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The request is made on ACTION_DOWN, and Android keeps it for the rest of that gesture.
        if (mTouchInterceptionViewGroup != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchInterceptionViewGroup.requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
