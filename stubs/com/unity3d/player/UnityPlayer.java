/*
 * Stand-in for the Unity engine's player, the host that loads these plug-ins; Unity is not rebuilt
 * here. It has only the member that the plug-ins call, and keeps each message in android.util.Log
 * under the tag "UnityPlayer", where the example and the tests read it.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "UnityPlayer";

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        // Only logs the message, unlike Unity, which calls the named GameObject's method.
        Log.i(TAG, gameObject + "." + methodName + "(" + message + ")");
    }
}
