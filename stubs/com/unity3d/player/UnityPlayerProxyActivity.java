// Stand-in for the Unity engine's player activity, which no registry serves: a plain Activity
// that the splash hands over to. It runs no engine.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerProxyActivity extends Activity {
}
