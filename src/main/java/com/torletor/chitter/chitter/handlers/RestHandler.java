package com.torletor.chitter.chitter.handlers;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.widget.Toast;

import com.torletor.chitter.chitter.models.RestError;

import retrofit.RetrofitError;

/**
 * Provides visual feedback for REST failures.
 *
 */
public class RestHandler {
    private static final String LOG = "REST";

    /**
     * Error message from library.
     *
     * <p>
     *     Provide the user visual feedback of some errors, log issue
     * </p>
     */
    public static void error (Activity activity, SwipeRefreshLayout spinner, Throwable e) {
        // Stop spinner if needed
        if (spinner != null)
            spinner.setRefreshing(false);
        // Display error
        error(activity, e);
    }

    /**
     * Error message from library.
     *
     * <p>
     *     Provide the user visual feedback of some errors, log issue
     * </p>
     */
    public static void error (Activity activity, Throwable e) {
        // Does nothing without both an activity and an error.
        if (e == null || activity == null)
            return;

        // Dig deeper if possible
        if (e instanceof RetrofitError) {
            RetrofitError error = (RetrofitError) e;

            // Provide friendly feedback
            RetrofitError.Kind kind = error.getKind();
            if (kind == RetrofitError.Kind.NETWORK) {
                makeToast(activity, "Unable to connect to internet.");
            } else if (kind == RetrofitError.Kind.HTTP && error.getResponse() != null) {
                int status = error.getResponse().getStatus();

                // Bad creds, invalid token
                if (status == 401 || status == 403) {
                    LoginHandler.redirectToLogin(activity, null);
                    // TODO ADD ERROR MESSAGE?
                    return;
                }
                // Not found
                else if (status == 404) {
                    makeToast(activity, "Not found.");
                    return;
                }
                // Bad request
                else if (status == 400) {
                    // A body that cannot be read as RestError is ignored. Since there is no
                    // return, a 400 is always logged as well.
                    try {
                        RestError restError = (RestError)error.getBodyAs(RestError.class);
                        Log.e("Rest", restError.detail);
                        makeToast(activity, restError.detail);
                    } catch (Exception ex) {
                    }
                }
                // Unknown failure
                if (status == 500) {
                    makeToast(activity, "Something went wrong with the acorn server :(");
                    return;
                }
            }
        }
        // Dump unhandled error to log
        Log.d(LOG, String.valueOf(e.getMessage()));
    }

    /**
     * Paint a toast visual message
     */
    public static void makeToast(Activity activity, String message) {
        try {
            // Exceptions, such as calling from a thread without a Looper, are logged instead of
            // thrown.
            Toast toast = Toast.makeText(activity, message , Toast.LENGTH_LONG);
            toast.show();
        }
        catch (Exception e) {
            Log.d(LOG, "Could not make error toast: " + e.getMessage());
        }
    }
}
