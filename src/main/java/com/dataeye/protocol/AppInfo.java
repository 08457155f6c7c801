package com.dataeye.protocol;

public final class AppInfo extends com.dataeye.b.f implements Cloneable {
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
    public void a(com.dataeye.b.e os)
    {
        os.a(this.appId, 0);
        os.a(this.appVersion, 1);
        os.a(this.platform, 2);
        os.a(this.netType, 3);
        os.a(this.deviceType, 4);
        os.a(this.screenType, 5);

        if (null != this.deviceId) {
            os.a(this.deviceId, 6);
        }
        os.a(this.sessionCount, 7);
        os.a(this.batteryLevel, 8);

        if (null != this.userId) {
            os.a(this.userId, 9);
        }
        os.a(this.startTime, 10);
        os.a(this.endTime, 11);
    }

    @Override
    public void a(com.dataeye.b.c br)
    {
        setAppId(br.a(0, true));
        setAppVersion(br.a(1, true));
        setPlatform(br.a(this.platform, 2, true));
        setNetType(br.a(this.netType, 3, true));
        setDeviceType(br.a(this.deviceType, 4, true));
        setScreenType(br.a(this.screenType, 5, false));
        setDeviceId(br.a(6, false));
        setSessionCount(br.a(this.sessionCount, 7, false));
        setBatteryLevel(br.a(this.batteryLevel, 8, false));
        setUserId(br.a(9, false));
        setStartTime(br.a(this.startTime, 10, false));
        setEndTime(br.a(this.endTime, 11, false));
    }
}
