package com.dataeye.protocol;

import java.util.HashMap;
import java.util.Map;

public final class SessionParams extends com.dataeye.b.TaggedRecord
    implements Cloneable
{
  public String sessionId;

  public Map params;

  public SessionParams()
  {
    sessionId = "";
    params = null;
  }

  public String getSessionId() {
    return sessionId;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public Map getParams() {
    return params;
  }

  public void setParams(Map params) {
    this.params = params;
  }

  @Override
  public void writeTo(com.dataeye.b.TaggedWriter os)
  {
    os.write(this.sessionId, 0);
    os.write(this.params, 1);
  }

  // Sample map handed to the reader as prototype for the params field
  static Map defaultParams;

  @Override
  public void readFrom(com.dataeye.b.TaggedReader br)
  {
    setSessionId(br.readString(0, true));
    if (null == defaultParams) {
      defaultParams = new HashMap();
      defaultParams.put("", "");
    }
    setParams((Map) br.read((Object) defaultParams, 1, true));
  }
}
