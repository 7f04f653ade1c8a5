/*
 * Switches a screen between a loading view and a content view that are both supplied by callbacks.
 * showLoading hides the content and starts an endless spin on the loading view. hideLoading stops
 * the spin, hides the loading view and shows the content. Both methods do nothing when the loading
 * view is null, and the content view is optional. The views are fetched from the callbacks on
 * every call rather than kept here, so the callbacks decide which views are current.
 */
package com.torletor.chitter.chitter.interfaces;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class LoadingSpinnerController {
    LoadingSpinnerCallbacks mUICallbacks;

    public LoadingSpinnerController(LoadingSpinnerCallbacks uiCallbacks)
    {
        mUICallbacks = uiCallbacks;
    }

    public void hideLoading() {
        //Here's where we turn down the progress spinner
        if (mUICallbacks.getLoadingView() != null) {
            // Clearing the animation lets the next showLoading pass its getAnimation() == null
            // check and start the spin again.
            if (mUICallbacks.getLoadingView().getAnimation() != null) {
                mUICallbacks.getLoadingView().clearAnimation();
            }
            mUICallbacks.getLoadingView().setVisibility(View.GONE);
            if (mUICallbacks.getContentView() != null)
            {
                mUICallbacks.getContentView().setVisibility(View.VISIBLE);
            }
        }
    }

    public void showLoading() {
        //Here's where we turn up the progress spinner
        if (mUICallbacks.getLoadingView() != null) {
            if (mUICallbacks.getContentView() != null) {
                mUICallbacks.getContentView().setVisibility(View.GONE);
            }
            // An attached animation means the spinner is already running, so a repeated
            // showLoading call does not stack a second rotation.
            if (mUICallbacks.getLoadingView().getAnimation() == null) {
                mUICallbacks.getLoadingView().setVisibility(View.VISIBLE);
                mUICallbacks.getLoadingView().setDrawingCacheEnabled(true);

                // Turns from 0 to 359 degrees about the view's centre (pivot at 0.5 of its own
                // width and height), linearly, repeating forever, one turn every 1500 ms.
                RotateAnimation rAnim = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                LinearInterpolator interpolator = new LinearInterpolator();
                rAnim.setInterpolator(interpolator);
                rAnim.setRepeatCount(Animation.INFINITE);
                rAnim.setDuration(1500);

                mUICallbacks.getLoadingView().startAnimation(rAnim);
            }
        }
    }

    public interface LoadingSpinnerCallbacks
    {
        public View getLoadingView();
        public View getContentView();
    }
}
