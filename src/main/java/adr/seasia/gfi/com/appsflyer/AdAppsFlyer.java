/*
 * Sends AppsFlyer events. Every track method first calls getInstance, which reads the dev key from
 * resources, uses the device's ANDROID_ID as both Android ID data and customer user id, and starts
 * tracking on the application. Each method then sends one named event with a map of attributes:
 * "af_login" with no attributes, "patch" with the version, and "CreateGameChar" with the game
 * character UID.
 */
package adr.seasia.gfi.com.appsflyer;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.ResourceUtil;

import android.app.Activity;
import android.provider.Settings;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class AdAppsFlyer {


    // Configures and starts AppsFlyer tracking; always returns null.
    private static  AdAppsFlyer getInstance(Activity activity){

        String AppsflyersKey = ResourceUtil.getValueString(activity, "appflyers_devkey");
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // IMEI collection is switched off; the Android ID set on the next line is used in its
        // place.
        AppsFlyerLib.getInstance().setCollectIMEI(false);
        AppsFlyerLib.getInstance().setAndroidIdData(deviceId);
        AppsFlyerLib.getInstance().setCustomerUserId(deviceId);
        // Tracking is started on the Application rather than on the Activity itself.
        AppsFlyerLib.getInstance().startTracking(activity.getApplication(), AppsflyersKey);

        return null;
    }

    public static void trackLogin(Activity activity) {

        AdAppsFlyer.getInstance(activity);

        // Define the event's attributes
        Map<String, Object> eventValue = new HashMap<String, Object>();

        // Sends the login event with the empty attribute map.
        AppsFlyerLib.getInstance().trackEvent(activity, "af_login", eventValue);

        return;
    }

    public static void trackPatchFinished(Activity activity, String newVer) {

        AdAppsFlyer.getInstance(activity);

        // Define the event's attributes
        Map<String, Object> eventValue = new HashMap<String, Object>();
        // The new version string is sent under the "version" key.
        eventValue.put("version", newVer);

        AppsFlyerLib.getInstance().trackEvent(activity, "patch", eventValue);
    }

    public static void trackCreateGameChar(Activity activity, String gameCharUid) {

        AdAppsFlyer.getInstance(activity);

        // Define the event's attributes
        Map<String, Object> eventValue = new HashMap<String, Object>();
        // The character UID is sent under the "gameuid" key.
        eventValue.put("gameuid", gameCharUid);

        AppsFlyerLib.getInstance().trackEvent(activity, "CreateGameChar", eventValue);
    }


}
