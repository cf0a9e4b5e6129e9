// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here); see CallbackManager.
// The invite dialog is Facebook's own screen: it is started with the app link as the extra
// "applink_url".
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {
    public static void show(Activity activity, AppInviteContent content) {
        activity.startActivity(new Intent()
                .setClassName(activity, CallbackManager.FACEBOOK_ACTIVITY)
                .putExtra("applink_url", content.getApplinkUrl()));
    }
}
