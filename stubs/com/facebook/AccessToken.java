// Stand-in for the Facebook login SDK's access token. Sign-in goes to Facebook's servers, which no
// run here may reach, so the stand-in (see login.LoginManager) signs in locally as the account that
// the system property "chitter.facebook.account" names, with the token "fb:<account>". Like the real
// SDK, the current token is kept on the device and is there again at the next launch.
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

public class AccessToken {
    private static final String PREFS = "facebook_access_token";
    private static AccessToken sCurrent;

    private final String mToken;

    public AccessToken(String token) {
        mToken = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        sCurrent = token;
        SharedPreferences.Editor editor = prefs().edit();
        if (token == null) {
            editor.clear();
        } else {
            editor.putString("token", token.mToken);
        }
        editor.apply();
    }

    static void loadCurrentAccessToken() {
        SharedPreferences prefs = prefs();
        String token = prefs.getString("token", null);
        sCurrent = token == null ? null : new AccessToken(token);
    }

    private static SharedPreferences prefs() {
        return FacebookSdk.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getToken() {
        return mToken;
    }

    public boolean isExpired() {
        return false;
    }
}
