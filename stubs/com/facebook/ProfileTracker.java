// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here); see CallbackManager.
package com.facebook;

public abstract class ProfileTracker {
    public void stopTracking() {
    }
}
