// Stand-in for the AppsFlyer SDK (an ad service, not rebuilt here): each call is logged under the
// tag "AppsFlyer" with its values.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setCollectIMEI(boolean collect) {
        Log.i(TAG, "setCollectIMEI " + collect);
    }

    public void setAndroidIdData(String androidId) {
        Log.i(TAG, "setAndroidIdData " + androidId);
    }

    public void setCustomerUserId(String userId) {
        Log.i(TAG, "setCustomerUserId " + userId);
    }

    public void startTracking(Application application, String devKey) {
        Log.i(TAG, "startTracking " + devKey);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "trackEvent " + eventName + " " + eventValues);
    }
}
