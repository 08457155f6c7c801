package com.dataeye.protocol;

public final class EventBatch extends com.dataeye.b.TaggedRecord
    implements Cloneable
{
  public byte version;

  public String appKey;

  public String sdkVersion;

  public String deviceModel;

  public String osVersion;

  public int networkType;

  public int carrierCode;

  public int flags;

  public String locale;

  public String timezone;

  public String country;

  public String language;

  public int eventCount;

  public EventHeader header;

  public java.util.ArrayList events;

  public java.util.ArrayList sessions;

  public java.util.ArrayList stats;

  public String checksum;

  public java.util.ArrayList extras;

  public String signature;

  public java.util.ArrayList attachments;

  public String payloadHash;

  public long timestamp;

  public EventBatch()
  {
    version = 7;
    appKey = "";
    sdkVersion = "";
    deviceModel = "";
    osVersion = "";
    networkType = 0;
    carrierCode = 0;
    flags = 0;
    locale = "";
    timezone = "";
    country = "";
    language = "";
    eventCount = 0;
    header = null;
    events = null;
    sessions = null;
    stats = null;
    checksum = "";
    extras = null;
    signature = "";
    attachments = null;
    payloadHash = "";
    timestamp = 0;
  }

  public EventHeader getHeader() {
    return header;
  }

  public void setHeader(EventHeader header) {
    this.header = header;
  }

  public void setEvents(java.util.ArrayList events) {
    this.events = events;
  }

  public void setSessions(java.util.ArrayList sessions) {
    this.sessions = sessions;
  }

  public void setStats(java.util.ArrayList stats) {
    this.stats = stats;
  }

  public void setExtras(java.util.ArrayList extras) {
    this.extras = extras;
  }

  public void setSignature(String signature) {
    this.signature = signature;
  }

  public void setAttachments(java.util.ArrayList attachments) {
    this.attachments = attachments;
  }

  public void setPayloadHash(String payloadHash) {
    this.payloadHash = payloadHash;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  @Override
  public void writeTo(com.dataeye.b.TaggedWriter os)
  {
    os.write(this.version, 0);
    os.write(this.appKey, 1);
    os.write(this.sdkVersion, 2);
    os.write(this.deviceModel, 3);

    if (null != this.osVersion) {
      os.write(this.osVersion, 4);
    }

    os.write(this.networkType, 5);
    os.write(this.carrierCode, 6);
    os.write(this.flags, 7);
    if (null != this.locale) {
      os.write(this.locale, 8);
    }

    if (null != this.timezone) {
      os.write(this.timezone, 9);
    }

    if (null != this.country) {
      os.write(this.country, 10);
    }

    if (null != this.language) {
      os.write(this.language, 11);
    }
    os.write(this.eventCount, 12);

    if (null != this.header) {
      os.write(this.header, 13);
    }

    if (null != this.events) {
      os.write(this.events, 14);
    }

    if (null != this.sessions) {
      os.write(this.sessions, 15);
    }

    if (null != this.stats) {
      os.write(this.stats, 20);
    }

    if (null != this.checksum) {
      os.write(this.checksum, 21);
    }

    if (null != this.extras) {
      os.write(this.extras, 22);
    }

    if (null != this.signature) {
      os.write(this.signature, 23);
    }

    if (null != this.attachments) {
      os.write(this.attachments, 24);
    }

    if (null != this.payloadHash) {
      os.write(this.payloadHash, 25);
    }
    os.write(this.timestamp, 26);
  }

  @Override
  public void readFrom(com.dataeye.b.TaggedReader br)
  {
  }
}
