package com.dataeye.protocol;

public final class EventHeader extends com.dataeye.b.f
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
  public void a(com.dataeye.b.e os)
  {
    os.a(this.regTime, 0);
    os.a(this.loginTime, 1);
    os.a(this.lastLoginTime, 2);
  }

  @Override
  public void a(com.dataeye.b.c br)
  {
  }
}
