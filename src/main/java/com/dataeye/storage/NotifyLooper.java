/*
 * Runs NotifyTask on a background HandlerThread named NotifyLoop, which is created and started on
 * first use. The scheduled flag keeps at most one copy of the task queued between schedule and
 * cancel.
 */
package com.dataeye.storage;

import android.os.Handler;
import android.os.HandlerThread;

public class NotifyLooper {
	private static HandlerThread thread = null;
	static Handler handler = null;
	static final Runnable task = new NotifyTask();
	static boolean scheduled = false;

	public static HandlerThread getThread() {
		try {
			if (thread == null) {
				thread = new HandlerThread("NotifyLoop");
			}
			// The thread is started on first use because the handler below is built on its looper.
			if (thread != null && !thread.isAlive()) {
				thread.start();
			}
			return thread;
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Handler getHandler() {
		if (handler == null) {
			handler = new Handler(getThread().getLooper());
		}
		return handler;
	}

	public static void schedule() {
		if (!scheduled) {
			// Removing the task before posting leaves only one pending copy, even if one was still
			// queued.
			getHandler().removeCallbacks(task);
			getHandler().post(task);
			scheduled = true;
		}
	}

	public static void scheduleAgain() {
		// Performs the same steps as schedule, and likewise posts only when the flag is clear.
		if (!scheduled) {
			getHandler().removeCallbacks(task);
			getHandler().post(task);
			scheduled = true;
		}
	}

	public static void cancel() {
		if (scheduled) {
			getHandler().removeCallbacks(task);
			scheduled = false;
		}
	}
}
