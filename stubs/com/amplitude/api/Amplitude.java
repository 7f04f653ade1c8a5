// Stand-in for the analytics SDK, whose events go to its company's servers, which no run here may
// reach: events are recorded on the device instead (see AmplitudeClient).
package com.amplitude.api;

public class Amplitude {
    private static final AmplitudeClient sInstance = new AmplitudeClient();

    public static AmplitudeClient getInstance() {
        return sInstance;
    }
}
