package com.dataeye.protocol;

public final class EventBatch extends com.dataeye.b.f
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
  public void a(com.dataeye.b.e os)
  {
    os.b(this.version, 0);
    os.a(this.appKey, 1);
    os.a(this.sdkVersion, 2);
    os.a(this.deviceModel, 3);

    if (null != this.osVersion) {
      os.a(this.osVersion, 4);
    }

    os.a(this.networkType, 5);
    os.a(this.carrierCode, 6);
    os.a(this.flags, 7);
    if (null != this.locale) {
      os.a(this.locale, 8);
    }

    if (null != this.timezone) {
      os.a(this.timezone, 9);
    }

    if (null != this.country) {
      os.a(this.country, 10);
    }

    if (null != this.language) {
      os.a(this.language, 11);
    }
    os.a(this.eventCount, 12);

    if (null != this.header) {
      os.a(this.header, 13);
    }

    if (null != this.events) {
      os.a(this.events, 14);
    }

    if (null != this.sessions) {
      os.a(this.sessions, 15);
    }

    if (null != this.stats) {
      os.a(this.stats, 20);
    }

    if (null != this.checksum) {
      os.a(this.checksum, 21);
    }

    if (null != this.extras) {
      os.a(this.extras, 22);
    }

    if (null != this.signature) {
      os.a(this.signature, 23);
    }

    if (null != this.attachments) {
      os.a(this.attachments, 24);
    }

    if (null != this.payloadHash) {
      os.a(this.payloadHash, 25);
    }
    os.a(this.timestamp, 26);
  }

  @Override
  public void a(com.dataeye.b.c br)
  {
  }
}
