/*
 * Per-monitor statistics: a monitor name, a caller description, a cost time and success and
 * failure counts, written under tags 0 to 4.
 */
package com.dataeye.protocol;

public final class DeviceData extends com.dataeye.b.TaggedRecord
    implements Cloneable
{
  private String monitorName = "";

  private String callerDesc = "";

  private long costTime = 0;

  private int succTimes = 0;

  private int failTimes = 0;

  // Kept locally only, not serialized
  private int id;

  /**
   * id is not set here and stays at Java's default of 0 until setId is called.
   */
  public DeviceData()
  {
    monitorName = "";
    callerDesc = "";
    costTime = 0;
    succTimes = 0;
    failTimes = 0;
  }

  public String getMonitorName() {
    return monitorName;
  }

  public void setMonitorName(String monitorName) {
    this.monitorName = monitorName;
  }

  public String getCallerDesc() {
    return callerDesc;
  }

  public void setCallerDesc(String callerDesc) {
    this.callerDesc = callerDesc;
  }

  public long getCostTime() {
    return costTime;
  }

  public void setCostTime(long costTime) {
    this.costTime = costTime;
  }

  public int getSuccTimes () {
    return succTimes;
  }
  public void setSuccTimes (int succTimes) {
    this.succTimes = succTimes;
  }
  public int getFailTimes () {
    return failTimes;
  }
  public void setFailTimes (int failTimes) {
    this.failTimes = failTimes;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  @Override
  public void writeTo(com.dataeye.b.TaggedWriter os)
  {
    // All five fields are written on every call, in tag order, with no null checks on the two
    // strings.
    os.write(this.monitorName, 0);
    os.write(this.callerDesc, 1);
    os.write(this.costTime, 2);
    os.write(this.succTimes, 3);
    os.write(this.failTimes, 4);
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
