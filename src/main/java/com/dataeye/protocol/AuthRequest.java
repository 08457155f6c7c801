/*
 * Request body for the configuration update, filled in by ConfigUpdateTask and turned into bytes
 * with the inherited toByteArray. Seven fields map to tags 0 to 6. appId and protocolVersion are
 * always written; each of the other strings is skipped when null.
 */
package com.dataeye.protocol;

public final class AuthRequest extends com.dataeye.b.TaggedRecord
    implements Cloneable
{
  public String appId;

  public String channel;

  public String uid;

  public byte protocolVersion;

  public String appVersion;

  public String accountId;

  public String etag;

  public AuthRequest()
  {
    appId = "";
    channel = "";
    uid = "";
    protocolVersion = 0;
    appVersion = "";
    accountId = "";
    etag = "";
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public void setChannel(String channel) {
    this.channel = channel;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public void setProtocolVersion(byte protocolVersion) {
    this.protocolVersion = protocolVersion;
  }

  public void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
  }

  public void setAccountId(String accountId) {
    this.accountId = accountId;
  }

  public void setEtag(String etag) {
    this.etag = etag;
  }

  @Override
  public void writeTo(com.dataeye.b.TaggedWriter os)
  {
    os.write(this.appId, 0);

    if (null != this.channel) {
      os.write(this.channel, 1);
    }

    if (null != this.uid) {
      os.write(this.uid, 2);
    }
    // The byte goes out under tag 3 on every call; ConfigUpdateTask sets it to 2.
    os.write(this.protocolVersion, 3);
    if (null != this.appVersion) {
      os.write(this.appVersion, 4);
    }
    if (null != this.accountId) {
      os.write(this.accountId, 5);
    }
    if (null != this.etag) {
      os.write(this.etag, 6);
    }
  }

  @Override
  public void readFrom(com.dataeye.b.TaggedReader br)
  {
    // Only appId is read with the flag true; tags 1 to 6 pass false.
    setAppId(br.readString(0, true));
    setChannel(br.readString(1, false));
    setUid(br.readString(2, false));
    setProtocolVersion(br.read(this.protocolVersion, 3, false));
    setAppVersion(br.readString(4, false));
    setAccountId(br.readString(5, false));
    setEtag(br.readString(6, false));
  }
}
