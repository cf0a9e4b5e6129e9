// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here); see CallbackManager.
// Answers from the logged-in user (the current AccessToken and Profile), on the main looper:
// GET /me or /{id} (id, name, picture), GET /me/friends, and DELETE /{id}/permissions, which
// revokes the login. Without a logged-in user it answers an error, as Graph does.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "/me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    /**
     * Every field the stand-in has is always answered.
     */
    public void setParameters(Bundle parameters) {
    }

    public GraphRequestAsyncTask executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response;
                try {
                    response = answer();
                } catch (JSONException e) {
                    response = new GraphResponse(null, new FacebookRequestError(1, e.getMessage()));
                }
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
        return new GraphRequestAsyncTask();
    }

    private GraphResponse answer() throws JSONException {
        Profile user = Profile.getCurrentProfile();
        if (accessToken == null || user == null || !accessToken.getUserId().equals(user.getId())) {
            return new GraphResponse(null, new FacebookRequestError(2500,
                    "An active access token must be used to query information about the current user."));
        }
        String[] path = graphPath.split("/");
        String edge = path.length > 2 ? path[2] : "";
        if (path.length < 2 || !("me".equals(path[1]) || user.getId().equals(path[1]))) {
            return new GraphResponse(null, new FacebookRequestError(803, "Unknown object: " + graphPath));
        }
        if (httpMethod == HttpMethod.GET && edge.isEmpty()) {
            JSONObject picture = new JSONObject().put("data", new JSONObject()
                    .put("url", "https://graph.facebook.com/" + user.getId() + "/picture"));
            return new GraphResponse(new JSONObject().put("id", user.getId()).put("name", user.getName())
                    .put("picture", picture), null);
        }
        if (httpMethod == HttpMethod.GET && "friends".equals(edge)) {
            return new GraphResponse(new JSONObject().put("data", user.getFriends())
                    .put("summary", new JSONObject().put("total_count", user.getFriends().length())), null);
        }
        if (httpMethod == HttpMethod.DELETE && "permissions".equals(edge)) {
            AccessToken.setCurrentAccessToken(null);
            Profile.setCurrentProfile(null);
            return new GraphResponse(new JSONObject().put("success", true), null);
        }
        return new GraphResponse(null, new FacebookRequestError(2500, "Unknown path components: " + graphPath));
    }
}
