/*
 * Envelope for an upload batch. It carries account and device fields, a header record and lists of
 * online, payment, monitor, event and error records. Tags 0 to 15 and 20 to 26 are written in
 * ascending order. Each list and the header default to null and are left out of the output until
 * their setters supply a value. appKey, channel and uid are written with no null check, so they
 * must not be set to null.
 */
package com.dataeye.protocol;

public final class EventBatch extends com.dataeye.b.TaggedRecord
    implements Cloneable
{
  public byte version;

  public String appKey;

  public String channel;

  public String uid;

  public String accountId;

  public int accountType;

  public int gender;

  public int age;

  public String accountName;

  public String resolution;

  public String osVersion;

  public String deviceModel;

  public int networkType;

  public EventHeader header;

  public java.util.ArrayList onlineRecords;

  public java.util.ArrayList paymentRecords;

  public java.util.ArrayList monitorRecords;

  public String appVersion;

  public java.util.ArrayList eventRecords;

  public String gameServer;

  public java.util.ArrayList errorReports;

  public String tags;

  public long timestamp;

  public EventBatch()
  {
    // Every new batch starts with version 7, written under tag 0.
    version = 7;
    appKey = "";
    channel = "";
    uid = "";
    accountId = "";
    accountType = 0;
    gender = 0;
    age = 0;
    accountName = "";
    resolution = "";
    osVersion = "";
    deviceModel = "";
    networkType = 0;
    header = null;
    onlineRecords = null;
    paymentRecords = null;
    monitorRecords = null;
    appVersion = "";
    eventRecords = null;
    gameServer = "";
    errorReports = null;
    tags = "";
    timestamp = 0;
  }

  public EventHeader getHeader() {
    return header;
  }

  public void setHeader(EventHeader header) {
    this.header = header;
  }

  public void setOnlineRecords(java.util.ArrayList onlineRecords) {
    this.onlineRecords = onlineRecords;
  }

  public void setPaymentRecords(java.util.ArrayList paymentRecords) {
    this.paymentRecords = paymentRecords;
  }

  public void setMonitorRecords(java.util.ArrayList monitorRecords) {
    this.monitorRecords = monitorRecords;
  }

  public void setEventRecords(java.util.ArrayList eventRecords) {
    this.eventRecords = eventRecords;
  }

  public void setGameServer(String gameServer) {
    this.gameServer = gameServer;
  }

  public void setErrorReports(java.util.ArrayList errorReports) {
    this.errorReports = errorReports;
  }

  public void setTags(String tags) {
    this.tags = tags;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  @Override
  public void writeTo(com.dataeye.b.TaggedWriter os)
  {
    // The numeric fields, including version, are written unconditionally; only the references
    // below tag 26 are checked against null.
    os.write(this.version, 0);
    os.write(this.appKey, 1);
    os.write(this.channel, 2);
    os.write(this.uid, 3);

    if (null != this.accountId) {
      os.write(this.accountId, 4);
    }

    os.write(this.accountType, 5);
    os.write(this.gender, 6);
    os.write(this.age, 7);
    if (null != this.accountName) {
      os.write(this.accountName, 8);
    }

    if (null != this.resolution) {
      os.write(this.resolution, 9);
    }

    if (null != this.osVersion) {
      os.write(this.osVersion, 10);
    }

    if (null != this.deviceModel) {
      os.write(this.deviceModel, 11);
    }
    os.write(this.networkType, 12);

    // The header is a nested record written under tag 13 when present.
    if (null != this.header) {
      os.write(this.header, 13);
    }

    if (null != this.onlineRecords) {
      os.write(this.onlineRecords, 14);
    }

    if (null != this.paymentRecords) {
      os.write(this.paymentRecords, 15);
    }

    // Tags 16 to 19 are not used, so monitor records follow payments at tag 20.
    if (null != this.monitorRecords) {
      os.write(this.monitorRecords, 20);
    }

    if (null != this.appVersion) {
      os.write(this.appVersion, 21);
    }

    if (null != this.eventRecords) {
      os.write(this.eventRecords, 22);
    }

    if (null != this.gameServer) {
      os.write(this.gameServer, 23);
    }

    if (null != this.errorReports) {
      os.write(this.errorReports, 24);
    }

    if (null != this.tags) {
      os.write(this.tags, 25);
    }
    // timestamp is always written, as 0 if setTimestamp was never called.
    os.write(this.timestamp, 26);
  }

  @Override
  public void readFrom(com.dataeye.b.TaggedReader br)
  {
  }
}
