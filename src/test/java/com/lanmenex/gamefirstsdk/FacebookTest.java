/*
 * Robolectric tests of Facebook login, logout, profile, friend list and invite calls.
 * SdkHost.answerFacebook returns a result to the Facebook activity that the SDK started: a null id
 * cancels, and the fourth argument fills the friend list. tapFacebook and facebookLogin are shared
 * with BindTest and HostCallsTest. Each test checks the Unity message for its callback and, where
 * the login dialog is involved, its buttons, backgrounds and picture view.
 */
package com.lanmenex.gamefirstsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.account.AccountDAO;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.QuickRegisterType;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.ResourceUtil;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.view.ProfilePictureView;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest extends SdkHost {
    private final String fbId = "fb" + UUID.randomUUID().toString().substring(0, 8);

    /** Taps loginFB on the login dialog and agrees to the terms; Facebook's login is then open. */
    static void tapFacebook(LanmeNexActivity activity) throws InterruptedException {
        // Tapping loginFB opens the agreement first, so it has to be answered before Facebook's
        // login can be reached.
        SdkHost.tap(LoginTest.openLoginDialog(activity), "loginFB");
        SdkHost.answerAgreement(activity, true);
    }

    /**
     * Returns the first loginCallback message, so it only reports correctly for the first login in
     * a test.
     */
    static String facebookLogin(LanmeNexActivity activity, String id, String name) throws InterruptedException {
        tapFacebook(activity);
        SdkHost.answerFacebook(activity, id, name, null);
        return SdkHost.awaitMessage("loginCallback");
    }

    @Test
    public void facebookLoginSendsTheTokenAndShowsTheVisitedButtonNextTime() throws Exception {
        String result = facebookLogin(activity, fbId, "Ann Lee");
        // A success looks like "0|abc123|US": code 0, then the token, then the region. Passing
        // result as the message shows the actual reply when the match fails.
        assertTrue(result, result.matches("0\\|\\w+\\|US"));
        // Login stores the user's name in the third-party data under FB and the id.
        assertEquals("Ann Lee", new AccountDAO(activity).selectThrdDataByTypeAndId(QuickRegisterType.FB, fbId).getName());

        View dialog = LoginTest.openLoginDialog(activity);
        Button fb = SdkHost.view(dialog, "loginFB");
        assertEquals("Ann Lee", fb.getText().toString());
        // The next open shows the visited look, the stored name and the logout button.
        assertEquals(ResourceUtil.getDrawable(activity, "btn_login_facebook_visited_normal"), LoginTest.background(fb));
        assertEquals(View.VISIBLE, SdkHost.view(dialog, "logoutFB").getVisibility());
        ProfilePictureView picture = SdkHost.view(dialog, "imgFbPic");
        assertEquals(fbId, picture.getProfileId());
        assertEquals(View.VISIBLE, picture.getVisibility());
    }

    @Test
    public void cancelOrErrorAtFacebookShowsTheFailToast() throws Exception {
        String fail = ResourceUtil.getValueString(activity, "fbLoginFail");
        tapFacebook(activity);
        // A null id answers with RESULT_CANCELED.
        SdkHost.answerFacebook(activity, null, null, null);
        SdkHost.waitFor(() -> fail.equals(ShadowToast.getTextOfLatestToast()));

        // Reset, because the fail text would otherwise still be the latest toast and the second
        // wait would pass at once.
        ShadowToast.reset();
        // The login dialog stays open after the failed login, so it can be tapped again.
        SdkHost.tap(SdkHost.dialog(activity, LoginTest.LOGIN_DIALOG).getView(), "loginFB");
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        // RESULT_OK carrying an error extra must also count as a failure.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        SdkHost.waitFor(() -> fail.equals(ShadowToast.getTextOfLatestToast()));
        // Neither failure sends a loginCallback.
        assertEquals(0, SdkHost.messages("loginCallback").size());
    }

    @Test
    public void logoutRevokesAndPutsTheButtonBack() throws Exception {
        facebookLogin(activity, fbId, "Ann Lee");
        View dialog = LoginTest.openLoginDialog(activity);
        SdkHost.tap(dialog, "logoutFB");
        // Logout clears Facebook's current token in the background, so the test polls.
        SdkHost.waitFor(() -> AccessToken.getCurrentAccessToken() == null);
        Button fb = SdkHost.view(dialog, "loginFB");
        assertEquals(ResourceUtil.getValueString(activity, "loginFbNormal"), fb.getText().toString());
        assertEquals(View.INVISIBLE, SdkHost.view(dialog, "logoutFB").getVisibility());
        // Logout also removes the stored FB accounts of game demo.
        assertEquals(0, new AccountDAO(activity).getAccount(QuickRegisterType.FB, "demo").size());
    }

    @Test
    public void profileSendsMe() throws Exception {
        // Called without a login; the Facebook answer below logs the user in for the Graph
        // request.
        activity.getFBProfile();
        SdkHost.answerFacebook(activity, fbId, "Ann Lee", null);
        JSONObject me = new JSONObject(SdkHost.awaitMessage("getFBProfileCallback"));
        assertEquals(0, me.getInt("error"));
        assertEquals(fbId, me.getJSONObject("datas").getString("id"));
        assertEquals("Ann Lee", me.getJSONObject("datas").getString("name"));
        // The picture URL is built from the user's id.
        assertTrue(me.getJSONObject("datas").getString("imgUrl").contains(fbId));
    }

    @Test
    public void friendListSendsFriends() throws Exception {
        activity.getFBFriendList();
        // The friends extra carries a JSON array of id/name pairs, which Friends.response copies
        // into datas in order.
        SdkHost.answerFacebook(activity, fbId, "Ann Lee", "[{\"id\":\"7\",\"name\":\"Bo\"},{\"id\":\"8\",\"name\":\"Cy\"}]");
        JSONObject friends = new JSONObject(SdkHost.awaitMessage("getFBFriendListCallback"));
        assertEquals(0, friends.getInt("error"));
        assertEquals(2, friends.getJSONArray("datas").length());
        assertEquals("Cy", friends.getJSONArray("datas").getJSONObject(1).getString("name"));

        activity.getFBFriendList();
        // With no friends extra, the reply is still a success with an empty datas array.
        SdkHost.answerFacebook(activity, fbId, "Ann Lee", null);
        SdkHost.waitFor(() -> SdkHost.messages("getFBFriendListCallback").size() == 2);
        JSONObject none = new JSONObject(SdkHost.messages("getFBFriendListCallback").get(1));
        assertEquals(0, none.getInt("error"));
        assertEquals(0, none.getJSONArray("datas").length());
    }

    @Test
    public void aGraphErrorBecomesErrorAndErrorMsg() throws Exception {
        // Cancelled at Facebook: nobody is logged in, so the Graph request fails.
        activity.getFBProfile();
        // After a cancel nobody is logged in, so the Graph request fails.
        SdkHost.answerFacebook(activity, null, null, null);
        JSONObject me = new JSONObject(SdkHost.awaitMessage("getFBProfileCallback"));
        assertTrue(me.getInt("error") != 0);
        assertTrue(me.getString("errorMsg").length() > 0);
        // A failed request leaves out datas instead of sending an empty one.
        assertTrue(!me.has("datas"));
    }

    @Test
    public void inviteOpensFacebooksDialogWithTheAppLink() {
        activity.openFBInvite();
        Intent invite = shadowOf(activity).getNextStartedActivity();
        // The app link read from resources reaches the started activity as the applink_url extra.
        assertEquals(ResourceUtil.getValueString(activity, "fb_app_link_url"), invite.getStringExtra("applink_url"));
        // Only one activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
