/*
 * Logs a "login" app event through Facebook's AppEventsLogger, attaching the device's ANDROID_ID
 * under the "androidid" key. A new logger is created on every call.
 */
package adr.seasia.gfi.com.appsflyer;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;

import com.facebook.appevents.AppEventsLogger;

public class AdFacebook {

    private static final String FB_AD_LOGIN = "login";


    public static void trackLogin(Activity activity) {
        AppEventsLogger logger = AppEventsLogger.newLogger(activity);

        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);

        Bundle parameters = new Bundle();
        parameters.putString("androidid", deviceId);

        logger.logEvent(FB_AD_LOGIN, parameters);

    }

}
