/*
 * Closes out a level event row. It receives the row with the highest numeric type, records the
 * start and end level as JSON and stamps the end time, but leaves rows already at or past the new
 * level unchanged.
 */
package com.dataeye.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

class EventLevelCallback implements RowCallback {
	final StatsStore owner;
	private final int maxLevel;
	private final String accountId;
	private final String eventId;

	EventLevelCallback(StatsStore store, int level, String accountID, String eventID) {
		super();
		owner = store;
		maxLevel = level;
		accountId = accountID;
		eventId = eventID;
	}

	public void handleCursor(Cursor cursor, SQLiteDatabase dbHelper) {
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			String typeInfo = cursor.getString(cursor
					.getColumnIndex("type"));

			// A type that is not an integer string makes Integer.valueOf throw out of the
			// callback. For example, stored type "3" with maxLevel 5 writes keyValue
			// {"startLevel":"3","endLevel":"5"}, while stored "5" returns without an update.
			int preLevel = Integer.valueOf(typeInfo);
			if (preLevel < 0 || preLevel >= maxLevel)
				return;

			Map map = new HashMap();
			map.put("startLevel", typeInfo);
			map.put("endLevel", maxLevel + "");

			String json = owner.toJson(map);

			String sql = "update " + "dataeye_event"
					+ " set  endTime=?,keyValue=? where accoundID = ?"
					+ " and eventID=? and type=? ";

			int endTime = Utils.currentTimeSeconds();
			dbHelper.execSQL(
					sql,
					new Object[] { endTime, json, accountId, eventId, typeInfo });
		}
	}

	@Override
	public void handle(Object cursor, SQLiteDatabase database) {
		// The argument must be a Cursor or the cast throws.
		handleCursor((Cursor) cursor, database);
	}

}
