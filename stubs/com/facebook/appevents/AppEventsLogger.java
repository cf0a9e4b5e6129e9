// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here); see CallbackManager.
// Each call is logged under the tag "AppEventsLogger" with its values.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    public static void activateApp(Context context) {
        Log.i(TAG, "activateApp");
    }

    public static void deactivateApp(Context context) {
        Log.i(TAG, "deactivateApp");
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        StringBuilder values = new StringBuilder();
        for (String key : parameters.keySet()) {
            values.append(' ').append(key).append('=').append(parameters.get(key));
        }
        Log.i(TAG, "logEvent " + eventName + values);
    }
}
