package com.lanmenex.gamefirstsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.ResourceUtil;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.view.Seasia_Agreement;
import adr.seasia.gfi.com.reqapi.GetGameInfoTaskDetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends SdkHost {
    static final String SETTINGS_DIALOG = "SeasiaSettings";

    private View openSettings() throws InterruptedException {
        SdkHost.tap(LoginTest.openLoginDialog(activity), "btnSetting");
        return SdkHost.awaitDialog(activity, SETTINGS_DIALOG).getView();
    }

    @Test
    public void termsAndPrivacyOpenTheAgreementScreen() throws Exception {
        View settings = openSettings();
        SdkHost.tap(settings, "btnTerms");
        ShadowActivity.IntentForResult terms = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10003, terms.requestCode);
        assertEquals(ResourceUtil.getValueString(activity, "user_agree_url"), terms.intent.getStringExtra("url"));
        assertEquals(ResourceUtil.getValueString(activity, "user_agree_title"), terms.intent.getStringExtra("title"));

        SdkHost.tap(settings, "btnPrivacy");
        Intent privacy = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ResourceUtil.getValueString(activity, "privacy_agree_url"), privacy.getStringExtra("url"));
        assertEquals(ResourceUtil.getValueString(activity, "privacy_title"), privacy.getStringExtra("title"));

        SdkHost.tap(settings, "btnReturn");
        assertNull(SdkHost.dialog(activity, SETTINGS_DIALOG));
    }

    @Test
    public void customerServiceStartsTheMailChooserFromTheGameInfo() throws Exception {
        SdkHost.tap(openSettings(), "btnCustomerService");
        SdkHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@example.com", "help@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Customer service: demo", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.matches("(?s)Time: \\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d\nDevice: Android:"
                + Build.DEVICE + "\nAndroid " + Build.VERSION.RELEASE + " \\(API " + Build.VERSION.SDK_INT + "\\)\n.*"));
    }

    @Test
    public void theTemplateTurnsEscapedBreaksIntoLinesAndDropsEscapedReturns() throws Exception {
        GetGameInfoTaskDetail task = new GetGameInfoTaskDetail("demo");
        task.onPostTaskCompletionResult("{\"error\":0,\"data\":{\"csRecipients\":\"a@b.c\",\"csSubject\":\"s\","
                + "\"textContent\":\"%2$s\\\\r\\\\n%4$d\"}}", null);
        assertEquals("Android:" + Build.DEVICE + "\n" + Build.VERSION.SDK_INT, task.getResult().getTextContent());
    }

    @Test
    public void theAgreementScreenShowsItsPageAndAgreeReturnsOk() {
        Intent intent = new Intent(activity, Seasia_Agreement.class).putExtra("url", "data:text/html,Terms")
                .putExtra("title", "Terms");
        Seasia_Agreement agreement = Robolectric.buildActivity(Seasia_Agreement.class, intent).setup().get();
        View root = agreement.getWindow().getDecorView();
        assertEquals("data:text/html,Terms", shadowOf((WebView) SdkHost.view(root, "webAgreement")).getLastLoadedUrl());
        assertEquals("Terms", ((TextView) SdkHost.view(root, "viewTitle")).getText().toString());
        assertEquals(ResourceUtil.getValueString(agreement, "szBtnAgree"), ((Button) SdkHost.view(root, "btnAgree")).getText().toString());
        SdkHost.tap(root, "btnAgree");
        assertEquals(Activity.RESULT_OK, shadowOf(agreement).getResultCode());
        assertTrue(agreement.isFinishing());
    }
}
