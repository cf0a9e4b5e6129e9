/*
 * Robolectric tests of the login dialog and the request chain behind it. They cover the guest and
 * consent flow, cancelling, working offline, how checkResult maps error codes, keeping consent
 * when the database is upgraded, a stopped chain releasing a waiting latch, and the logging proxy
 * around the DAO. openLoginDialog, guestLogin and background are shared with the other tests. Each
 * test starts from SdkHost's setup: the app is started and init("demo") has been called.
 */
package com.lanmenex.gamefirstsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adr.seasia.gfi.com.MyDBHelper2;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.account.AccountDAO;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.account.IDB;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.Account;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.QuickRegisterType;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.LogHandler;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.PostUrlContentTask;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.ResourceUtil;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.TelephoneManagerUtil;
import adr.seasia.gfi.com.reqapi.ReqAPIChainMain;
import adr.seasia.gfi.com.reqapi.ReqTokenPostTaskDetail;

import android.app.DialogFragment;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends SdkHost {
    /**
     * The fragment tag that the login dialog is shown under.
     */
    static final String LOGIN_DIALOG = "Seasia_1_1_FirstLogin";

    static View openLoginDialog(LanmeNexActivity activity) throws InterruptedException {
        // The dialog is shown asynchronously, so the helper waits until it is showing.
        activity.login();
        return SdkHost.awaitDialog(activity, LOGIN_DIALOG).getView();
    }

    /**
     * Like facebookLogin, this returns the first loginCallback, so it fits only the first login in
     * a test.
     */
    static String guestLogin(LanmeNexActivity activity) throws InterruptedException {
        SdkHost.tap(openLoginDialog(activity), "loginGuest");
        SdkHost.answerAgreement(activity, true);
        return SdkHost.awaitMessage("loginCallback");
    }

    static int background(View view) {
        // The resource id the background was inflated from, comparable with ids from
        // ResourceUtil.getDrawable.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void newDeviceSeesTheLoginDialogInItsNormalState() throws Exception {
        View dialog = openLoginDialog(activity);
        Button guest = SdkHost.view(dialog, "loginGuest");
        Button fb = SdkHost.view(dialog, "loginFB");
        assertEquals(ResourceUtil.getValueString(activity, "loginGuestNormal"), guest.getText().toString());
        assertEquals(ResourceUtil.getDrawable(activity, "btn_login_guest_normal"), background(guest));
        assertEquals(ResourceUtil.getValueString(activity, "loginFbNormal"), fb.getText().toString());
        assertEquals(View.INVISIBLE, SdkHost.view(dialog, "logoutFB").getVisibility());
    }

    @Test
    public void guestLoginAsksForConsentOnceAndSendsTheToken() throws Exception {
        String result = guestLogin(activity);
        // Same format as the Facebook reply: code 0, token, region.
        assertTrue(result, result.matches("0\\|\\w+\\|US"));
        assertNull(SdkHost.dialog(activity, LOGIN_DIALOG));

        // Consent is stored: the next tap goes straight to a new token, and the guest button now
        // shows the device id in its visited look.
        View dialog = openLoginDialog(activity);
        Button guest = SdkHost.view(dialog, "loginGuest");
        assertEquals(TelephoneManagerUtil.getUniqueIDAndSave(activity), guest.getText().toString());
        assertEquals(ResourceUtil.getDrawable(activity, "btn_login_guest_visited_normal"), background(guest));
        // The count from before the tap, so the wait watches only the new message.
        int before = SdkHost.messages("loginCallback").size();
        SdkHost.tap(dialog, "loginGuest");
        // No agreement activity was started, which shows the consent was stored.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        SdkHost.waitFor(() -> SdkHost.messages("loginCallback").size() > before);
        String second = SdkHost.messages("loginCallback").get(before);
        // The second login gets a new token, different from the first reply.
        assertTrue(second, second.startsWith("0|") && !second.equals(result));
    }

    @Test
    public void notAgreeingLogsNobodyIn() throws Exception {
        SdkHost.tap(openLoginDialog(activity), "loginGuest");
        SdkHost.answerAgreement(activity, false);
        // A condition that is always true runs the main looper once, so pending work finishes
        // before the count is checked.
        SdkHost.waitFor(() -> true);
        assertEquals(0, SdkHost.messages("loginCallback").size());
        DialogFragment dialog = SdkHost.dialog(activity, LOGIN_DIALOG);
        // Still not agreed: the next tap opens the agreement again.
        SdkHost.tap(dialog.getView(), "loginGuest");
        // The agreement is started again with request code 10001, the same one as the first time.
        assertEquals(10001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void leavingTheLoginDialogSendsCancel() throws Exception {
        openLoginDialog(activity);
        SdkHost.dialog(activity, LOGIN_DIALOG).getDialog().onBackPressed();
        // Backing out of the dialog sends "2".
        assertEquals("2", SdkHost.awaitMessage("loginCallback"));
    }

    @Test
    public void offlineTheChainStopsWithNetworkError() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network info, so the device reads as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.login();
        SdkHost.waitFor(() -> true);
        assertEquals("Network error", ShadowToast.getTextOfLatestToast());
        // Offline, the login dialog is never opened.
        assertNull(SdkHost.dialog(activity, LOGIN_DIALOG));
    }

    @Test
    public void checkResultStopsOnNegativeCodesOnly() throws Exception {
        ReqAPIChainMain chain = new ReqAPIChainMain(activity);
        // Codes 0 and 1 pass without throwing: only negative codes stop the chain.
        chain.checkResult(activity, new JSONObject("{\"error\":0}"));
        chain.checkResult(activity, new JSONObject("{\"error\":1}"));
        // Code -2 maps to the SDKError_2 string.
        assertEquals(ResourceUtil.getValueString(activity, "SDKError_2"), failure(chain, "{\"error\":-2}"));
        // A code without its string, or a reply without a code, gives SDKError_99.
        assertEquals(ResourceUtil.getValueString(activity, "SDKError_99"), failure(chain, "{\"error\":-77}"));
        assertEquals(ResourceUtil.getValueString(activity, "SDKError_99"), failure(chain, "{}"));
    }

    @Test
    public void consentIsKeptWhenAnUpdateUpgradesTheDatabase() throws Exception {
        guestLogin(activity);
        // The database as an older version of the app left it; the app then starts again.
        SQLiteDatabase db = MyDBHelper2.getDatabase(activity);
        // The version is set one below current, as an older app would leave it. The shared handle
        // is then closed before the restart.
        db.setVersion(MyDBHelper2.VERSION - 1);
        db.close();
        // start() creates the providers again, so ConfigProvider.onCreate fetches the database
        // anew.
        activity = SdkHost.start();
        activity.init("demo");
        int before = SdkHost.messages("loginCallback").size();
        SdkHost.tap(openLoginDialog(activity), "loginGuest");
        // No agreement was started after the upgrade, which shows the consent survived.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        SdkHost.waitFor(() -> SdkHost.messages("loginCallback").size() > before);
        assertTrue(SdkHost.messages("loginCallback").get(before).startsWith("0|"));
    }

    @Test
    public void aChainThatStopsReleasesTheCallerWaitingOnIt() throws Exception {
        // This device id is not registered at the account server, so the token request comes back
        // with code -2.
        Account unregistered = new Account().setGame("demo").setSrc(QuickRegisterType.QUICK).setSrcUID("nobody");
        CountDownLatch failed = new CountDownLatch(1);
        // The latch starts at 1; the chain counts it down when it stops.
        ReqAPIChainMain chain = new ReqAPIChainMain(activity).setWaitSignal(failed);
        chain.addPostTaskExecuteDetail(new ReqTokenPostTaskDetail(unregistered));
        chain.execute(activity, new AccountDAO(activity), List.of(new PostUrlContentTask(activity)));
        SdkHost.waitFor(() -> failed.getCount() == 0);
        // The stopped chain shows the error's string as a toast.
        assertEquals(ResourceUtil.getValueString(activity, "SDKError_2"), ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        CountDownLatch offline = new CountDownLatch(1);
        chain = new ReqAPIChainMain(activity).setWaitSignal(offline);
        chain.addPostTaskExecuteDetail(new ReqTokenPostTaskDetail(unregistered));
        chain.execute(activity, new AccountDAO(activity), List.of(new PostUrlContentTask(activity)));
        // Offline, the chain stops before execute returns, so the latch is already released
        // without running the looper.
        assertEquals(0, offline.getCount());
    }

    @Test
    public void theLoggingDaoThrowsWhatTheDaoThrows() throws Exception {
        // LogHandler wraps the DAO in an IDB proxy. The test checks that the DAO's own exception
        // type comes through the proxy.
        IDB dao = (IDB) new LogHandler().newInstance(new AccountDAO(activity));
        // No Facebook account is stored yet.
        assertThrows(IndexOutOfBoundsException.class, () -> dao.getLatestAccount(QuickRegisterType.FB, "demo"));
    }

    /**
     * Returns the message of checkResult's exception, or null when the reply passes.
     */
    private String failure(ReqAPIChainMain chain, String reply) throws Exception {
        try {
            chain.checkResult(activity, new JSONObject(reply));
        } catch (Exception e) {
            return e.getMessage();
        }
        return null;
    }
}
