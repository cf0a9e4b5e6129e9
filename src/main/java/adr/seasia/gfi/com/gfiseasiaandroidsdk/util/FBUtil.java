/*
 * Wraps Facebook login as a process-wide singleton, and init must run first. init starts the
 * Facebook SDK and registers a callback on a CallbackManager; a successful login triggers a
 * profile request whose id and name become an FB Account. doLogin starts the login, and the
 * outcome goes to the one IThrdLoginComplete listener given to setOnLoginComplete. isLogin and
 * getLoginAccount read the SDK's current token and profile each time instead of relying on earlier
 * state.
 */
package adr.seasia.gfi.com.gfiseasiaandroidsdk.util;

import adr.seasia.gfi.com.accountstate.IThrdUtil;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.SDKManager;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.Account;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.QuickRegisterType;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONObject;

public class FBUtil implements IThrdUtil {

	/**
	 * Created in init. The Facebook SDK hands login results to the registered callback only
	 * through this manager's onActivityResult, and getCallbackManager exposes the manager for
	 * that.
	 */
	private CallbackManager callbackManager = null;
	private static FBUtil instance = null;
	private AccessTokenTracker accessTokenTracker;
	private ProfileTracker profileTracker;
	private AccessToken accessToken;
	private Profile profile;
	private IThrdLoginComplete onLoginComplete;
	private boolean isInit;

	private FBUtil() {

	}

	public void init(Context applicationContext) {
		callbackManager = CallbackManager.Factory.create();
		FacebookSdk.sdkInitialize(applicationContext);
		AppEventsLogger.activateApp(applicationContext);
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						Log.d("AccessToken", "access token received");
						// The wait dialogs close here before the profile request. For cancel and
						// error they close in notifyLoginCompeleteError.
						SDKManager.sendCloseWaitDialogs();
						// The profile is requested only when the network is online; otherwise this
						// path reports nothing further.
						if (SystemUtil.isNeworkOnline(applicationContext)) {
							Log.d(getClass().getName(), "requesting profile");
							GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
								@Override
								public void onCompleted(JSONObject object, GraphResponse response) {
									if (response.getError() != null) {
										// A Graph error reaches the listener as a failed login
										// carrying the server's message.
										notifyLoginCompeleteError(response.getError().getErrorMessage());
									} else {
										String name = object.optString("name");
										String id = object.optString("id");
										notifyLoginCompeleteSuccess(id, name);
									}

								}
							});
							Bundle parameters = new Bundle();
							// Only id and name are read from the reply, and optString gives an
							// empty string for a missing field.
							parameters.putString("fields", "id,name,link");
							request.setParameters(parameters);
							request.executeAsync();
						}
					}

					@Override
					public void onCancel() {
						notifyLoginCompeleteError("User Cancel");
					}

					@Override
					public void onError(FacebookException exception) {
						notifyLoginCompeleteError(exception.getMessage());
					}
				});

		accessToken = AccessToken.getCurrentAccessToken();
		profile = Profile.getCurrentProfile();

		setInit(true);

	}

	private void notifyLoginCompeleteSuccess(String id, String name) {
		if (onLoginComplete != null) {
			Account accountObj = new Account()
					.setSrc(QuickRegisterType.FB)
					.setSrcUID(id)
					.setName(name);
			// No exception is passed on success, and the account carries only source, id and name.
			onLoginComplete.onThrdLoginComplete(true, null, accountObj);
		}
	}

	private void notifyLoginCompeleteError(String msg) {
		SDKManager.sendCloseWaitDialogs();
        if (onLoginComplete != null) {
            onLoginComplete.onThrdLoginComplete(false, new Exception(msg), null);
        }
    }

	@Override
	public void doLogin(Activity activity) {
		// An existing session is ended first, so every login flow starts with no current user.
		if (isLogin()) {
			LoginManager.getInstance().logOut();
		}
		LoginManager.getInstance().logInWithReadPermissions(
				activity,
				Arrays.asList("public_profile", "user_friends"));
	}

	public CallbackManager getCallbackManager() {
		return this.callbackManager;
	}

	public static FBUtil getInstance() {
		if (instance != null) {
			return instance;
		} else {
			synchronized (FBUtil.class) {
				if (instance == null) {
					instance = new FBUtil();
					instance.setInit(false);
				}
				return instance;
			}
		}
	}

	@Override
	public boolean isLogin() {
		// Both values are re-read from the SDK on each call, so a login is reported only when a
		// token and a profile are both present.
		this.accessToken = AccessToken.getCurrentAccessToken();
		this.profile = Profile.getCurrentProfile();
		if (this.accessToken != null && this.profile != null) {
			return true;
		}
		return false;
	}

	@Override
	public Account getLoginAccount() {
		Account result = null;
		if (isLogin()) {
			profile = Profile.getCurrentProfile();
			result = new Account()
					.setSrc(QuickRegisterType.FB)
					.setSrcUID(profile.getId())
					.setName(profile.getName());
		}
		return result;
	}

	@Override
	public void cleanUp() {
		// Each tracker is stopped only if set. Afterwards isInit reports false until init runs
		// again.
		if (accessTokenTracker != null)
			accessTokenTracker.stopTracking();
		if (profileTracker != null)
			profileTracker.stopTracking();
		this.setInit(false);
	}

	public IThrdLoginComplete getOnLoginComplete() {
		return onLoginComplete;
	}

	@Override
	public void setOnLoginComplete(IThrdLoginComplete onLoginComplete) {
		this.onLoginComplete = onLoginComplete;
	}

	public boolean isInit() {
		return isInit;
	}

	public void setInit(boolean init) {
		isInit = init;
	}

	/**
	 * Sends a DELETE to the current user's permissions edge using the current token. With no
	 * current profile, nothing is sent.
	 */
	public void delPermission() {
		Profile facebookProfile = Profile.getCurrentProfile();
		if (facebookProfile != null) {
			final String facebookUserId = Profile.getCurrentProfile().getId();
			new GraphRequest(
					AccessToken.getCurrentAccessToken(),
					"/" + facebookUserId + "/permissions",
					null,
					HttpMethod.DELETE,
					new GraphRequest
							.Callback() {
						@Override
						public void onCompleted(GraphResponse graphResponse) {
							Log.d("", "");
						}
					}
			).executeAsync();
		}
	}

}
