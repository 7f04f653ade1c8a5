// Stand-in for the analytics client: each event and identify call is appended as one JSON line to
// the app's file "analytics-events.jsonl", with the user id and session settings it was made under.
package com.amplitude.api;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AmplitudeClient {
    private File mFile;
    private String mUserId;
    private boolean mTrackSessionEvents;
    private long mSessionTimeoutMillis;

    /**
     * The API key is ignored here, whereas the real client keeps it for its uploads.
     */
    public AmplitudeClient initialize(Context context, String apiKey) {
        mFile = new File(context.getApplicationContext().getFilesDir(), "analytics-events.jsonl");
        return this;
    }

    /**
     * The application is ignored in this stub. The real client registers activity lifecycle
     * callbacks on it to start and end sessions.
     */
    public AmplitudeClient enableForegroundTracking(Application application) {
        return this;
    }

    public AmplitudeClient trackSessionEvents(boolean trackSessionEvents) {
        mTrackSessionEvents = trackSessionEvents;
        return this;
    }

    public AmplitudeClient setSessionTimeoutMillis(long sessionTimeoutMillis) {
        mSessionTimeoutMillis = sessionTimeoutMillis;
        return this;
    }

    public AmplitudeClient setUserId(String userId) {
        mUserId = userId;
        return this;
    }

    public void logEvent(String eventType, JSONObject eventProperties) {
        record(eventType, eventProperties);
    }

    public void identify(Identify identify) {
        record("$identify", identify.mOperations);
    }

    private synchronized void record(String eventType, JSONObject properties) {
        if (mFile == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(mFile, true)) {
            JSONObject event = new JSONObject();
            event.put("event_type", eventType);
            event.put("user_id", mUserId);
            event.put("time", System.currentTimeMillis());
            event.put("track_session_events", mTrackSessionEvents);
            event.put("session_timeout_millis", mSessionTimeoutMillis);
            event.put("properties", properties);
            writer.write(event.toString());
            writer.write('\n');
        } catch (IOException | JSONException e) {
        }
    }
}
