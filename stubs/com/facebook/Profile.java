// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here); see CallbackManager.
// The profile also holds the user's friends, so that the Graph stand-in can answer for them.
package com.facebook;

import org.json.JSONArray;

public class Profile {
    private static Profile current;
    private final String id;
    private final String name;
    private final JSONArray friends;

    public Profile(String id, String name, JSONArray friends) {
        this.id = id;
        this.name = name;
        this.friends = friends;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public JSONArray getFriends() {
        return friends;
    }
}
