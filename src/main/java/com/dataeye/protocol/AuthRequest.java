package com.dataeye.protocol;

public final class AuthRequest extends com.dataeye.b.TaggedRecord
    implements Cloneable
{
  public String appId;

  public String sdkVersion;

  public String token;

  public byte protocolVersion;

  public String deviceId;

  public String channel;

  public String extra;

  public AuthRequest()
  {
    appId = "";
    sdkVersion = "";
    token = "";
    protocolVersion = 0;
    deviceId = "";
    channel = "";
    extra = "";
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public void setSdkVersion(String sdkVersion) {
    this.sdkVersion = sdkVersion;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setProtocolVersion(byte protocolVersion) {
    this.protocolVersion = protocolVersion;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public void setChannel(String channel) {
    this.channel = channel;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }

  @Override
  public void writeTo(com.dataeye.b.TaggedWriter os)
  {
    os.write(this.appId, 0);

    if (null != this.sdkVersion) {
      os.write(this.sdkVersion, 1);
    }

    if (null != this.token) {
      os.write(this.token, 2);
    }
    os.write(this.protocolVersion, 3);
    if (null != this.deviceId) {
      os.write(this.deviceId, 4);
    }
    if (null != this.channel) {
      os.write(this.channel, 5);
    }
    if (null != this.extra) {
      os.write(this.extra, 6);
    }
  }

  @Override
  public void readFrom(com.dataeye.b.TaggedReader br)
  {
    setAppId(br.readString(0, true));
    setSdkVersion(br.readString(1, false));
    setToken(br.readString(2, false));
    setProtocolVersion(br.read(this.protocolVersion, 3, false));
    setDeviceId(br.readString(4, false));
    setChannel(br.readString(5, false));
    setExtra(br.readString(6, false));
  }
}
