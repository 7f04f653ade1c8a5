/*
 * Shared base for the app's fragments. It inflates the subclass's layout, binds its views and
 * checks for a stored profile, redirecting to login when there is none. Between onResume and
 * onPause the fragment is registered on the shared event bus, so subscriber methods in subclasses
 * receive events only while resumed. onDestroy unbinds the views and unsubscribes the server-pull
 * controller if a subclass set one.
 */
package com.torletor.chitter.chitter.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.handlers.LoginHandler;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.interfaces.PullFromServerController;
import com.torletor.chitter.chitter.services.BusProvider;

/**
 *  Base fragment for the app to cover common fragment tasks
 */
public abstract class BaseFragment extends Fragment {

    protected View mRootView;
    protected ProfileHandler mProfileHandler;
    protected PullFromServerController mPullFromServerController;
    /**
     * Guards the bus calls so register and unregister run at most once per resume and pause cycle.
     */
    private boolean mIsRegistered = false;

    /**
     * Subclasses return the layout resource that onCreateView inflates.
     */
    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, mRootView);
        mProfileHandler = ProfileHandler.getInstance(getActivity());
        // The view is still returned after the login redirect starts, so subclass code that runs
        // after super.onCreateView executes either way.
        if (mProfileHandler.isProfileNull()) {
            LoginHandler.redirectToLogin(getActivity(),
                    new Throwable("No profile found."));
        }
        return mRootView;
    }

    protected void hideKeyboard() {
        // The focused view supplies the window token; with no focused view there is no keyboard
        // target, so the call is skipped.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // This field is never assigned in this class, so it stays null unless a subclass sets it.
        if (mPullFromServerController != null) {
            mPullFromServerController.unSubscribe();
        }
    }

    @Override
    public void onPause() {
        if (mIsRegistered) {
            BusProvider.getInstance().getBus().unregister(this);
        }
        mIsRegistered = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mIsRegistered) {
            BusProvider.getInstance().getBus().register(this);
        }
        mIsRegistered = true;
        hideKeyboard();
    }
}
