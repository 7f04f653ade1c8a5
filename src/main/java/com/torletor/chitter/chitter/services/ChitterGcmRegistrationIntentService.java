/*
 * Fetches a GCM token for the configured sender ID on the IntentService worker thread and sends it
 * to the backend through activatePushNotifications. The token is paired with any device ID saved
 * by an earlier success. The Device returned by the backend has its ID stored under
 * chitterDeviceID for the next registration. Any failure, including a missing user token, writes
 * sentGcmTokenToServer as false.
 */
package com.torletor.chitter.chitter.services;

import android.app.IntentService;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.models.Device;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChitterGcmRegistrationIntentService extends IntentService {

    private static final String TAG = "ChitterGcmRegistration";

    public ChitterGcmRegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // The lock is the interned TAG constant shared by every instance; it covers only the
            // blocking token fetch and the subscribe call, because the REST request finishes
            // asynchronously after the block exits.
            synchronized (TAG) {
                InstanceID instanceID = InstanceID.getInstance(getApplicationContext());
                String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                        GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                Log.d("GCM_TAG", "GCM Token received");
                sendRegistrationTokenToServer(token);
            }
        } catch (Exception e) {
            // Exceptions from the token fetch or request setup are recorded through the same
            // failure flag as server errors.
            setSharedPreferencesFailureFlag(e);
        }
    }

    private void setSharedPreferencesSuccessFlag(Device response) {
        Log.d("GCM_TAG", "Succeeded with Token Refresh");
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("chitterDeviceID",response.getID()).apply();
    }

    private void setSharedPreferencesFailureFlag(Throwable e) {
        Log.d("GCM_TAG", "Failed to complete token refresh: " + e.getMessage());
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("sentGcmTokenToServer", false).apply();
    }

    private void sendRegistrationTokenToServer(String token) {
        String userToken = ProfileHandler.getTokenSharedPreferences(this);
        if (userToken == null) {
            // Without a stored user token the backend call is skipped and the failure flag is
            // written instead.
            setSharedPreferencesFailureFlag(new Throwable("No profile set."));
        } else {
            // On first registration nothing is stored yet, so the Device is sent with a null ID.
            String chitterID = PreferenceManager.getDefaultSharedPreferences(this).getString("chitterDeviceID",null);
            Device device = new Device(chitterID,token);
            // The request runs on the io scheduler, and the success or failure callback runs on
            // the main thread.
            RestClient.getEndpoints().activatePushNotifications(userToken,device).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            result -> setSharedPreferencesSuccessFlag(result),
                            error -> setSharedPreferencesFailureFlag(error));
        }
    }
}
