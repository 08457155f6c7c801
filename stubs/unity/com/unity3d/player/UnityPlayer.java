// Stand-in for the Unity engine (com.unity3d.player.UnityPlayer), for the build and tests only.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player (not shipped in the library's jar): it prints each
 * message a plug-in sends to a game object and keeps it in {@link #messages}.
 */
public class UnityPlayer {
    public static final List<String> messages = new ArrayList<String>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        System.out.println("[UnityPlayer] " + line);
        messages.add(line);
    }
}
