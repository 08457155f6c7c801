/*
 * Checks online config params: DCConfigParams.update fetches them from the local AnalyticsServer,
 * and the typed getters, the update listener and the ETag must reflect the answer. The Cocos2d and
 * Unity front ends go through the same update and must signal success through their own callbacks.
 */
package com.dataeye;

import static org.junit.Assert.*;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

/** Online config params, also through the Cocos2d and Unity front ends. */
public class ConfigParamsTest extends GameTestBase {

    @Test
    public void paramsFromTheServerReachTheGettersAndSurviveARestart() throws Exception {
        startGame();
        // Before any update the getter returns the default it is given.
        assertEquals("none", DCConfigParams.getParameterString("welcome", "none"));
        AtomicInteger calls = new AtomicInteger();
        // The listener must run once for the single successful update; drain waits for the fetch
        // to finish.
        DCConfigParams.setConfigParamsUpdateListener(calls::incrementAndGet);
        DCConfigParams.update();
        drain();
        assertEquals(1, calls.get());
        assertEquals("Welcome back, hero!", DCConfigParams.getParameterString("welcome", "none"));
        assertEquals(60L, DCConfigParams.getParameterLong("maxLevel", 0));
        assertEquals(15, DCConfigParams.getParameterInt("bonusRate", 0));
        assertFalse(DCConfigParams.getETag().isEmpty());

        // After reset drops the in-memory params the default shows again. A new startGame with no
        // update call brings the value back, so the params must be kept across the reset.
        pause();
        reset();
        assertEquals("none", DCConfigParams.getParameterString("welcome", "none"));
        startGame();
        assertEquals("Welcome back, hero!", DCConfigParams.getParameterString("welcome", "none"));
    }

    @Test
    public void gettersFallBackToTheirDefaultsAndReadBooleanWords() throws Exception {
        startGame();
        DCConfigParams.update();
        drain();
        // "OFF" and the non-boolean welcome text both read as false despite the default true; only
        // the missing key yields its default. A non-numeric value falls back to the int default.
        assertTrue(DCConfigParams.getParameterBoolean("eventOn", false));
        assertFalse(DCConfigParams.getParameterBoolean("music", true));
        assertFalse(DCConfigParams.getParameterBoolean("welcome", true));
        assertTrue(DCConfigParams.getParameterBoolean("missing", true));
        assertEquals(3, DCConfigParams.getParameterInt("welcome", 3));
        assertEquals(9L, DCConfigParams.getParameterLong("missing", 9));
    }

    @Test
    public void cocos2dUpdateCallsTheGamesNativeUpdateSuccess() throws Exception {
        startGame();
        DCCocos2dConfigParams.update();
        drain();
        // The native updateSuccess call is detected through the libgame.updateSuccess system
        // property.
        assertNotNull(System.getProperty("libgame.updateSuccess"));
        assertEquals(60, DCCocos2dConfigParams.getParameterInt("maxLevel", 0));
        assertEquals("OFF", DCCocos2dConfigParams.getParameterString("music", ""));
        assertTrue(DCCocos2dConfigParams.getParameterBoolean("eventOn", false));
    }

    @Test
    public void unityUpdateSendsTheGameObjectItsMessage() throws Exception {
        startGame();
        DCUnityConfigParams.setUpdateSuccessCallBack("GameConfig", "OnParams");
        DCUnityConfigParams.update();
        drain();
        // The expected message names the game object and method given to setUpdateSuccessCallBack,
        // with DataeyeConfigParamsSuccess as its argument.
        assertTrue(UnityPlayer.messages.contains("GameConfig.OnParams(DataeyeConfigParamsSuccess)"));
        assertEquals(15, DCUnityConfigParams.getParameterInt("bonusRate", 0));
        assertEquals("OFF", DCUnityConfigParams.getParameterString("music", ""));
        assertFalse(DCUnityConfigParams.getParameterBoolean("music", true));
    }
}
