// Stand-in for the Facebook SDK's initialisation (see AccessToken): it loads the token kept on the
// device.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static Context sContext;

    public static synchronized void sdkInitialize(Context context) {
        if (sContext == null) {
            sContext = context.getApplicationContext();
            AccessToken.loadCurrentAccessToken();
        }
    }

    public static synchronized boolean isInitialized() {
        return sContext != null;
    }

    static Context getApplicationContext() {
        return sContext;
    }
}
