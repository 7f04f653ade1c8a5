// Stand-in for the Facebook SDK's login manager (see com.facebook.AccessToken). A login asked for
// by a screen signs in, on the main thread after the call returns as the real SDK answers, as the
// account that the system property "chitter.facebook.account" names ("student" when unset), adding
// the asked permissions to those already granted, and answers the callback registered last. An
// empty account name cancels the login.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {
    private static final LoginManager sInstance = new LoginManager();

    private LoginBehavior mLoginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;
    private FacebookCallback<LoginResult> mCallback;

    public static LoginManager getInstance() {
        return sInstance;
    }

    public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
        mLoginBehavior = loginBehavior;
        return this;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(permissions);
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        logIn(permissions);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private void logIn(Collection<String> permissions) {
        final FacebookCallback<LoginResult> callback = mCallback;
        final String account = System.getProperty("chitter.facebook.account", "student");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (account.isEmpty()) {
                callback.onCancel();
                return;
            }
            Set<String> granted = new HashSet<>(permissions);
            AccessToken current = AccessToken.getCurrentAccessToken();
            if (current != null && current.getToken().equals("fb:" + account)) {
                granted.addAll(current.getPermissions());
            }
            AccessToken token = new AccessToken("fb:" + account, granted);
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        });
    }
}
