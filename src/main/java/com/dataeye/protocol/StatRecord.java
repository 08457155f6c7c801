package com.dataeye.protocol;

import java.util.Map;

public final class StatRecord extends com.dataeye.b.TaggedRecord
    implements Cloneable
{
  public String name;

  private int flags;

  public long createdAt;

  public Map attrs;

  public long updatedAt;

  public StatRecord()
  {
    name = "";
    createdAt = 0;
    attrs = null;
    updatedAt = 0;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getFlags() {
    return flags;
  }

  public void setFlags(int flags) {
    this.flags = flags;
  }

  public void setCreatedAt(long createdAt) {
    this.createdAt = createdAt;
  }

  public void setAttrs(Map attrs) {
    this.attrs = attrs;
  }

  public void setUpdatedAt(long updatedAt) {
    this.updatedAt = updatedAt;
  }

  @Override
  public void writeTo(com.dataeye.b.TaggedWriter os)
  {
    os.write(this.name, 0);
    os.write(this.createdAt, 1);

    if (null != this.attrs) {
      os.write(this.attrs, 2);
    }
    os.write(this.updatedAt, 3);
  }

  @Override
  public void readFrom(com.dataeye.b.TaggedReader br)
  {
  }
}
