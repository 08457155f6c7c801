package com.dataeye.protocol;

public final class DeviceData extends com.dataeye.b.TaggedRecord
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
  public void writeTo(com.dataeye.b.TaggedWriter os)
  {
    os.write(this.deviceModel, 0);
    os.write(this.osVersion, 1);
    os.write(this.sessionStart, 2);
    os.write(this.width, 3);
    os.write(this.height, 4);
  }

  @Override
  public void readFrom(com.dataeye.b.TaggedReader br)
  {
  }

  @Override
  public void display(StringBuilder sb, int level)
  {
  }
}
