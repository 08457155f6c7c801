package com.dataeye.protocol;

public final class AuthRequest extends com.dataeye.b.f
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
  public void a(com.dataeye.b.e os)
  {
    os.a(this.appId, 0);

    if (null != this.sdkVersion) {
      os.a(this.sdkVersion, 1);
    }

    if (null != this.token) {
      os.a(this.token, 2);
    }
    os.b(this.protocolVersion, 3);
    if (null != this.deviceId) {
      os.a(this.deviceId, 4);
    }
    if (null != this.channel) {
      os.a(this.channel, 5);
    }
    if (null != this.extra) {
      os.a(this.extra, 6);
    }
  }

  @Override
  public void a(com.dataeye.b.c br)
  {
    setAppId(br.a(0, true));
    setSdkVersion(br.a(1, false));
    setToken(br.a(2, false));
    setProtocolVersion(br.a(this.protocolVersion, 3, false));
    setDeviceId(br.a(4, false));
    setChannel(br.a(5, false));
    setExtra(br.a(6, false));
  }
}
