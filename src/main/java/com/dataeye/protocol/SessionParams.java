/*
 * Configuration response: an etag under tag 0 and a parameter map under tag 1. ConfigUpdateTask
 * fills it from the decompressed response body and hands it to DCConfigParams.saveParams. Both
 * fields are read with the flag true.
 */
package com.dataeye.protocol;

import java.util.HashMap;
import java.util.Map;

public final class SessionParams extends com.dataeye.b.TaggedRecord
    implements Cloneable
{
  public String etag;

  public Map params;

  public SessionParams()
  {
    etag = "";
    params = null;
  }

  public String getEtag() {
    return etag;
  }

  public void setEtag(String etag) {
    this.etag = etag;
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
    os.write(this.etag, 0);
    os.write(this.params, 1);
  }

  // Sample map handed to the reader as prototype for the params field
  static Map defaultParams;

  @Override
  public void readFrom(com.dataeye.b.TaggedReader br)
  {
    setEtag(br.readString(0, true));
    // The shared sample map is built once, with one "" to "" entry, and reused by every later
    // readFrom.
    if (null == defaultParams) {
      defaultParams = new HashMap();
      defaultParams.put("", "");
    }
    // The returned object is cast to Map and replaces params.
    setParams((Map) br.read(defaultParams, 1, true));
  }
}
