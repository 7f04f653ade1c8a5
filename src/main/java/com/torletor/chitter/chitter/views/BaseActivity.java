/*
 * Plain-Activity counterpart of BaseActionBarActivity. Each onCreate configures Amplitude
 * analytics with foreground and session tracking and a 10-minute session timeout. It then sets the
 * user ID from the stored profile when the handler, the profile and its analytics ID are all
 * present.
 */
package com.torletor.chitter.chitter.views;

import android.app.Activity;
import android.os.Bundle;

import com.amplitude.api.Amplitude;
import com.torletor.chitter.chitter.handlers.ProfileHandler;

public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Amplitude.getInstance().initialize(this, "YOUR_AMPLITUDE_API_KEY").enableForegroundTracking(getApplication());
        Amplitude.getInstance().trackSessionEvents(true);
        Amplitude.getInstance().setSessionTimeoutMillis(600000);

        ProfileHandler profileHandler = ProfileHandler.getInstance(this);
        // Unlike BaseActionBarActivity, this also tolerates a null handler.
        if (profileHandler != null && !profileHandler.isProfileNull() && profileHandler.getAnalyticsID() != null) {
            Amplitude.getInstance().setUserId(profileHandler.getAnalyticsID());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
