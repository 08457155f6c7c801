/*
 * Runs a host game activity under Robolectric and drives the analytics library through a full play
 * session while AnalyticsServer collects uploads. GameActivity calls DCAgent.initConfig in
 * onCreate and forwards every resume and pause to DCAgent. The test grants permissions before it
 * starts the server and builds the activity, so they are already in place when onCreate runs. It
 * then logs an account in, sets its attributes, sends two events, refreshes config params and
 * reports a charge. After that it polls for a received batch and prints three config params.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.dataeye.DCAccount;
import com.dataeye.DCAgent;
import com.dataeye.DCConfigParams;
import com.dataeye.DCVirtualCurrency;
import com.dataeye.Gender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import stub.AnalyticsServer;

/**
 * A host game, run under Robolectric against the stand-in server (README: the example command).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Runs on every create, before the first onResume forwards to DCAgent.
            DCAgent.initConfig(this, "demo-app", "example-channel");
        }

        @Override
        protected void onResume() {
            super.onResume();
            DCAgent.onResume(this);
        }

        @Override
        protected void onPause() {
            super.onPause();
            DCAgent.onPause(this);
        }
    }

    @Test
    public void play() throws Exception {
        // The host app's manifest grants the library's permissions.
        String[] permissions = {"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.READ_PHONE_STATE"};
        // Robolectric serves this package info as the app's installed manifest, so the assignments
        // below make the permissions appear declared.
        PackageInfo pi = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        pi.requestedPermissions = permissions;
        // One flag per entry of permissions, in the same order; the two arrays must stay the same
        // length.
        pi.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED,
                PackageInfo.REQUESTED_PERMISSION_GRANTED, PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        AnalyticsServer.start();

        // create() runs onCreate, which calls initConfig, and resume() then runs onResume, in that
        // order.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).create().resume();
        DCAccount.login("player-1");
        DCAccount.setAccountName("Hero");
        DCAccount.setGender(Gender.FEMALE);
        DCAccount.setAge(27);
        DCAccount.setGameServer("eu-1");
        DCAccount.tag("vip");
        Map<String, String> battle = new HashMap<String, String>();
        battle.put("boss", "dragon");
        DCAgent.onEvent("battle_won", battle);
        DCAgent.onEvent("shop_opened");
        DCConfigParams.setConfigParamsUpdateListener(() -> System.out.println("[game] config params updated"));
        DCConfigParams.update();
        // Sends DCAgent one onPause followed by one onResume on the same activity.
        game.pause().resume();
        // A charge is reported at once, with everything stored so far.
        DCVirtualCurrency.onChargeOnlySuccess(6.0, "USD", "store");

        // Waits at most 100 × 100 ms = 10 s, and stops as soon as the first batch arrives.
        for (int i = 0; i < 100 && AnalyticsServer.batches.isEmpty(); i++) {
            Thread.sleep(100);
        }
        // The second argument is what the call returns when no value for that key is stored.
        System.out.println("[game] welcome = " + DCConfigParams.getParameterString("welcome", "-"));
        System.out.println("[game] maxLevel = " + DCConfigParams.getParameterInt("maxLevel", 0));
        System.out.println("[game] eventOn = " + DCConfigParams.getParameterBoolean("eventOn", false));
        // Pauses the activity before the server stops.
        game.pause();
        AnalyticsServer.stop();
    }
}
