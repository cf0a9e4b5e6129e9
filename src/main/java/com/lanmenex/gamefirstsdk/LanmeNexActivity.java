/*
 * Bridges a Unity game to the login SDK, Facebook Graph helpers and tracking calls. Unity calls
 * public methods such as init, login, checkBind, bind and getLastTokenStatus. Results arrive
 * asynchronously through SDK callbacks, and sendMessage forwards them to the GFUnity object under
 * a named callback method. init should run before login or checkBind, since both read gameId.
 * checkBind and bind depend on the token and account that onReqToken and showBindingPageResult
 * store.
 */
package com.lanmenex.gamefirstsdk;

import adr.seasia.gfi.com.appsflyer.AdAppsFlyer;
import adr.seasia.gfi.com.appsflyer.AdFacebook;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.SDKManager;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.Account;
import adr.seasia.gfi.com.listener.IOnExitDialog;
import adr.seasia.gfi.com.listener.IOnReqToken;
import adr.seasia.gfi.com.listener.IShowBindingPageCallback;
import adr.seasia.gfi.com.reqapi.IRequestAPIResponse;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.zenvivel.android.util.facebook.Friends;
import com.zenvivel.android.util.facebook.GraphAPIs;
import com.zenvivel.android.util.facebook.IFbGraphAPIsNotify;
import com.zenvivel.android.util.facebook.Invite;
import com.zenvivel.android.util.facebook.Me;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;

import tw.net.online.assistant113.action.sdk.OnlineActionSDK;

public class LanmeNexActivity extends UnityPlayerActivity implements IOnReqToken, IShowBindingPageCallback {
    public final String TAG = LanmeNexActivity.class.getName();
    /**
     * Every sendMessage targets this Unity object; the strings below name its receiving methods.
     */
    private final String CallBackObjectName = "GFUnity";
    private final String CallBackLogin = "loginCallback";
    private final String CallBackExitBind = "exitBindCallback";
    private final String CallBackCheckBind = "checkBindCallback";
    private final String CallBackGetTokenInfo = "getTokenInfoCallBack";
    private final String CallBackFBProfile = "getFBProfileCallback";
    private final String CallBackFBFriendList = "getFBFriendListCallback";

    private Activity activity;

    private String gameId = "";
    private String token = "";
    private boolean isShowBindingPage = false;
    private Account GFAccount;

    /**
     * Status codes for loginCallback: success is the first pipe-separated field, while fail and
     * cancel are sent as the whole message.
     */
    private final String LoginSuccess = "0";
    private final String LoginFail = "1";
    private final String LoginCancel = "2";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous Runnables and listeners below can hand the activity to the SDK.
        activity = this;

        // Failures are only logged and the activity keeps running; if init throws, the two
        // register calls after it are skipped and no login or binding callbacks arrive here.
        try {
            SDKManager.init(this);
            SDKManager.addOnLoginReqTokenRegisters(this);
            SDKManager.addShowBindingPageCallbackRegisters(this);
        } catch (Exception e) {
            log(e.toString());
        }
        OnlineActionSDK.initialize(getApplicationContext(), "YOUR_ONLINE_ACTION_APP_KEY");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(SDKManager.TAG,"onActivityResult:" + toString());
        // 將結果轉交給 SDK 的 Fragment
        SDKManager.onActivityResult(getFragmentManager(), requestCode, resultCode, data);
    }

    /**
     * Exceptions from the Unity bridge are logged and not rethrown, so a failed delivery does not
     * stop the calling flow.
     */
    private void sendMessage(String method, String message){
        try {
            UnityPlayer.UnitySendMessage(CallBackObjectName, method, message);
        } catch (Exception e) {
            log(e.toString());
            e.printStackTrace();
        }
    }

    private void log(String log) {
        Log.d(TAG, log);
    }

    public void init(String gameId) {
        this.gameId = gameId;
        log("init():" + this.gameId);
    }

    public void login(){
        log("startLogin()");
        // Copies gameId so the posted Runnable uses the value from call time, even if init runs
        // again before it executes.
        final String gameId = this.gameId;
        // The SDK call is posted to the UI thread. An exception thrown there reports LoginFail,
        // and closing the login dialog reports LoginCancel.
        runOnUiThread(new Runnable(){
            public void run() {
                try {
                    SDKManager.startLogin(activity, gameId, new IOnExitDialog() {
                        @Override
                        public void notify(Class closeDialog) {
                            sendMessage(CallBackLogin, LoginCancel);
                        }
                    });
                }catch (Exception e){
                    log(e.toString());
                    sendMessage(CallBackLogin, LoginFail);
                }
            }
        });
    }

    @Override
    public void onReqToken(String token, long expire, String[] scopes) {
        log("onReqToken:" + token + ", expire:" + expire);
        for (int i = 0; i < scopes.length; i++){
            log("permission[" + i + "]=" + scopes[i]);
        }
        this.token = token;

        String country = getApplicationContext().getResources().getConfiguration().locale.getCountry();
        SDKManager.closeAllDialog(this);
        String sendData = LoginSuccess + "|" + this.token + "|" + country;
        sendMessage(CallBackLogin, sendData);

    }

    public void checkBind(){
        // Uses the token from the latest onReqToken; before any login, the initial value is sent.
        // Closing the bind dialog sends exitBindCallback with an empty message.
        SDKManager.requestShowBindPage(this.gameId, this.token, new IOnExitDialog() {
            @Override
            public void notify(Class closeDialog) {
                sendMessage(CallBackExitBind, "");
            }
        });
    }

    @Override
    public void showBindingPageResult(boolean isShow, Account account) {
        log("showBindingPageResult:" + isShow);
        isShowBindingPage = isShow;
        GFAccount = account;
        sendMessage(CallBackCheckBind, isShow ? "1" : "0");
    }

    public boolean isShowBindingPage() { return this.isShowBindingPage; }

    /**
     * Uses GFAccount from the latest showBindingPageResult, which stays null until that callback
     * runs. Errors are only logged, so Unity receives no callback from this method.
     */
    public void bind(){
        log("startBinding()");
        runOnUiThread(new Runnable(){
            public void run() {
                try {
                    SDKManager.startBind(activity, GFAccount);
                }catch (Exception e) {
                    log(e.toString());
                }
            }
        });
    }

    public void getLastTokenStatus(){
        log("getLastTokenStatus()");

        // On success the object is cast to JSONObject and sent as text; any failure sends an empty
        // message, which Unity must treat as no token info.
        SDKManager.requestLatestTokenStatus(this, new IRequestAPIResponse() {
            @Override
            public void notify(boolean isSuccess, String message, Object object) {
                if (isSuccess) {
                    JSONObject obj = (JSONObject)object;
                    sendMessage(CallBackGetTokenInfo, obj.toString());
                } else {
                    sendMessage(CallBackGetTokenInfo, "");
                }
            }
        });
    }

    /**
     * Reports the login to both the AppsFlyer and Facebook wrappers, while the other track methods
     * use only AppsFlyer.
     */
    public void trackLogin(){
        log("trackLogin()");
        AdAppsFlyer.trackLogin(this);
        AdFacebook.trackLogin(this);
    }

    public void trackPatchFinished(final String clientVersion) {
        log("trackPatchFinished()");
        AdAppsFlyer.trackPatchFinished(this, clientVersion);
    }

    public void trackCreateGameChar(final String userId) {
        log("trackCreateGameChar()");
        AdAppsFlyer.trackCreateGameChar(this, userId);
    }

    /**
     * Forwards the id to the OnlineActionSDK initialised in onCreate.
     */
    public void onMissionCompleted(final String achieveId) {
        OnlineActionSDK.action(achieveId);
    }


    public void getFBProfile(){
        // GraphAPIs.call starts a Facebook login before the request. The response JSON is sent
        // whether or not success is true, so Unity must check its error field.
        GraphAPIs.call(this, Me.class, new IFbGraphAPIsNotify() {
            @Override
            public void onCompleted(boolean success, String errorMsg, JSONObject response) {
                log("fb profile:" + success + ", error:" + errorMsg + ", " + response);
                sendMessage(CallBackFBProfile, response.toString());
            }
        });
    }

    public void getFBFriendList(){
        GraphAPIs.call(this, Friends.class, new IFbGraphAPIsNotify() {
            @Override
            public void onCompleted(boolean success, String errorMsg, JSONObject response) {
                Log.d(TAG, "fb friend:" + success + ", error:" + errorMsg + ", " + response);
                sendMessage(CallBackFBFriendList, response.toString());
            }
        });
    }

    public void openFBInvite(){
        Invite.invite(this);
    }

    /**
     * Returns true only when the named permission is already granted; it does not ask the user for
     * it.
     */
    public boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

}
