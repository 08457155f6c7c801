/*
 * Sends the fixed string DataeyeConfigParamsSuccess to the Unity object and function saved in
 * DCUnityConfigParams.
 */
package com.dataeye;

import com.unity3d.player.UnityPlayer;

class UnityConfigUpdateListener implements ConfigParamsUpdateListener {
    @Override
    public void callback() {
        UnityPlayer.UnitySendMessage(DCUnityConfigParams.unity_object,DCUnityConfigParams.unity_function,"DataeyeConfigParamsSuccess");
    }
}
