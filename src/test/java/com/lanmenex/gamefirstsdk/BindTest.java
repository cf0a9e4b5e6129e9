/*
 * Robolectric tests of binding a guest account to Facebook, driven through the activity as the
 * host would drive it via SdkHost. Each test logs in, calls checkBind, bind or getLastTokenStatus,
 * then reads the reply from the callback messages and the binding dialog's buttons and
 * backgrounds. The last test feeds one server reply directly to two request details to compare how
 * each reads its bind-status.
 */
package com.lanmenex.gamefirstsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.account.AccountDAO;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.Account;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.QuickRegisterType;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.ResourceUtil;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.TelephoneManagerUtil;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.view.ProfilePictureView;
import adr.seasia.gfi.com.reqapi.BindAccStatusPostTaskDetail;
import adr.seasia.gfi.com.reqapi.ReqTokenStatusPostTaskDetail;

import android.view.View;
import android.widget.Button;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BindTest extends SdkHost {
    static final String BIND_DIALOG = "Seasia_1_1_Binding";
    /**
     * A fresh id for each test instance, "fb" plus the first 8 characters of a random UUID; the
     * profile picture views must later show exactly this id.
     */
    private final String fbId = "fb" + UUID.randomUUID().toString().substring(0, 8);

    /**
     * A view with no background yields 0 instead of being passed to LoginTest.background, which
     * reads the shadow of the drawable; resource ids are never 0, so such an assert fails instead
     * of throwing.
     */
    private static int background(View view) {
        return view.getBackground() == null ? 0 : LoginTest.background(view);
    }

    @Test
    public void checkBindAsksAGuestToBind() throws Exception {
        LoginTest.guestLogin(activity);
        activity.checkBind();
        // "1" means the guest account still needs binding.
        assertEquals("1", SdkHost.awaitMessage("checkBindCallback"));
        assertTrue(activity.isShowBindingPage());
    }

    @Test
    public void checkBindDoesNotAskAFacebookAccount() throws Exception {
        FacebookTest.facebookLogin(activity, fbId, "Ann Lee");
        activity.checkBind();
        // "0": a Facebook account needs no binding.
        assertEquals("0", SdkHost.awaitMessage("checkBindCallback"));
        assertFalse(activity.isShowBindingPage());
    }

    @Test
    public void bindingAGuestToFacebook() throws Exception {
        LoginTest.guestLogin(activity);
        activity.checkBind();
        SdkHost.awaitMessage("checkBindCallback");
        activity.bind();
        View dialog = SdkHost.awaitDialog(activity, BIND_DIALOG).getView();
        // The same device id that the guest button shows as its label.
        String deviceId = TelephoneManagerUtil.getUniqueIDAndSave(activity);
        assertEquals(deviceId, ((Button) SdkHost.view(dialog, "bindGuest")).getText().toString());
        // Before binding, the status icon shows the broken chain.
        assertEquals(ResourceUtil.getDrawable(activity, "icon_chain_broken"), background(SdkHost.view(dialog, "bindStatus")));

        SdkHost.tap(dialog, "bindFB");
        SdkHost.answerFacebook(activity, fbId, "Ann Lee", null);
        int chain = ResourceUtil.getDrawable(activity, "icon_chain");
        // The icon changes only after the Facebook reply has been processed in the background, so
        // the test polls instead of asserting at once.
        SdkHost.waitFor(() -> background(SdkHost.view(dialog, "bindStatus")) == chain);
        Button fb = SdkHost.view(dialog, "bindFB");
        assertEquals(ResourceUtil.getValueString(activity, "szBtnFbBindedPrefix") + "Ann Lee", fb.getText().toString());
        ProfilePictureView picture = SdkHost.view(dialog, "imgFbPic");
        assertEquals(fbId, picture.getProfileId());
        assertEquals(View.VISIBLE, picture.getVisibility());

        SdkHost.tap(dialog, "btnSetting");
        // Settings opens over the binding dialog and returning from it leaves the binding dialog
        // open; its own return then sends an empty exitBindCallback and closes it.
        SdkHost.tap(SdkHost.awaitDialog(activity, SettingsTest.SETTINGS_DIALOG).getView(), "btnReturn");
        SdkHost.tap(dialog, "btnReturn");
        assertEquals("", SdkHost.awaitMessage("exitBindCallback"));
        assertNull(SdkHost.dialog(activity, BIND_DIALOG));

        // The next login shows the guest button bound, with the Facebook picture.
        View login = LoginTest.openLoginDialog(activity);
        Button guest = SdkHost.view(login, "loginGuest");
        assertEquals(deviceId, guest.getText().toString());
        // The bound guest button uses its own background and carries the Facebook profile id.
        assertEquals(ResourceUtil.getDrawable(activity, "btn_login_guest_bind_normal_1"), background(guest));
        assertEquals(fbId, ((ProfilePictureView) SdkHost.view(login, "imgFbPicGuestBind")).getProfileId());
        assertEquals(View.VISIBLE, SdkHost.view(login, "bindStatus").getVisibility());
    }

    @Test
    public void lastTokenStatusSendsItsDataOrNothing() throws Exception {
        LoginTest.guestLogin(activity);
        activity.getLastTokenStatus();
        JSONObject data = new JSONObject(SdkHost.awaitMessage("getTokenInfoCallBack"));
        assertEquals("QUICK", data.getString("srcSrc"));
        assertEquals(TelephoneManagerUtil.getUniqueIDAndSave(activity), data.getString("srcSrcuid"));
        assertEquals(0, data.getInt("bind-status"));

        // Stores a token that the account server has no record of, so the next status request
        // fails.
        new AccountDAO(activity).insertToken("no-such-token");
        activity.getLastTokenStatus();
        // messages keeps every reply in order, so the second call's reply is at index 1, and a
        // failed lookup sends "".
        SdkHost.waitFor(() -> SdkHost.messages("getTokenInfoCallBack").size() == 2);
        assertEquals("", SdkHost.messages("getTokenInfoCallBack").get(1));
    }

    @Test
    public void onlyBindStatusOneBindsInTheBindStatusReplyButAnyNonZeroInTheTokenStatus() throws Exception {
        // One reply with bind-status 2 and a Facebook target, read by both details below.
        String reply = "{\"error\":0,\"data\":{\"srcSrc\":\"QUICK\",\"srcSrcuid\":\"d1\",\"bind-status\":2,"
                + "\"targetSrc\":\"FB\",\"targetSrcuid\":\"f1\"}}";
        AccountDAO dao = new AccountDAO(activity);
        BindAccStatusPostTaskDetail bindStatus = new BindAccStatusPostTaskDetail(
                new Account().setGame("demo").setSrc(QuickRegisterType.QUICK).setSrcUID("d1"));
        bindStatus.onPostTaskCompletionResult(reply, dao);
        // The bind-status detail keeps a target only for status 1, so 2 leaves it null.
        assertNull(bindStatus.getResult().getTargetSrc());

        ReqTokenStatusPostTaskDetail tokenStatus = new ReqTokenStatusPostTaskDetail(new String[]{"demo", "t1"});
        tokenStatus.onPostTaskCompletionResult(reply, dao);
        // The token-status detail keeps the target for any non-zero status, here 2.
        assertEquals(QuickRegisterType.FB, tokenStatus.getResult().getTargetSrc());
        assertEquals("f1", tokenStatus.getResult().getTargetSrcuid());
    }
}
