package com.dataeye.protocol;

import java.util.HashMap;
import java.util.Map;

public final class SessionParams extends com.dataeye.b.f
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
  public void a(com.dataeye.b.e os)
  {
    os.a(this.sessionId, 0);
    os.a(this.params, 1);
  }

  // Sample map handed to the reader as prototype for the params field
  static Map defaultParams;

  @Override
  public void a(com.dataeye.b.c br)
  {
    setSessionId(br.a(0, true));
    if (null == defaultParams) {
      defaultParams = new HashMap();
      defaultParams.put("", "");
    }
    setParams((Map) br.a((Object) defaultParams, 1, true));
  }
}
