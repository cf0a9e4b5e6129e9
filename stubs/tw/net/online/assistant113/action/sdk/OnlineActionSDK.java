// Stand-in for the online-action SDK (an outside service, not rebuilt here): each call is logged
// under the tag "OnlineActionSDK" with its values.
package tw.net.online.assistant113.action.sdk;

import android.content.Context;
import android.util.Log;

public class OnlineActionSDK {
    private static final String TAG = "OnlineActionSDK";

    public static void initialize(Context context, String appKey) {
        Log.i(TAG, "initialize " + appKey);
    }

    public static void action(String actionId) {
        Log.i(TAG, "action " + actionId);
    }
}
