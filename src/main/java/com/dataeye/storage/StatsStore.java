/*
 * Persists analytics data (online sessions, events, payments, device monitor stats and error
 * reports) in SQLite and reads it back for sending. Most writes are handed to TaskQueue as SQL
 * with bound arguments, while the load and delete methods and insertOnlineWithDb run directly on a
 * database the caller passes in. Event merges and level updates are queued as queries whose
 * results go to EventMergeCallback or EventLevelCallback, which call back into toJson and
 * parseJson. Each load method returns records carrying their _id, and the matching delete method
 * removes rows by those ids. The single instance must be created with init before getInstance
 * returns it.
 */
package com.dataeye.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.dataeye.protocol.DeviceData;
import com.dataeye.protocol.OnlineRecord;
import com.dataeye.protocol.PaymentRecord;
import com.dataeye.protocol.ResponseData;
import com.dataeye.protocol.StatRecord;

public class StatsStore {
	/**
	 * Set once by init and null until then.
	 */
	private static StatsStore instance;
	private SQLiteDatabase database = null;
	/**
	 * Static and assigned by the constructor, which init runs only once.
	 */
	private static DbHelper helper;
	/**
	 * Row cap for online and device-stat loads; event loads use three times this, 30.
	 */
	private final int maxRows = 10;

	public static StatsStore getInstance() {
		return instance;
	}

	public static void init(Context applicationContext) {
		// Later calls are ignored, so the first context given stays in use.
		if (instance != null) {
			return;
		}
		instance = new StatsStore(applicationContext);
	}

	public static DbHelper getHelper() {
		return helper;
	}

	private StatsStore(Context context) {
		helper = new DbHelper(context);
	}

	public void insertOnline(String accountID, OnlineRecord onlineRecord) {
		String sql = "insert  or replace into "
				+ "dataeye_online"
				+ "(accoundID,level,onlineTime,loginTime,isFirstLogin,createTime) "
				+ " values(?,?,?,?,?,?)";
		// Queued rather than run now; isFirstLogin is stored as 1 or 0, and createTime is the
		// current time in seconds.
		TaskQueue.enqueueSql(
				sql,
				new Object[] { accountID, onlineRecord.getLevel(),
						onlineRecord.getOnlineTime(), onlineRecord.getLoginTime(),
						onlineRecord.isFirstLogin() ? 1 : 0,
						Utils.currentTimeSeconds() });

	}

	/**
	 * Same insert as insertOnline, but executed at once on the given database instead of being
	 * queued.
	 */
	public void insertOnlineWithDb(String accountID,
			OnlineRecord onlineRecord, SQLiteDatabase dbHelper) {
		String sql = "insert  or replace into "
				+ "dataeye_online"
				+ "(accoundID,level,onlineTime,loginTime,isFirstLogin,createTime) "
				+ " values(?,?,?,?,?,?)";
		dbHelper.execSQL(
				sql,
				new Object[] { accountID, onlineRecord.getLevel(),
						onlineRecord.getOnlineTime(), onlineRecord.getLoginTime(),
						onlineRecord.isFirstLogin() ? 1 : 0,
						Utils.currentTimeSeconds() });

	}

	public void insertEvent(String accountID, String eventID,
			int startTime, String type, Map params,long duration) {
		String sql = "insert or replace into "
				+ "dataeye_event"
				+ "(accoundID,eventID,keyValue,startTime,type,createTime,duration,onlineDuration) "
				+ " values(?,?,?,?,?,?,?,?) ";
		String keyValue = toJson(params);
		long onlineDuration = 0;
		// Online time is recorded only for timed events (startTime > 0); endEvent later turns it
		// into elapsed online time.
		if(startTime>0){
			onlineDuration =Account.getCurrentAccount().getOnlineTime();
		}
		// createTime is set to startTime rather than the current time.
		TaskQueue.enqueueSql(
				sql,
				new Object[] { accountID, eventID, keyValue, startTime,
						type, startTime,duration,onlineDuration});

	}

	public void addEventCount(String accountID,String eventID,
			int duration){
		// Adds duration to a running total stored under the fixed type _DESelf_Count. The subquery
		// reads the prior duration for this eventID and COALESCE turns a missing row into 0, e.g.
		// prior 4 plus 2 stores 6, and a first call with 2 stores 2.
		String sql = "insert or replace into "
				+ "dataeye_event"
				+ "(accoundID,eventID,type,duration) "
				+ " values(?,?,?,"
				+ " COALESCE((SELECT duration FROM "+ "dataeye_event"+" WHERE eventID = ? and type=?), 0)"
				+ "+?"
				+ ") ";
		TaskQueue.enqueueSql(
				sql,
				new Object[] { accountID,eventID,"_DESelf_Count",
						eventID,"_DESelf_Count",
						duration });
	}
	
	public void endEvent(String accountID, String eventID, String type) {
		// Null or empty becomes the empty string, because type=? never matches a null argument.
		if (TextUtils.isEmpty(type)) {
			type = "";
		}
		// onlineDuration goes from the online time stored at start to the time elapsed, e.g.
		// stored 100 with current 160 gives 60.
		String sql = "update "
				+ "dataeye_event"
				+ " set  endTime=?,onlineDuration=?-onlineDuration where accoundID = ? and eventID=? and type=? ";
		int endTime = Utils.currentTimeSeconds();
		TaskQueue.enqueueSql(
				sql,
				new Object[] { endTime,Account.getCurrentAccount().getOnlineTime(), accountID, eventID,
						type });
	}

	public void mergeEventParams(String accountID, String eventID, Map params,
			String type) {
		// The matching row is read on the queue, and EventMergeCallback does the merge and update
		// with the result.
		TaskQueue.enqueueQuery("dataeye_event", null,
				"accoundID=? and eventID=? and type=? ", new String[] {
						accountID, eventID, type }, null, null, null, null,
				new EventMergeCallback(this, params, accountID, eventID, type));
	}

	public void updateEventLevel(String accountID, String eventID,
			int resultLevel) {
		// Orders by type as an integer, highest first, limited to 1, so EventLevelCallback sees
		// only the highest level recorded for this event.
		TaskQueue.enqueueQuery("dataeye_event", null,
				"accoundID=? and eventID=? ", new String[] { accountID,
						eventID }, null, null, "  CAST(type AS INTEGER) desc ",
				"1", new EventLevelCallback(this, resultLevel, accountID,
						eventID));
	}

	public void insertOss(String accountID, DeviceData stat) {
		// Each counter is the stored value for the same account, monitor name and caller plus the
		// new amount, e.g. stored costTime 30 plus 20 gives 50, and COALESCE makes a first row
		// start from 0. The arguments below must stay in the order of the sixteen placeholders.
		String sql = "insert or replace into "
				+ "dataeye_oss"
				+ "(accoundID,monitorName,callerDesc1,costTime,succTimes,failTimes,createTime) "
				+ " values(?,?,?,"
				+ " COALESCE((SELECT costTime FROM "+"dataeye_oss"+" WHERE accoundID = ? and monitorName=? and callerDesc1=?), 0)"
				+ "+?"
				+ ", COALESCE((SELECT succTimes FROM "+"dataeye_oss"+" WHERE accoundID = ? and monitorName=? and callerDesc1=?), 0)"
				+ "+?"
				+ ", COALESCE((SELECT failTimes FROM "+"dataeye_oss"+" WHERE accoundID = ? and monitorName=? and callerDesc1=?), 0)"
				+ "+?"
				+ ", ? )";

		TaskQueue.enqueueSql(
				sql,
				new Object[] { accountID, stat.getMonitorName(),
						stat.getCallerDesc(), accountID, stat.getMonitorName(),
						stat.getCallerDesc(), stat.getCostTime(), accountID,
						stat.getMonitorName(), stat.getCallerDesc(),
						stat.getSuccTimes(), accountID, stat.getMonitorName(),
						stat.getCallerDesc(), stat.getFailTimes(),
						Utils.currentTimeSeconds() });
	}

	public void insertPayment(String accountID, String iapOrderID, int level,
			String accountInfo, String iapID, double currencyAmount,
			String currencyType, double virtualCurrencyAmount) {
		String sql = "insert or replace into "
				+ "dataeye_payment"
				+ "(accoundID,orderID,level,iapID,payType,currencyAmount, virtualCurrencyAmount,currencyType,createTime) "
				+ " values(?,?,?,?,?,?,?,?,?) ";
		// accountInfo is stored in the payType column, and payTime is left unset here;
		// updatePaymentFirst stamps it later.
		TaskQueue.enqueueSql(
				sql,
				new Object[] { accountID, iapOrderID, level, iapID,
						accountInfo, currencyAmount, virtualCurrencyAmount,
						currencyType, Utils.currentTimeSeconds() });
	}

	public void updatePaymentFirst(String accountID,
			String orderID,int isFirst) {
		// Stamps the current time as payTime, which lets the row pass the payTime!=0 filter in
		// loadPaymentRecords, and records the first-payment flag.
		String sql = "update " + "dataeye_payment"
				+ " set payTime=? , isFirstPayment=?"
				+ " where accoundID=? and orderID=?";
		TaskQueue.enqueueSql(
				sql,
				new Object[] { Utils.currentTimeSeconds(), isFirst, accountID,
						orderID });

	}

	public void insertCompletePayment(String accountID, int level,
			String paymentType, String iapID, double currencyAmount,
			String currencyType, double virtualCurrencyAmount,int isFirst) {
		String sql = "insert or replace into "
				+ "dataeye_payment"
				+ "(accoundID,orderID,level,iapID,payType,currencyAmount, virtualCurrencyAmount,currencyType,createTime,payTime,isFirstPayment) "
				+ " values(?,?,?,?,?,?,?,?,?,?,?) ";
		// One timestamp serves as orderID, createTime and payTime, so two calls in the same second
		// produce the same orderID.
		int now = Utils.currentTimeSeconds();
		String orderID = now+"";
		TaskQueue.enqueueSql(
				sql,
				new Object[] { accountID, orderID, level,
						iapID, paymentType, currencyAmount,
						virtualCurrencyAmount, currencyType, now,now,isFirst});
	}

	public void insertErrorReport(ResponseData rd) {
		// Runs synchronously on the writable database rather than through the queue; content is
		// stored Base64 encoded and decoded again by loadErrorReports.
		StatsStore.getHelper()
				.getWritableDatabase()
				.execSQL(
						"insert   into dataeye_error_report(errorTime,title,content)"
								+ " values(?,?,?) ",
						new Object[] {rd.getErrorTime(), rd.getTitle(),
								Utils.base64Encode(rd.getContent()) });
	}

	public ArrayList loadOnlineRecords(String accountID,
			SQLiteDatabase dbHelper) {
		// Newest first by createTime, at most maxRows (10) rows.
		Cursor cursor = dbHelper.query("dataeye_online", null,
				"accoundID=? ", new String[] { accountID }, null, null,
				" createTime desc ", String.valueOf(maxRows));
		ArrayList list = new ArrayList();
		// Any failure while reading is swallowed and the rows read so far are returned. The
		// finally block closes the cursor on every path, including the early empty return.
		try {
			if (cursor.getCount() == 0) {
				return list;
			}
			cursor.moveToFirst();
			do {
				OnlineRecord record = new OnlineRecord();
				record.setId(cursor
						.getInt(cursor.getColumnIndex("_id")));
				record.setLevel(cursor.getInt(cursor
						.getColumnIndex("level")));
				record.setOnlineTime(cursor.getInt(cursor
						.getColumnIndex("onlineTime")));
				record.setLoginTime(cursor.getInt(cursor
						.getColumnIndex("loginTime")));
				int isFirstLoginIndex = cursor.getInt(cursor
						.getColumnIndex("isFirstLogin"));
				// The inserts store 1 or 0, and any value other than 1 reads as false.
				record.setFirstLogin(isFirstLoginIndex == 1);
				list.add(record);
			} while (cursor.moveToNext());
		} catch (Throwable e) {
		} finally {
			cursor.close();
		}
		return list;
	}

	public ArrayList loadPaymentRecords(String accountID,
			SQLiteDatabase dbHelper) {
		// Only rows whose payTime is not 0, with no row limit.
		Cursor cursor = dbHelper.query("dataeye_payment", null,
				"accoundID=? and payTime!=0 ", new String[] { accountID },
				null, null, " createTime desc ", null);
		ArrayList list = new ArrayList();
		try {
			if (cursor.getCount() == 0) {
				return list;
			}
			cursor.moveToFirst();
			do {
				PaymentRecord record = new PaymentRecord();
				record.setId(cursor.getInt(cursor
						.getColumnIndex("_id")));
				record.setLevel(cursor.getInt(cursor
						.getColumnIndex("level")));
				record.setIapId(cursor.getString(cursor
						.getColumnIndex("iapID")));
				record.setPayTime(cursor.getInt(cursor
						.getColumnIndex("payTime")));

				record.setPayType(cursor.getString(cursor
						.getColumnIndex("payType")));
				record.setCurrencyAmount(cursor.getDouble(cursor
						.getColumnIndex("currencyAmount")));
				record.setCurrencyType(cursor.getString(cursor
						.getColumnIndex("currencyType")));
				record.setVirtualCurrencyAmount(cursor.getDouble(cursor
						.getColumnIndex("virtualCurrencyAmount")));
				int isFirstIndex = cursor.getInt(cursor
						.getColumnIndex("isFirstPayment"));
				record.setFirstPayment(isFirstIndex == 1);
				list.add(record);
			} while (cursor.moveToNext());
		} catch (Throwable e) {
		} finally {
			cursor.close();
		}
		return list;
	}

	public ArrayList loadEventRecords(String accountID,
			SQLiteDatabase dbHelper) {
		// Returns untimed rows (startTime 0, such as counts and levels) and timed rows that have
		// ended, so open timed events stay in the table. At most 30 rows.
		Cursor cursor = dbHelper.query("dataeye_event", null,
				"accoundID=? and (startTime=0 or  endTime >0 ) ",
				new String[] { accountID }, null, null, " createTime desc ",
				String.valueOf(maxRows *3));
		ArrayList list = new ArrayList();
		try {
			if (cursor.getCount() == 0) {
				return list;
			}
			cursor.moveToFirst();
			do {
				StatRecord record = new StatRecord();
				record.setId(cursor.getInt(cursor
						.getColumnIndex("_id")));
				record.setEventId(cursor.getString(cursor
						.getColumnIndex("eventID")));
				
				String type = cursor.getString(cursor
						.getColumnIndex("type"));
				// Level rows keep the level number in the duration column, and it is exposed as
				// the _DESelf_Level parameter.
				if("_DESelf_Level".equals(type)){//level
					Map params = new HashMap();
					 long level = cursor.getLong(cursor
								.getColumnIndex("duration"));
					 params.put("_DESelf_Level", String.valueOf(level));
					 record.setParams(params);
				}else{
				   long duration = cursor.getLong(cursor
						.getColumnIndex("duration"));
				   String keyValue = cursor.getString(cursor
							.getColumnIndex("keyValue"));
				   if(!TextUtils.isEmpty(keyValue)){
					   record.setParams(parseJson(keyValue));
				   }
					 
				   // A stored duration takes precedence; otherwise an ended row's duration is
				   // endTime minus startTime, e.g. 1060 - 1000 = 60. A row with neither keeps the
				   // record's default.
				   if (duration >0){
						record.setDuration(duration);
					}else{
						int endTime  =cursor.getInt(cursor
								.getColumnIndex("endTime"));
						if(endTime >0){
							int startTime  =cursor.getInt(cursor
						    .getColumnIndex("startTime"));
							record.setDuration(endTime - startTime);
						}
					}
				  
				   long onlineDuration = cursor.getLong(cursor
							.getColumnIndex("onlineDuration"));
					// Only a positive online duration is copied, so rows without a start mark omit
					// it.
					if(onlineDuration>0){
						record.setOnlineDuration(onlineDuration);
					}
				}
				list.add(record);
			} while (cursor.moveToNext());
		} catch (Throwable e) {
		} finally {
			cursor.close();
		}
		return list;
	}

	public ArrayList loadOssRecords(String accountID,
			SQLiteDatabase dbHelper) {
		// Newest 10 by createTime.
		Cursor cursor = dbHelper.query("dataeye_oss", null,
				"accoundID=?", new String[] { accountID }, null, null,
				"createTime desc", String.valueOf(maxRows));
		ArrayList list = new ArrayList();
		try {
			if (cursor.getCount() == 0) {
				return list;
			}
			cursor.moveToFirst();
			do {
				DeviceData stat = new DeviceData();
				stat.setMonitorName(cursor.getString(cursor
						.getColumnIndex("monitorName")));
				stat.setCallerDesc(cursor.getString(cursor
						.getColumnIndex("callerDesc1")));
				stat.setCostTime(cursor.getLong(cursor
						.getColumnIndex("costTime")));
				stat.setSuccTimes(cursor.getInt(cursor
						.getColumnIndex("succTimes")));
				stat.setFailTimes(cursor.getInt(cursor
						.getColumnIndex("failTimes")));
				stat.setId(cursor.getInt(cursor
						.getColumnIndex("_id")));
				list.add(stat);
			} while (cursor.moveToNext());
		} catch (Throwable e) {
		} finally {
			cursor.close();
		}
		return list;
	}

	public ArrayList loadErrorReports(SQLiteDatabase dbHelper) {
		// Only the single newest report by _id is loaded per call.
		Cursor cursor = dbHelper.query("dataeye_error_report", null,
				null, null, null, null, "_id desc", String.valueOf(1));
		ArrayList list = new ArrayList();
		try {
			if (cursor.getCount() == 0) {
				return list;
			}
			cursor.moveToFirst();
			do {
				ResponseData rd = new ResponseData();
				rd.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				rd.setErrorTime(cursor.getInt(cursor
						.getColumnIndex("errorTime")));
				rd.setTitle(cursor.getString(cursor
						.getColumnIndex("title")));
				String json = cursor.getString(cursor
						.getColumnIndex("content"));
				// Reverses the Base64 encoding applied by insertErrorReport.
				rd.setContent(Utils.base64Decode(json));
				list.add(rd);
			} while (cursor.moveToNext());
		} catch (Throwable e) {
		} finally {
			cursor.close();
		}

		return list;
	}

	public void deleteOnline(SQLiteDatabase dbHelper, List recordList) {
		// A null or empty list returns without touching the database.
		if (recordList == null || recordList.isEmpty())
			return;
		List ids = new ArrayList();
		for (int i = 0; i < recordList.size(); i++) {
			OnlineRecord data = (OnlineRecord) recordList.get(i);
			ids.add(data.getId());
		}
		// Ids are joined into the IN list, e.g. ids 3, 7 and 9 give DELETE ... IN (3,7,9).
		String idString = TextUtils.join(",", ids.toArray());
		dbHelper.execSQL(String.format("DELETE FROM " + "dataeye_online"
				+ " WHERE " + "_id" + " IN (%s)", idString));
	}

	/**
	 * Same id-list delete as deleteOnline, for payment rows.
	 */
	public void deletePayments(SQLiteDatabase dbHelper, List recordList) {
		if (recordList == null || recordList.isEmpty())
			return;
		List ids = new ArrayList();
		for (int i = 0; i < recordList.size(); i++) {
			PaymentRecord data = (PaymentRecord) recordList.get(i);
			ids.add(data.getId());
		}
		String idString = TextUtils.join(",", ids.toArray());
		dbHelper.execSQL(String.format("DELETE FROM "
				+ "dataeye_payment" + " WHERE " + "_id"
				+ " IN (%s)", idString));
	}

	/**
	 * Same id-list delete, for event rows returned by loadEventRecords.
	 */
	public void deleteEvents(SQLiteDatabase dbHelper, List recordList) {
		if (recordList == null || recordList.isEmpty())
			return;
		List ids = new ArrayList();
		for (int i = 0; i < recordList.size(); i++) {
			StatRecord data = (StatRecord) recordList.get(i);
			ids.add(data.getId());
		}
		String idString = TextUtils.join(",", ids.toArray());
		dbHelper.execSQL(String.format("DELETE FROM " + "dataeye_event"
				+ " WHERE " + "_id" + " IN (%s)", idString));
	}

	/**
	 * Same id-list delete, for device-stat rows.
	 */
	public void deleteOss(SQLiteDatabase dbHelper, List recordList) {
		if (recordList == null || recordList.isEmpty())
			return;
		List ids = new ArrayList();
		for (int i = 0; i < recordList.size(); i++) {
			DeviceData data = (DeviceData) recordList.get(i);
			ids.add(data.getId());
		}
		String idString = TextUtils.join(",", ids.toArray());
		dbHelper.execSQL(String.format("DELETE FROM " + "dataeye_oss"
				+ " WHERE " + "_id" + " IN (%s)", idString));
	}

	/**
	 * Same id-list delete, for error-report rows.
	 */
	public void deleteErrorReports(SQLiteDatabase dbHelper, List recordList) {
		if (recordList == null || recordList.isEmpty())
			return;
		List ids = new ArrayList();
		for (int i = 0; i < recordList.size(); i++) {
			ResponseData data = (ResponseData) recordList.get(i);
			ids.add(data.getId());
		}
		String idString = TextUtils.join(",", ids.toArray());
		dbHelper.execSQL(String.format("DELETE FROM "
				+ "dataeye_error_report" + " WHERE " + "_id"
				+ " IN (%s)", idString));
	}

	String toJson(Map map) {
		// A null map gives an empty string, as does any exception while building the JSON.
		if (map == null) {
			return "";
		} else {
			try {
				JSONObject json = new JSONObject(map);
				return json.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * Returns null for null input and for text that is not a JSON object, including the empty
	 * string toJson produces for a null map. Values of any JSON type come back as strings via
	 * getString, e.g. {"a":1} gives a -> "1".
	 */
	Map parseJson(String jsonString) {
		if (jsonString == null) {
			return null;
		} else {
			Map map = new HashMap();
			try {
				JSONObject json = new JSONObject(jsonString);
				Iterator itor = json.keys();
				while (itor.hasNext()) {
					String key = (String) itor.next();
					String value = json.getString(key);
					map.put(key, value);
				}
				return map;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

	}
}
