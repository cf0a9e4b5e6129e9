package com.zenvivel.android.util.facebook;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.ResourceUtil;

import android.app.Activity;

import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;

/**
 * 邀請好友
 */
public class Invite {
    /**
     * Opens Facebook's app invite dialog for the app link in the "fb_app_link_url" string.
     */
    public static void invite(Activity activity) {
        AppInviteContent content = new AppInviteContent.Builder()
                .setApplinkUrl(ResourceUtil.getValueString(activity, "fb_app_link_url"))
                .build();
        AppInviteDialog.show(activity, content);
    }
}
