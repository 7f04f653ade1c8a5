/*
 * Runs one server fetch at a time through an RxJava Observable supplied by callbacks, and can
 * drive a LoadingSpinnerController around it. pull subscribes on the io scheduler and delivers to
 * success or error on the Android main thread. Both handlers clear the subscription and hide the
 * spinner. success then passes the data to setFromServerData, while error lets
 * continueErrorHandlingOnError decide whether RestHandler.error runs. mSubscription serves as the
 * in-flight flag, so pull is ignored while a request is pending, and unSubscribe cancels the
 * request so pull can start again.
 */
package com.torletor.chitter.chitter.interfaces;

import android.app.Activity;

import com.torletor.chitter.chitter.handlers.RestHandler;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PullFromServerController<T> {
    private final PullFromServerCallbacks<T> mCallbacks;
    /**
     * Non-null only while a request is pending; pull checks it to avoid starting a second one.
     */
    private Subscription mSubscription = null;
    private LoadingSpinnerController mSpinnerController;

    public PullFromServerController(PullFromServerCallbacks<T> uiCallbacks)
    {
        mCallbacks = uiCallbacks;
    }

    public PullFromServerController(PullFromServerCallbacks<T> uiCallbacks, LoadingSpinnerController spinnerController)
    {
        mCallbacks = uiCallbacks;
        mSpinnerController = spinnerController;
    }

    public void pull() {
        if (mSubscription == null) {
            if (mSpinnerController != null)
            {
                mSpinnerController.showLoading();
            }

            //Subscribe on a background thread, and then switch over to the main thread
            //for processing data
            mSubscription = mCallbacks.getObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> success(data), e-> error(e));
        }
    }

    protected void success(T data)
    {
        // Cleared before the spinner and data callbacks run, so a callback that calls pull again
        // starts a fresh request instead of being ignored.
        mSubscription = null;
        if (mSpinnerController != null)
        {
            mSpinnerController.hideLoading();
        }
        mCallbacks.setFromServerData(data);
    }

    protected void error(Throwable e)
    {
        mSubscription = null;
        if (mSpinnerController != null)
        {
            mSpinnerController.hideLoading();
        }
        // Returning false means the caller handled the error itself, and the shared
        // RestHandler.error handling is skipped.
        boolean continue_processing = mCallbacks.continueErrorHandlingOnError(e);
        if (continue_processing)
        {
            RestHandler.error(mCallbacks.getActivity(), e);
        }
    }

    public void unSubscribe() {
        if (mSubscription != null) {
            if (!mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
        }
        // Reset even when the subscription had already finished, so a later pull is never blocked.
        mSubscription = null;
    }

    public interface PullFromServerCallbacks<T>
    {
        public void setFromServerData(T data);
        public Observable<T> getObservable();
        public boolean continueErrorHandlingOnError(Throwable e);
        public Activity getActivity();
    }
}
