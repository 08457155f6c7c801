/*
 * Merges new parameters into an existing event row's JSON keyValue and closes the row. It stamps
 * the end time, turns the stored online-time mark into an elapsed duration, and replaces the row's
 * type with the current time in seconds.
 */
package com.dataeye.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

class EventMergeCallback implements RowCallback {
	final StatsStore owner;
	private final Map extras;
	private final String accountId;
	private final String eventId;
	private final String eventType;

	EventMergeCallback(StatsStore store, Map extras, String accountID, String eventID,
			String event) {
		super();
		owner = store;
		this.extras = extras;
		accountId = accountID;
		eventId = eventID;
		eventType = event;
	}

	public void handleCursor(Cursor cursor, SQLiteDatabase dbHelper) {
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			Map map = null;
			String previous = cursor.getString(cursor
					.getColumnIndex("keyValue"));
			map = owner.parseJson(previous);
			// Stored pairs are kept and extras overwrite any shared keys, e.g. {a:1,b:2} plus
			// {b:3} gives {a:1,b:3}. When the stored JSON is missing or unparsable, extras is used
			// alone.
			if (map == null) {
				map = extras;
			} else {
				map.putAll(extras);
			}

			String json = owner.toJson(map);

			String sql = "update " + "dataeye_event"
					+ " set  endTime=?,keyValue=?,onlineDuration=?"
					+ " ,type=? where accoundID = ? and eventID=? and type=? ";

			long onlineDuration = cursor.getLong(cursor
					.getColumnIndex("onlineDuration"));
			// A positive stored value is the online time at event start, so subtracting it from
			// the current online time gives time online during the event, e.g. 160 - 100 = 60;
			// zero stays zero.
			if(onlineDuration>0){
				onlineDuration = Account.getCurrentAccount().getOnlineTime() -onlineDuration;
			}
			int endTime = Utils.currentTimeSeconds();
			String endType = (Utils.currentTimeSeconds())+"";
			// The where clause matches on the old type, so the row is found before its type is
			// overwritten with endType.
			dbHelper.execSQL(
					sql,
					new Object[] { endTime, json,onlineDuration,endType, accountId, eventId,
							eventType});
		}
	}

	@Override
	public void handle(Object cursor, SQLiteDatabase database) {
		handleCursor((Cursor) cursor, database);
	}

}
