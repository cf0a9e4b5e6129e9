package com.lanmenex.gamefirstsdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import adr.seasia.gfi.com.MyDBHelper2;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.ResourceUtil;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.view.Seasia_Agreement;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;

import com.facebook.login.LoginManager;
import com.sun.net.httpserver.HttpServer;

import accountserver.AccountServer;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the SDK as Android and Unity do, and plays Unity, the user and the user at Facebook. Each
 * test of a subclass starts with the app started and Unity's init("demo") called.
 */
public class SdkHost {
    private static HttpServer server;
    protected LanmeNexActivity activity;

    @Before
    public void startHost() throws Exception {
        startAccountServer();
        activity = start();
        activity.init("demo");
    }

    @After
    public void stopHost() {
        stop();
    }

    /** Starts the account server from stubs/ in this process when nothing answers at its port. */
    public static void startAccountServer() throws Exception {
        if (server == null && !answers()) {
            server = AccountServer.start(AccountServer.PORT);
        }
    }

    public static void stopAccountServer() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static boolean answers() {
        try (Socket socket = new Socket("localhost", AccountServer.PORT)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Android creates the manifest's providers, in manifest order, when the app starts; then the
     * launcher activity. Facebook starts with nobody logged in.
     */
    public static LanmeNexActivity start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo info : providers) {
            Robolectric.setupContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class), info.authority);
        }
        LoginManager.getInstance().logOut();
        return Robolectric.buildActivity(LanmeNexActivity.class).setup().get();
    }

    /** The config provider's shared handle outlives the test's app files: close it after each test. */
    public static void stop() {
        MyDBHelper2.getDatabase(RuntimeEnvironment.getApplication()).close();
    }

    /** Runs the main looper while background requests finish, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** The messages sent to Unity for this callback, in order. */
    public static List<String> messages(String callback) {
        List<String> found = new ArrayList<>();
        String prefix = "GFUnity." + callback + "(";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith(prefix)) {
                found.add(item.msg.substring(prefix.length(), item.msg.length() - 1));
            }
        }
        return found;
    }

    /** Waits for the first message sent to Unity for this callback. */
    public static String awaitMessage(String callback) throws InterruptedException {
        waitFor(() -> !messages(callback).isEmpty());
        return messages(callback).get(0);
    }

    /** The SDK dialog showing under this tag, or null. */
    public static DialogFragment dialog(Activity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() ? dialog : null;
    }

    public static DialogFragment awaitDialog(Activity activity, String tag) throws InterruptedException {
        waitFor(() -> dialog(activity, tag) != null);
        return dialog(activity, tag);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(View root, String name) {
        return (T) root.findViewById(ResourceUtil.getId(root.getContext(), name));
    }

    public static void tap(View root, String name) {
        View button = view(root, name);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user reads the agreement that the SDK opened and taps Agree (or goes back). */
    public static void answerAgreement(Activity activity, boolean agree) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Seasia_Agreement agreement = Robolectric.buildActivity(Seasia_Agreement.class, request.intent).setup().get();
        if (agree) {
            tap(agreement.getWindow().getDecorView(), "btnAgree");
        } else {
            agreement.onBackPressed();
        }
        shadowOf(activity).receiveResult(request.intent, shadowOf(agreement).getResultCode(),
                shadowOf(agreement).getResultIntent());
    }

    /** The user at Facebook logs in as this user (null id: cancels). */
    public static void answerFacebook(Activity activity, String id, String name, String friends) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Intent data = new Intent().putExtra("id", id).putExtra("name", name).putExtra("friends", friends);
        shadowOf(activity).receiveResult(request.intent, id == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
    }
}
