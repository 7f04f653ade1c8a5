/*
 * When the instance ID token is refreshed, starts the registration service so the new token is
 * sent to the backend.
 */
package com.torletor.chitter.chitter.services;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class ChitterInstanceIDListenerService extends InstanceIDListenerService {
    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, ChitterGcmRegistrationIntentService.class);
        startService(intent);
    }
}
