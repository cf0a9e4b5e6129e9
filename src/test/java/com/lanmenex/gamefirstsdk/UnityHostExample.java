package com.lanmenex.gamefirstsdk;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.ResourceUtil;

import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The SDK's start as a Unity game makes it: Android starts the app (providers, then
 * LanmeNexActivity), Unity calls init and login, and this prints what Unity receives and the
 * SDK dialog that shows. Run: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws Exception {
        SdkHost.startAccountServer();
        LanmeNexActivity activity = SdkHost.start();
        activity.init(ResourceUtil.getValueString(activity, "gameid"));
        activity.login();
        DialogFragment dialog = SdkHost.awaitDialog(activity, LoginTest.LOGIN_DIALOG);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("UnitySendMessage " + item.msg);
        }
        System.out.println("Showing: " + dialog.getClass().getSimpleName());
        printButtons(dialog.getView());
        SdkHost.stop();
    }

    private static void printButtons(View view) {
        if (view instanceof Button && view.getVisibility() == View.VISIBLE) {
            System.out.println("  [" + ((Button) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
