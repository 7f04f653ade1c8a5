package com.torletor.chitter.chitter.services;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Holds the one Otto bus of the process. Events posted off the main thread are handed to the
 * main Looper, so subscribers always run on the main thread.
 */
public class BusProvider {

    private static BusProvider sInstance;

    private final Bus mBus = new MainThreadBus();

    private BusProvider() {
    }

    public static synchronized BusProvider getInstance() {
        if (sInstance == null) {
            sInstance = new BusProvider();
        }
        return sInstance;
    }

    public Bus getBus() {
        return mBus;
    }

    /**
     * A bus that accepts calls from any thread and delivers every post on the main thread.
     */
    private static class MainThreadBus extends Bus {

        private final Handler mHandler = new Handler(Looper.getMainLooper());

        MainThreadBus() {
            super(ThreadEnforcer.ANY);
        }

        @Override
        public void post(final Object event) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                mHandler.post(() -> super.post(event));
            }
        }
    }
}
