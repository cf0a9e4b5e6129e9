// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here); see CallbackManager.
package com.facebook;

public abstract class AccessTokenTracker {
    public void stopTracking() {
    }
}
