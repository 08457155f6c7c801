/*
 * Event statistic: an event id, a duration, an optional parameter map and an online duration under
 * tags 0 to 3. id is held on the object only and is never written. params is skipped when null.
 */
package com.dataeye.protocol;

import java.util.Map;

public final class StatRecord extends com.dataeye.b.TaggedRecord
    implements Cloneable
{
  public String eventId;

  private int id;

  public long duration;

  public Map params;

  public long onlineDuration;

  /**
   * id is not set here and stays 0 until setId is called.
   */
  public StatRecord()
  {
    eventId = "";
    duration = 0;
    params = null;
    onlineDuration = 0;
  }

  public void setEventId(String eventId) {
    this.eventId = eventId;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  public void setParams(Map params) {
    this.params = params;
  }

  public void setOnlineDuration(long onlineDuration) {
    this.onlineDuration = onlineDuration;
  }

  @Override
  public void writeTo(com.dataeye.b.TaggedWriter os)
  {
    os.write(this.eventId, 0);
    os.write(this.duration, 1);

    if (null != this.params) {
      os.write(this.params, 2);
    }
    // onlineDuration is always written, as 0 unless setOnlineDuration was called.
    os.write(this.onlineDuration, 3);
  }

  @Override
  public void readFrom(com.dataeye.b.TaggedReader br)
  {
  }
}
