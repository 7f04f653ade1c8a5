/*
 * AppCompat base activity that sets up Amplitude analytics on every creation, with foreground and
 * session tracking and a session timeout of 600000 ms (10 minutes). It tags events with the stored
 * profile's analytics ID when both a profile and an ID exist.
 */
package com.torletor.chitter.chitter.views;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.amplitude.api.Amplitude;
import com.torletor.chitter.chitter.handlers.ProfileHandler;

public class BaseActionBarActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Amplitude.getInstance().initialize(this, "YOUR_AMPLITUDE_API_KEY").enableForegroundTracking(getApplication());
        Amplitude.getInstance().trackSessionEvents(true);
        Amplitude.getInstance().setSessionTimeoutMillis(600000);

        ProfileHandler profileHandler = ProfileHandler.getInstance(this);
        if (!profileHandler.isProfileNull() && profileHandler.getAnalyticsID() != null) {
            Amplitude.getInstance().setUserId(profileHandler.getAnalyticsID());
        }
    }
}
