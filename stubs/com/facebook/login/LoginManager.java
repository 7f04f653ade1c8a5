// Stand-in for the Facebook SDK's login manager (see com.facebook.AccessToken). A login asked for
// by a screen signs in, on the main thread after the call returns as the real SDK answers, as the
// account that the system property "chitter.facebook.account" names ("student" when unset). A
// fragment gets the result as the activity result that it passes on to its CallbackManager; an
// activity's login answers the callback registered last. An empty account name cancels the login.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.function.Consumer;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    private static final LoginManager sInstance = new LoginManager();

    private CallbackManager mCallbackManager;

    public static LoginManager getInstance() {
        return sInstance;
    }

    public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
        return this;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManager.CallbackManagerImpl) callbackManager).setCallback(callback);
        mCallbackManager = callbackManager;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final CallbackManager callbackManager = mCallbackManager;
        logIn(signedIn -> callbackManager.onActivityResult(REQUEST_CODE,
                signedIn ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null));
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        logIn(signedIn -> fragment.onActivityResult(REQUEST_CODE,
                signedIn ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null));
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private void logIn(Consumer<Boolean> answer) {
        final String account = System.getProperty("chitter.facebook.account", "student");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (account.isEmpty()) {
                answer.accept(false);
                return;
            }
            AccessToken.setCurrentAccessToken(new AccessToken("fb:" + account));
            answer.accept(true);
        });
    }
}
