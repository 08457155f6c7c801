/*
 * Drives the public DCAgent calls inside Robolectric and checks what reaches the local
 * AnalyticsServer or the library's SQLite tables. Each test starts from the state GameTestBase
 * resets and usually calls startGame and DCAccount.login. It then forces an upload with upload(),
 * or lets the periodic NotifyLooper tick run through drain(). Finally it inspects the decoded
 * batches through sent, sentEvents and lastBatch. Several assertions read static fields of
 * DataUploader and DeviceInfo directly, so they depend on reset clearing those statics between
 * tests.
 */
package com.dataeye;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dataeye.storage.CrashHandler;
import com.dataeye.storage.DataUploader;
import com.dataeye.storage.DeviceInfo;
import com.dataeye.storage.NotifyLooper;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.AnalyticsServer;

/** DCAgent: init, session, events, counters, timed events, debug, uploads and crashes. */
public class AgentTest extends GameTestBase {

    @Test
    public void initRefusesWithoutPermissionsAndReadsTheAppIdFromTheManifest() {
        // Only the internet permission is granted, short of REQUIRED_PERMISSIONS, so initConfig
        // has to return without marking the uploader initialized.
        grant("android.permission.INTERNET");
        DCAgent.initConfig(activity, APP_ID, "c");
        assertFalse(DataUploader.initialized);

        // With the full set granted but a null id and channel, initConfig must fall back to the
        // DC_APPID and DC_CHANNEL entries that setMetaData writes.
        grant(DCAgent.REQUIRED_PERMISSIONS);
        setMetaData("meta-app");
        // A Wi-Fi-only tablet with its Wi-Fi off has no mobile network info at all.
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        DCAgent.initConfig(activity, null, null);
        assertTrue(DataUploader.initialized);
        // The expected network type for this no-mobile, Wi-Fi-disconnected setup is 3; the value
        // is asserted as is.
        assertEquals(3, DeviceInfo.networkType);
        assertEquals("meta-app", DeviceInfo.appId);
        assertEquals("meta-channel", DeviceInfo.channel);
    }

    @Test
    public void sessionStoresAnOnlineRecordAtPauseAndReportsIt() throws Exception {
        startGame();
        // startGame installs the library's CrashHandler as the default handler and registers
        // exactly one ConnectivityReceiver; tearDownGame puts the saved handler back.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertEquals(1, receivers());
        DCAccount.login("p1");
        DCAccount.setLevel(7);
        // Pausing unregisters the receiver and writes the online record to dataeye_online; rows()
        // reads every column with getString, so the level comes back as the text "7".
        pause();
        assertEquals(0, receivers());
        assertEquals("7", rows("dataeye_online").get(0).get("level"));

        // After resume the stored record is uploaded with level as an int and firstLogin as a
        // byte, and the header has a nonzero loginTime. The table must then be empty, so the row
        // goes once the server answers 200.
        resume();
        upload();
        Map<String, Object> online = sent("online").get(0);
        assertEquals(7, online.get("level"));
        assertEquals((byte) 1, online.get("firstLogin"));
        assertTrue((Integer) ((Map) lastBatch().get("header")).get("loginTime") > 0);
        assertTrue(rows("dataeye_online").isEmpty());
    }

    @Test
    public void anExpiredSessionLogsInAgainOnResume() throws Exception {
        startGame();
        DCAccount.login("p1");
        // The first upload carries the login; the second, right after it, is expected to have
        // loginTime 0 in its header.
        upload();
        upload();
        assertEquals(0, ((Map) lastBatch().get("header")).get("loginTime"));
        pause();
        // Moving lastActiveTime back by more than uploadIntervalMs makes the next resume treat the
        // session as expired. The following upload is then expected to carry a nonzero loginTime
        // again.
        DataUploader.lastActiveTime -= DataUploader.uploadIntervalMs + 1000;
        resume();
        upload();
        assertTrue((Integer) ((Map) lastBatch().get("header")).get("loginTime") > 0);
    }

    /**
     * Counts registered receivers that are ConnectivityReceiver instances by unwrapping
     * Robolectric's ShadowApplication.Wrapper entries; any other receiver is ignored.
     */
    private int receivers() {
        int count = 0;
        for (Object wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (((org.robolectric.shadows.ShadowApplication.Wrapper) wrapper).broadcastReceiver instanceof ConnectivityReceiver) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void customEventsReachTheServer() throws Exception {
        startGame();
        // This "plain" event precedes login, and of the two "plain" calls only one is expected on
        // the server.
        DCAgent.onEvent("plain");
        DCAccount.login("p1");
        Map<String, String> map = new HashMap<String, String>();
        map.put("k", "v");
        DCAgent.onEvent("plain");
        DCAgent.onEvent("mapped", map);
        DCAgent.onEvent("sequenced", map, "seq-1");
        DCAgent.onEvent("labelled", "boss");
        DCAgent.onEventDuration("timed", 40);
        DCAgent.onEventDuration("timedLabel", "l", 41);
        DCAgent.onEventDuration("timedMap", map, 42);
        upload();
        assertEquals(1, sentEvents("plain").size());
        assertEquals(map, sentEvents("mapped").get(0).get("params"));
        assertEquals(map, sentEvents("sequenced").get(0).get("params"));
        // A label ends up as a params entry keyed by the event id, so "labelled" maps to "boss".
        assertEquals("boss", ((Map) sentEvents("labelled").get(0).get("params")).get("labelled"));
        // Durations arrive on the wire as longs, hence 40L rather than 40.
        assertEquals(40L, sentEvents("timed").get(0).get("duration"));
        assertEquals(41L, sentEvents("timedLabel").get(0).get("duration"));
        assertEquals(map, sentEvents("timedMap").get(0).get("params"));
    }

    @Test
    public void countsAddUpInOneRow() throws Exception {
        startGame();
        DCAccount.login("p1");
        // Two count calls on one id, 1 and then 4, must end up as a single event whose duration
        // holds the sum 5.
        DCAgent.onEventCount("kills");
        DCAgent.onEventCount("kills", 4);
        upload();
        List<Map<String, Object>> kills = sentEvents("kills");
        assertEquals(1, kills.size());
        assertEquals(5L, kills.get(0).get("duration"));
    }

    @Test
    public void aTimedEventIsSentOnceEndedWithItsDurationAndMergedMap() throws Exception {
        startGame();
        DCAccount.login("p1");
        Map<String, String> begin = new HashMap<String, String>();
        begin.put("a", "1");
        Map<String, String> end = new HashMap<String, String>();
        end.put("b", "2");
        DCAgent.onEventBegin("quest");
        DCAgent.onEventBegin("raid", begin);
        DCAgent.onEventBegin("dungeon", begin, "run-1");
        // A fresh install's event table has the tag column that an upgraded install gets.
        assertTrue(rows("dataeye_event").get(0).containsKey("tag"));
        // A begun event is not sent until it is ended, so this upload must not carry "quest".
        upload();
        assertTrue(sentEvents("quest").isEmpty());

        // Ends are matched to begins by id and, for "dungeon", also by tag. The "other-run" end
        // has no matching begin and adds no event, while the "run-1" end merges its map over the
        // begin map. The empty label on "raid" leaves its begin params as they were.
        DCAgent.onEventEnd("quest");
        DCAgent.onEventEnd("raid", "");
        DCAgent.onEventEnd("dungeon", end, "run-1");
        DCAgent.onEventEnd("dungeon", end, "other-run");
        upload();
        assertEquals(0L, sentEvents("quest").get(0).get("duration"));
        assertEquals(begin, sentEvents("raid").get(0).get("params"));
        Map<String, String> merged = new HashMap<String, String>(begin);
        merged.putAll(end);
        assertEquals(1, sentEvents("dungeon").size());
        assertEquals(merged, sentEvents("dungeon").get(0).get("params"));
    }

    @Test
    public void debugModePostsNotifications() throws Exception {
        // Debug mode is switched on before startGame, so the notifications posted during init are
        // among those checked below.
        DCAgent.setDebugOn();
        startGame();
        DCAccount.login("p1");
        upload();
        List<String> texts = new ArrayList<String>();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The EXTRA_TEXT of every posted notification is collected, and the assertion message
        // prints the whole list on failure.
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        assertTrue(texts.toString(), texts.contains("初始化成功！"));
        assertTrue(texts.toString(), texts.contains("数据上报成功！"));
    }

    @Test
    public void theTickUploadsAndRowsAreKeptUntilTheServerAccepts() throws Exception {
        startGame();
        DCAccount.login("p1");
        DCAgent.onEvent("kept");
        // With status 500 the server still records the batch, so the event is counted once, but
        // the library must keep its row for a retry.
        AnalyticsServer.status = 500;
        upload();
        assertEquals(1, sentEvents("kept").size());

        AnalyticsServer.status = 200;
        // A last upload time of 1 makes the interval look elapsed. Cancelling and rescheduling
        // NotifyLooper lets the periodic tick upload, and drain waits for it, so the kept row is
        // sent a second time.
        DataUploader.setLastUploadTime(1);
        NotifyLooper.cancel();
        NotifyLooper.schedule();
        drain();
        assertEquals(2, sentEvents("kept").size());
        // Once the server accepts with 200 the row is gone, so a further upload adds no third
        // copy.
        upload();
        assertEquals(2, sentEvents("kept").size());
    }

    @Test
    public void threeUploadErrorsBlockUploadsUntilTheNetworkChanges() throws Exception {
        startGame();
        DCAccount.login("p1");
        // With the server stopped all three uploads fail; after it is started again, the "late"
        // event still must not be uploaded.
        AnalyticsServer.stop();
        upload();
        upload();
        upload();
        AnalyticsServer.start();
        DCAgent.onEvent("late");
        upload();
        assertTrue(sentEvents("late").isEmpty());

        // The CONNECTIVITY_CHANGE broadcast reaches the ConnectivityReceiver only when the main
        // looper is idled, and it lifts the block; drain then waits for the upload that follows.
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        drain();
        assertEquals(1, sentEvents("late").size());
    }

    @Test
    public void anUncaughtExceptionReachesTheServerAsAnErrorReport() throws Exception {
        startGame();
        // The exception is handed straight to the installed handler on the test thread, and drain
        // waits until the error report has been sent.
        Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        drain();
        Map<String, Object> report = sent("errorReports").get(0);
        // The title is expected to contain the exception message and the content its class name.
        assertTrue((String) report.get("title"), ((String) report.get("title")).contains("boom"));
        assertTrue(((String) report.get("content")).contains("IllegalStateException"));
    }
}
