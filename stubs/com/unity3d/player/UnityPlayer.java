// Stand-in for Unity's UnityPlayer (the engine host, which is not rebuilt here). A message for a
// game object's method is logged under the tag "Unity" as object.method(message), so that a run
// can read it.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
