// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here). Login goes as with the real
// SDK: LoginManager starts Facebook's activity for result with request code 0xface, and the result
// comes back here. Whoever plays the user at Facebook answers RESULT_OK with the user's "id" and
// "name" extras (and "friends", a JSON array of {"id","name"}), RESULT_OK with an "error" extra
// instead of an id, or cancels. Success makes that user the current AccessToken and Profile.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

import org.json.JSONArray;
import org.json.JSONException;

public class CallbackManager {
    public static final int LOGIN_REQUEST_CODE = 0xface;
    public static final String FACEBOOK_ACTIVITY = "com.facebook.FacebookActivity";

    private FacebookCallback<LoginResult> loginCallback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void setLoginCallback(FacebookCallback<LoginResult> loginCallback) {
        this.loginCallback = loginCallback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE || loginCallback == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            loginCallback.onCancel();
        } else if (data.getStringExtra("id") == null) {
            loginCallback.onError(new FacebookException(data.getStringExtra("error")));
        } else {
            String id = data.getStringExtra("id");
            String friends = data.getStringExtra("friends");
            try {
                Profile.setCurrentProfile(new Profile(id, data.getStringExtra("name"),
                        new JSONArray(friends == null ? "[]" : friends)));
            } catch (JSONException e) {
                loginCallback.onError(new FacebookException(e.getMessage()));
                return true;
            }
            AccessToken.setCurrentAccessToken(new AccessToken(id));
            loginCallback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
        }
        return true;
    }
}
