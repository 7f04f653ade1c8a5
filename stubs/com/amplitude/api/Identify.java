// Stand-in for the analytics SDK's user-property update (see Amplitude).
package com.amplitude.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Identify {
    final JSONObject mOperations = new JSONObject();

    public Identify add(String property, int value) {
        return put("$add", property, value);
    }

    public Identify set(String property, String value) {
        return put("$set", property, value);
    }

    /**
     * Unlike the real Identify, a property already used by another operation is not ignored here.
     */
    private Identify put(String operation, String property, Object value) {
        try {
            JSONObject properties = mOperations.optJSONObject(operation);
            if (properties == null) {
                properties = new JSONObject();
                mOperations.put(operation, properties);
            }
            properties.put(property, value);
        } catch (JSONException e) {
        }
        return this;
    }
}
