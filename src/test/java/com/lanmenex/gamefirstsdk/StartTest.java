package com.lanmenex.gamefirstsdk;

import static org.junit.Assert.assertEquals;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends SdkHost {
    @Test
    public void loginWithNoServerEndsInTheFallbackError() throws Exception {
        SdkHost.stopAccountServer();
        activity.login();
        String expected = ResourceUtil.getValueString(activity, "SDKError_1");
        SdkHost.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, SdkHost.messages("loginCallback").size());
    }
}
