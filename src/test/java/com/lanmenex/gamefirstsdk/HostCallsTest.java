/*
 * Robolectric tests of host calls outside login: tracking events, permission checks, the
 * TestProvider viewer of stored data and the account provider's table check. Tracking is checked
 * through the Android log lines that each service writes under its own tag, which logs() collects.
 * The viewer test logs in through FacebookTest.facebookLogin so that there are rows to show.
 */
package com.lanmenex.gamefirstsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import adr.seasia.gfi.com.TestProvider;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.SDKManager;

import android.Manifest;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class HostCallsTest extends SdkHost {

    /**
     * Collects the messages of every log item under the tag, in the order they were logged.
     */
    private static List<String> logs(String tag) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            found.add(item.msg);
        }
        return found;
    }

    @Test
    public void trackingReachesEachServiceWithItsValues() {
        // A known ANDROID_ID, so the customer id and the login event can be matched exactly.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        activity.trackLogin();
        activity.trackPatchFinished("1.2.3");
        activity.trackCreateGameChar("hero9");
        assertTrue(logs("AppsFlyer").contains("setCustomerUserId a1b2c3"));
        assertTrue(logs("AppsFlyer").contains("startTracking YOUR_APPSFLYER_DEV_KEY"));
        assertTrue(logs("AppsFlyer").contains("trackEvent af_login {}"));
        assertTrue(logs("AppsFlyer").contains("trackEvent patch {version=1.2.3}"));
        assertTrue(logs("AppsFlyer").contains("trackEvent CreateGameChar {gameuid=hero9}"));
        assertTrue(logs("AppEventsLogger").contains("logEvent login androidid=a1b2c3"));

        activity.onMissionCompleted("m7");
        assertTrue(logs("OnlineActionSDK").contains("action m7"));

        // Reset so that only the lifecycle calls' lines remain: onCreate and onResume each log
        // activateApp, and onPause logs deactivateApp.
        ShadowLog.reset();
        SDKManager.onCreate();
        SDKManager.onResume();
        SDKManager.onPause();
        assertEquals(List.of("activateApp", "activateApp", "deactivateApp"), logs("AppEventsLogger"));
    }

    @Test
    public void checkPermissionIsTrueOnlyWhenGranted() {
        // Only INTERNET is granted; CAMERA never is, so it must be false.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        assertTrue(activity.checkPermission(Manifest.permission.INTERNET));
        assertFalse(activity.checkPermission(Manifest.permission.CAMERA));
    }

    @Test
    public void storedDataViewerShowsTheRowsOrSaysThereAreNone() throws Exception {
        // On an empty database the viewer shows this toast.
        Robolectric.buildActivity(TestProvider.class).setup();
        assertEquals("Results: no content yet!", ShadowToast.getTextOfLatestToast());

        String fbId = "fb" + UUID.randomUUID().toString().substring(0, 8);
        FacebookTest.facebookLogin(activity, fbId, "Ann Lee");
        // A second viewer, started after the login, reads one account and one third-party row.
        View root = Robolectric.buildActivity(TestProvider.class).setup().get().getWindow().getDecorView();
        // Fields are joined by a full-width colon and missing values print as "null"; each row
        // ends with a newline.
        assertEquals("：demo：FB：" + fbId + "：null：null\n", ((TextView) SdkHost.view(root, "textAccount")).getText().toString());
        assertEquals("1", ((EditText) SdkHost.view(root, "editText")).getText().toString());
        assertEquals("：FB：" + fbId + "：Ann Lee\n", ((TextView) SdkHost.view(root, "textThrdData")).getText().toString());
        // The edit texts show the row count of each table.
        assertEquals("1", ((EditText) SdkHost.view(root, "editText2")).getText().toString());
    }

    @Test
    public void accountProviderRefusesOtherTables() {
        try {
            // The authority is spelled as the manifest declares it. Its provider refuses the Token
            // table, and the IllegalArgumentException reaches this caller through the resolver.
            activity.getContentResolver().query(Uri.parse("content://com.AccountDBProdiver/Token"), null, null, null, null);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().startsWith("Unknown URI"));
        }
    }
}
