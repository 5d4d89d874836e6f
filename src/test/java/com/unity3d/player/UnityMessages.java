/*
 * Reads back, in send order, the messages UnityPlayer logged under its tag in Robolectric's
 * ShadowLog, each as object.method(argument).
 */
package com.unity3d.player;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What the plug-ins sent through the stand-in UnityPlayer during the current test. */
public final class UnityMessages {
    private UnityMessages() {
    }

    public static List<String> sent() {
        // A new list on every call, so the example can count how many entries it has already
        // printed.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
