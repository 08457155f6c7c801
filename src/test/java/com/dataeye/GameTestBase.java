/*
 * Base for Robolectric game tests. Before each test it grants the library's permissions in the
 * package record and clears the library's static state. It also starts the local AnalyticsServer
 * with no batches and status 200, and creates an Activity. Tests then drive the library through
 * startGame, resume, pause and upload, and inspect results with sent, sentEvents, lastBatch and
 * rows. drain is the point of synchronisation, because the library works on the NotifyLooper
 * thread and the TaskQueue handler, and results are only reliable after it.
 */
package com.dataeye;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;

import com.dataeye.storage.Account;
import com.dataeye.storage.DataUploader;
import com.dataeye.storage.DeviceInfo;
import com.dataeye.storage.EventType;
import com.dataeye.storage.SessionTrigger;
import com.dataeye.storage.Logger;
import com.dataeye.storage.NotifyLooper;
import com.dataeye.storage.StatsStore;
import com.dataeye.storage.TaskQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stub.AnalyticsServer;

/**
 * Plays the host game: grants the library's permissions in the package record, starts a fresh
 * library state and the stand-in server, and opens an Activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    static final String APP_ID = "demo-app";
    protected Application app;
    protected ActivityController<Activity> controller;
    protected Activity activity;
    /**
     * The default uncaught-exception handler as found at setup; it is restored after each test
     * because startGame replaces it with the library's CrashHandler.
     */
    private Thread.UncaughtExceptionHandler savedHandler;

    @Before
    public void setUpGame() throws Exception {
        app = RuntimeEnvironment.getApplication();
        savedHandler = Thread.getDefaultUncaughtExceptionHandler();
        grant(DCAgent.REQUIRED_PERMISSIONS);
        reset();
        // start() returns early when the server already runs, so the batches and status left by an
        // earlier test are cleared explicitly.
        AnalyticsServer.start();
        AnalyticsServer.batches.clear();
        AnalyticsServer.status = 200;
        // The Activity is only created here; resume() moves it to resumed together with
        // DCAgent.onResume.
        controller = Robolectric.buildActivity(Activity.class).create();
        activity = controller.get();
    }

    @After
    public void tearDownGame() throws Exception {
        // Draining first keeps library work posted during the test from running after the handler
        // has been restored.
        drain();
        Thread.setDefaultUncaughtExceptionHandler(savedHandler);
    }

    protected void grant(String... permissions) {
        // The permission list is assigned, not added to, so a later call with fewer permissions
        // replaces the package record's list set in setUpGame. The flags array must be as long as
        // the list, each entry GRANTED; the permissions are also granted at runtime.
        PackageInfo pi = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        pi.requestedPermissions = permissions;
        pi.requestedPermissionsFlags = new int[permissions.length];
        java.util.Arrays.fill(pi.requestedPermissionsFlags, PackageInfo.REQUESTED_PERMISSION_GRANTED);
        shadowOf(app).grantPermissions(permissions);
    }

    protected void setMetaData(String appId) {
        // Replaces the whole metaData bundle with DC_APPID and a fixed DC_CHANNEL of
        // "meta-channel", which initConfig falls back to when given a null id and channel.
        PackageInfo pi = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        Bundle metaData = new Bundle();
        metaData.putString("DC_APPID", appId);
        metaData.putString("DC_CHANNEL", "meta-channel");
        pi.applicationInfo.metaData = metaData;
    }

    /** The library keeps its state in statics, which outlive a test inside one sandbox. */
    protected void reset() throws Exception {
        // The tick is cancelled and pending work drained first, so no queued task writes into the
        // state cleared below.
        NotifyLooper.cancel();
        drain();
        DataUploader.initialized = false;
        DataUploader.lastActiveTime = 0;
        DataUploader.sessionStartTime = 0;
        DeviceInfo.initialized = false;
        DeviceInfo.appId = "";
        Logger.enabled = false;
        Account.logout();
        // The private statics are cleared by reflection: the StatsStore and CrashHandler instances
        // and the loaded params are dropped. receiverRegistered false lets the next onResume
        // register the receiver again.
        setStatic(StatsStore.class, "instance", null);
        setStatic(DCConfigParams.class, "params", null);
        DCConfigParams.updateListener = null;
        setStatic(DCAgent.class, "receiverRegistered", false);
        setStatic(Class.forName("com.dataeye.storage.CrashHandler"), "instance", null);
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField looks only in the given class, not its superclasses. The null target
        // passed to set works only because the field is static.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Starts the game the way it calls the library: initConfig in onCreate, then onResume. */
    protected void startGame() {
        DCAgent.initConfig(activity, APP_ID, "test-channel");
        resume();
    }

    protected void resume() {
        // The library gets onResume only after the Activity is resumed, and onPause while the
        // Activity is still resumed.
        controller.resume();
        DCAgent.onResume(activity);
    }

    protected void pause() {
        DCAgent.onPause(activity);
        controller.pause();
    }

    /** Waits until the periodic tick and the library's database queue have run all posted so far. */
    protected static void drain() throws InterruptedException {
        // A latch countdown is posted to each handler in turn; since a Handler runs posted
        // messages in order, it runs after everything posted before. Messages delayed to a later
        // time are not waited for. The 20-second wait's result is ignored, so a stuck queue lets
        // the test go on and fail in its assertions.
        for (Handler handler : new Handler[] {new Handler(NotifyLooper.getThread().getLooper()), TaskQueue.getHandler()}) {
            final CountDownLatch done = new CountDownLatch(1);
            handler.post(done::countDown);
            done.await(20, TimeUnit.SECONDS);
        }
    }

    /** Triggers an upload the way an event past the upload interval does, and waits for it. */
    protected void upload() throws InterruptedException {
        // The first drain gets queued writes into the store. A last upload time of 1 lies far in
        // the past, so the Event report counts as past the upload interval. The second drain waits
        // for the resulting upload.
        drain();
        DataUploader.setLastUploadTime(1);
        SessionTrigger.report(EventType.Event);
        drain();
    }

    protected Map<String, Object> lastBatch() {
        // Throws IndexOutOfBoundsException when no batch has been received.
        return AnalyticsServer.batches.get(AnalyticsServer.batches.size() - 1);
    }

    @SuppressWarnings("unchecked")
    protected List<Map<String, Object>> sent(String records) {
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        // The loop runs over a copy because the server thread may add batches to the synchronized
        // list meanwhile.
        for (Map<String, Object> batch : new ArrayList<Map<String, Object>>(AnalyticsServer.batches)) {
            if (batch.containsKey(records)) {
                // Record lists with that key are joined across batches in arrival order; batches
                // without the key are skipped.
                all.addAll((List<Map<String, Object>>) batch.get(records));
            }
        }
        return all;
    }

    protected List<Map<String, Object>> sentEvents(String eventId) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> event : sent("events")) {
            // Calling equals on eventId lets events that have no eventId be skipped without a
            // NullPointerException.
            if (eventId.equals(event.get("eventId"))) {
                found.add(event);
            }
        }
        return found;
    }

    /** Rows of a local table, each as a column map. */
    protected List<Map<String, String>> rows(String table) throws InterruptedException {
        // Draining first makes pending queue writes visible. Rows are ordered by _id, and every
        // column is read with getString, so numbers come back as text.
        drain();
        SQLiteDatabase db = StatsStore.getHelper().getReadableDatabase();
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        try (Cursor cursor = db.query(table, null, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                Map<String, String> row = new java.util.HashMap<String, String>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }
}
