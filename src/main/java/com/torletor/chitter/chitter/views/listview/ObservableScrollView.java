/*
 * Passes a ScrollView's vertical pixel offset, its direction and the touch state to registered
 * callbacks, with the same contract as ObservableListView. ScrollView already reports its offset
 * through onScrollChanged, so the value t is used as it comes. Touch down and up mark the drag and
 * reset the direction. Only the first change after a down is flagged as the first scroll.
 */
package com.torletor.chitter.chitter.views.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * A ScrollView that reports its vertical offset and the touches that drive it to
 * ObservableScrollViewCallbacks.
 */
public class ObservableScrollView extends ScrollView implements Scrollable {

    private final ArrayList<ObservableScrollViewCallbacks> mCallbacks = new ArrayList<>();
    private ViewGroup mTouchInterceptionViewGroup;
    private int mScrollY;
    private boolean mFirstScroll;
    private boolean mDragging;
    private ScrollState mScrollState = ScrollState.STOP;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // UP means the content moved up (the offset grew), DOWN that it moved back down.
        if (t > mScrollY) {
            mScrollState = ScrollState.UP;
        } else if (t < mScrollY) {
            mScrollState = ScrollState.DOWN;
        }
        mScrollY = t;
        // A copy is iterated so callbacks can register or unregister while being called.
        for (ObservableScrollViewCallbacks callbacks : new ArrayList<>(mCallbacks)) {
            callbacks.onScrollChanged(t, mFirstScroll, mDragging);
        }
        // Cleared after sending, so only the first change of a touch carries true.
        mFirstScroll = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch resets the state: the next change is flagged as the first, and the
                // direction is STOP until t moves.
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
                    // Passes the last direction seen during this touch, or STOP if nothing
                    // scrolled.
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
        // ScrollView.scrollTo takes an absolute offset and clamps it to the content range. The
        // onScrollChanged that follows updates mScrollY and tells the callbacks.
        scrollTo(0, position);
    }

    @Override
    public void clearScrollViewCallbacks() {
        mCallbacks.clear();
    }

    @Override
    public void addScrollViewCallbacks(ObservableScrollViewCallbacks cb) {
        // A duplicate add is ignored, so each callback is called once per event.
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
        // Asked only on ACTION_DOWN, because Android keeps the request for the whole gesture.
        if (mTouchInterceptionViewGroup != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchInterceptionViewGroup.requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
