// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here); see CallbackManager.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    public static void sdkInitialize(Context applicationContext) {
        Log.i("FacebookSdk", "sdkInitialize");
    }
}
