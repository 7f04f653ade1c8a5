// Stand-in for the referral-link SDK, whose sessions and links live on its company's servers, which
// no run here may reach. Here a session reads the referral parameters from the launch link itself
// (its query parameters, such as ?campaign=...&userId=...); the first parameters seen are kept on
// the device as the first referring parameters. Sharing builds the link locally (see
// io.branch.indexing.BranchUniversalObject).
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {
    private static Branch sInstance;

    private final SharedPreferences mPrefs;

    private Branch(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("branch_referral", Context.MODE_PRIVATE);
    }

    public static synchronized Branch getAutoInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Branch(context);
        }
        return sInstance;
    }

    public static Branch getInstance(Context context) {
        return getAutoInstance(context);
    }

    public void initSession(BranchReferralInitListener listener, Uri data, Activity activity) {
        JSONObject params = new JSONObject();
        try {
            if (data != null && data.isHierarchical()) {
                for (String name : data.getQueryParameterNames()) {
                    params.put(name, data.getQueryParameter(name));
                }
            }
        } catch (JSONException e) {
        }
        if (params.length() > 0 && !mPrefs.contains("first_params")) {
            mPrefs.edit().putString("first_params", params.toString()).apply();
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitFinished(params, null));
    }

    public JSONObject getFirstReferringParams() {
        try {
            return new JSONObject(mPrefs.getString("first_params", "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public interface BranchLinkShareListener {
        void onShareLinkDialogLaunched();

        void onShareLinkDialogDismissed();

        void onLinkShareResponse(String sharedLink, String sharedChannel, BranchError error);

        void onChannelSelected(String channelName);
    }
}
