/*
 * Holds app, device and session fields and serializes them under fixed tags 0 to 11 through
 * TaggedWriter and TaggedReader. Fields start as "" or 0, so a fresh instance writes all-default
 * values. writeTo and readFrom must use the same tag for each field. Changing or reusing a tag
 * number shifts data between fields for any reader or writer built on the old numbering. Plain
 * getters and setters surround the two methods, and readFrom stores each value through its setter.
 */
package com.dataeye.protocol;

public final class AppInfo extends com.dataeye.b.TaggedRecord implements Cloneable {
    public String appId = "";

    public String appVersion = "";

    public int platform = 0;

    public int netType = 0;

    public int deviceType = 0;

    public int screenType = 0;

    public String deviceId = "";

    public int sessionCount = 0;

    public int batteryLevel = 0;

    public String userId = "";

    public long startTime = 0;

    public long endTime = 0;

	/**
	 * Repeats the field initializers, so every field is "" or 0 after construction.
	 */
	public AppInfo() {
        appId = "";
        appVersion = "";
        platform = 0;
        netType = 0;
        deviceType = 0;
        screenType = 0;
        deviceId = "";
        sessionCount = 0;
        batteryLevel = 0;
        userId = "";
        startTime = 0;
        endTime = 0;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getNetType() {
        return netType;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getScreenType() {
        return screenType;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setSessionCount(int sessionCount) {
        this.sessionCount = sessionCount;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getSessionCount() {
        return sessionCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

	/**
	 * Writes the fields by tag number; deviceId and userId only when set.
	 */
	@Override
    public void writeTo(com.dataeye.b.TaggedWriter os)
    {
        // Fields are written in ascending tag order; only deviceId and userId are guarded against
        // null.
        os.write(this.appId, 0);
        os.write(this.appVersion, 1);
        os.write(this.platform, 2);
        os.write(this.netType, 3);
        os.write(this.deviceType, 4);
        os.write(this.screenType, 5);

        if (null != this.deviceId) {
            os.write(this.deviceId, 6);
        }
        os.write(this.sessionCount, 7);
        os.write(this.batteryLevel, 8);

        if (null != this.userId) {
            os.write(this.userId, 9);
        }
        os.write(this.startTime, 10);
        os.write(this.endTime, 11);
    }

    @Override
    public void readFrom(com.dataeye.b.TaggedReader br)
    {
        // Strings are read by tag alone. Numeric reads also pass the field's current value, which
        // is 0 on a fresh instance.
        setAppId(br.readString(0, true));
        setAppVersion(br.readString(1, true));
        setPlatform(br.read(this.platform, 2, true));
        setNetType(br.read(this.netType, 3, true));
        setDeviceType(br.read(this.deviceType, 4, true));
        // The boolean passed to the reader is true for tags 0 to 4 and false from this screenType
        // read through tag 11.
        setScreenType(br.read(this.screenType, 5, false));
        setDeviceId(br.readString(6, false));
        setSessionCount(br.read(this.sessionCount, 7, false));
        setBatteryLevel(br.read(this.batteryLevel, 8, false));
        setUserId(br.readString(9, false));
        setStartTime(br.read(this.startTime, 10, false));
        setEndTime(br.read(this.endTime, 11, false));
    }
}
