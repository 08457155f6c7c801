/*
 * Holds three int times and writes them as INT fields under tags 0, 1 and 2, in that order.
 */
package com.dataeye.protocol;

public final class EventHeader extends com.dataeye.b.TaggedRecord
    implements Cloneable
{
  public int regTime;

  public int loginTime;

  public int lastLoginTime;

  public EventHeader()
  {
    regTime = 0;
    loginTime = 0;
    lastLoginTime = 0;
  }

  public int getRegTime() {
    return regTime;
  }

  public void setRegTime(int regTime) {
    this.regTime = regTime;
  }

  public int getLoginTime() {
    return loginTime;
  }

  public void setLoginTime(int loginTime) {
    this.loginTime = loginTime;
  }

  public void setLastLoginTime(int lastLoginTime) {
    this.lastLoginTime = lastLoginTime;
  }

  @Override
  public void writeTo(com.dataeye.b.TaggedWriter os)
  {
    // Tags must rise in write order so that TaggedReader, which stops at a higher tag, can find
    // each field.
    os.write(this.regTime, 0);
    os.write(this.loginTime, 1);
    os.write(this.lastLoginTime, 2);
  }

  @Override
  public void readFrom(com.dataeye.b.TaggedReader br)
  {
  }
}
