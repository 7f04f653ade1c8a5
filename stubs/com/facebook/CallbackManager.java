// Stand-in for the Facebook SDK's callback manager (see AccessToken). It holds the login callback
// registered on it and answers it when the screen that asked for the login passes the login's
// activity result on to it.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }

    class CallbackManagerImpl implements CallbackManager {
        private FacebookCallback<LoginResult> mCallback;

        public void setCallback(FacebookCallback<LoginResult> callback) {
            mCallback = callback;
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != LoginManager.REQUEST_CODE || mCallback == null) {
                return false;
            }
            if (resultCode == Activity.RESULT_OK) {
                mCallback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
            } else {
                mCallback.onCancel();
            }
            return true;
        }
    }
}
