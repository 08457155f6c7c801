/*
 * Models one report upload: app and session identity, device details, optional nested structs,
 * several lists and an extras map, serialised by tag number. writeTo writes each field under a
 * fixed tag, and readFrom reads the same tags into the same fields, so adding or renumbering a
 * field means editing both methods. Neither method uses tags 16 to 19. Tags 0 to 3 are the only
 * ones readFrom reads with true as the last argument.
 */
package com.dataeye.protocol;

import com.dataeye.codec.ByteReader;
import com.dataeye.codec.TagOutputStream;
import com.dataeye.codec.TagStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ReportRequest extends TagStruct implements Cloneable {

	/**
	 * Written with writeByte at tag 0 and read back through the byte overload of read.
	 */
	public byte version = 8;
	public String appKey = "";
	public String sessionId = "";
	public String deviceId = "";
	public String imei = "";
	public int osType = 0;
	public int netType = 0;
	public int screenType = 0;
	public String osVersion = "";
	public String model = "";
	public String brand = "";
	public String manufacturer = "";
	public int packageType = 0;
	public LocationInfo location = null;
	/**
	 * The list fields stay null until assigned. writeTo omits null ones, and readFrom always
	 * replaces them with whatever read returns.
	 */
	public ArrayList events = null;
	public ArrayList sessions = null;
	public ArrayList logs = null;
	public String uuid = "";
	public ArrayList tasks = null;
	public String packageName = "";
	public ArrayList records = null;
	public String channel = "";
	public long timestamp = 0;
	public String appId = "100243000";
    public DeviceInfo deviceInfo = null;
    public ArrayList items = null;
    public Map extras = null;
	
	public ReportRequest() {

	}



	/**
	 * Static, so one map serves every ReportRequest; readFrom creates it on first use.
	 */
	static Map DEFAULT_MAP;

	@Override
	public void writeTo(TagOutputStream _os) {
		_os.writeByte(this.version, 0);
		// appKey, sessionId and deviceId are written without a null check, unlike the other
		// strings.
		_os.write(this.appKey, 1);
		_os.write(this.sessionId, 2);
		_os.write(this.deviceId, 3);
		if (null != this.imei) {
			_os.write(this.imei, 4);
		}
		// Numeric fields are always written, zero included.
		_os.write(this.osType, 5);
		_os.write(this.netType, 6);
		_os.write(this.screenType, 7);
		if (null != this.osVersion) {
			_os.write(this.osVersion, 8);
		}
		if (null != this.model) {
			_os.write(this.model, 9);
		}
		if (null != this.brand) {
			_os.write(this.brand, 10);
		}
		if (null != this.manufacturer) {
			_os.write(this.manufacturer, 11);
		}
		_os.write(this.packageType, 12);
		if (null != this.location) {
			_os.write(this.location, 13);
		}
		if (null != this.events) {
			_os.write(this.events, 14);
		}
		if (null != this.sessions) {
			_os.write(this.sessions, 15);
		}
		if (null != this.logs) {
			_os.write(this.logs, 20);
		}
		if (null != this.uuid) {
			_os.write(this.uuid, 21);
		}
		if (null != this.tasks) {
			_os.write(this.tasks, 22);
		}
		if (null != this.packageName) {
			_os.write(this.packageName, 23);
		}
		if (null != this.records) {
			_os.write(this.records, 24);
		}
		if (null != this.channel) {
			_os.write(this.channel, 25);
		}
		_os.write(this.timestamp, 26);
		if (null != this.appId) {
			_os.write(this.appId, 27);
		}
		// deviceInfo and items are null by default, so a request built with the no-argument
		// constructor writes neither tag 28 nor tag 29.
		if (deviceInfo != null) {
			_os.write(deviceInfo, 28);
		}
		if (items != null) {
			_os.write(items, 29);
		}
		if (null != this.extras) {
			_os.write(this.extras, 30);
		}
	}

	@Override
	public void readFrom(ByteReader _is) {
		// Numeric reads pass the field's current value, which starts at the constructor defaults,
		// for example version 8 and timestamp 0.
		this.version = _is.read(this.version, 0, true);
		this.appKey = _is.readString(1, true);
		this.sessionId = _is.readString(2, true);
		this.deviceId = _is.readString(3, true);
		this.imei = _is.readString(4, false);
		this.osType = _is.read(this.osType, 5, false);
		this.netType = _is.read(this.netType, 6, false);
		this.screenType = _is.read(this.screenType, 7, false);
		this.osVersion = _is.readString(8, false);
		this.model = _is.readString(9, false);
		this.brand = _is.readString(10, false);
		this.manufacturer = _is.readString(11, false);
		this.packageType = _is.read(this.packageType, 12, false);
		// Nested structs are read by passing a new empty instance of their class.
		this.location = (LocationInfo) _is
				.read(new LocationInfo(), 13, false);
		// Each list read gets a fresh one-element ArrayList holding a new instance of the element
		// class; the same pattern repeats for tags 15, 20, 22, 24 and 29.
		ArrayList eventTemplate = new ArrayList();
		eventTemplate.add(new EventData());
		this.events = (ArrayList) _is.read((Object) eventTemplate, 14, false);
		ArrayList sessionTemplate = new ArrayList();
		sessionTemplate.add(new PaymentEvent());
		this.sessions = (ArrayList) _is.read((Object) sessionTemplate,
				15, false);
		ArrayList logTemplate = new ArrayList();
		logTemplate.add(new LogData());
		this.logs = (ArrayList) _is.read((Object) logTemplate, 20,
				false);
		this.uuid = _is.readString(21, false);
		ArrayList taskTemplate = new ArrayList();
		taskTemplate.add(new EventRecord());
		this.tasks = (ArrayList) _is.read((Object) taskTemplate, 22,
				false);
		this.packageName = _is.readString(23, false);
		ArrayList recordTemplate = new ArrayList();
		recordTemplate.add(new RecordData());
		this.records = (ArrayList) _is.read(
				(Object) recordTemplate, 24, false);
		this.channel = _is.readString(25, false);
		this.timestamp = _is.read(this.timestamp, 26, false);
		this.appId = _is.readString(27, false);
		this.deviceInfo = (DeviceInfo) _is.read(new DeviceInfo(), 28, false);
        ArrayList itemTemplate = new ArrayList();
        itemTemplate.add(new ItemData());
        this.items = (ArrayList) _is.read((Object) itemTemplate, 29,
				false);
        // Built only while still null, with one String key and one String value. It is then passed
        // to read for tag 30, like the list templates.
        if (DEFAULT_MAP == null) {
            DEFAULT_MAP = new HashMap();
            DEFAULT_MAP.put("", "");
        }

        this.extras = (Map) _is.read((Object) DEFAULT_MAP, 30,
                false);
    }
}
