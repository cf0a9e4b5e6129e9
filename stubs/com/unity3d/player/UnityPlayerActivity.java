// Stand-in for Unity's player activity (the engine host, which is not rebuilt here): a plain
// Activity for the SDK's bridge to extend.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
