/*
 * Puts a single indeterminate ProgressBar, centred, inside a FrameLayout, so a screen can show or
 * hide a loading indicator just by switching the frame's visibility.
 */
package com.torletor.chitter.chitter.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinner in a frame: showLoading shows it, hideLoading removes it from the layout.
 */
public class LoadingView extends FrameLayout {

    public LoadingView(Context context) {
        // Frames built in code go through the two-argument constructor, so they get the spinner
        // too.
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        // Gravity.CENTER centres the wrap-content spinner however big the frame is.
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showLoading() {
        setVisibility(VISIBLE);
    }

    public void hideLoading() {
        setVisibility(GONE);
    }
}
