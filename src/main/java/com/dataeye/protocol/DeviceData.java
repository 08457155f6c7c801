package com.dataeye.protocol;

public final class DeviceData extends com.dataeye.b.f
    implements Cloneable
{
  private String deviceModel = "";

  private String osVersion = "";

  private long sessionStart = 0;

  private int width = 0;

  private int height = 0;

  // Kept locally only, not serialized
  private int orientation;

  public DeviceData()
  {
    deviceModel = "";
    osVersion = "";
    sessionStart = 0;
    width = 0;
    height = 0;
  }

  public String getDeviceModel() {
    return deviceModel;
  }

  public void setDeviceModel(String deviceModel) {
    this.deviceModel = deviceModel;
  }

  public String getOsVersion() {
    return osVersion;
  }

  public void setOsVersion(String osVersion) {
    this.osVersion = osVersion;
  }

  public long getSessionStart() {
    return sessionStart;
  }

  public void setSessionStart(long sessionStart) {
    this.sessionStart = sessionStart;
  }

  public int getWidth () {
    return width;
  }
  public void setWidth (int width) {
    this.width = width;
  }
  public int getHeight () {
    return height;
  }
  public void setHeight (int height) {
    this.height = height;
  }

  public int getOrientation() {
    return orientation;
  }

  public void setOrientation(int orientation) {
    this.orientation = orientation;
  }

  @Override
  public void a(com.dataeye.b.e os)
  {
    os.a(this.deviceModel, 0);
    os.a(this.osVersion, 1);
    os.a(this.sessionStart, 2);
    os.a(this.width, 3);
    os.a(this.height, 4);
  }

  @Override
  public void a(com.dataeye.b.c br)
  {
  }

  @Override
  public void a(StringBuilder sb, int level)
  {
  }
}
