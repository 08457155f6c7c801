/*
 * Holds one online entry (level, online time, login time and a first-login flag) and writes these
 * four fields under tags 0 to 3. The id field is kept only in the object and never reaches the
 * written bytes.
 */
package com.dataeye.protocol;

public final class OnlineRecord extends com.dataeye.b.TaggedRecord
    implements Cloneable
{
  public int level;

  public int onlineTime;

  public int loginTime;

  public boolean firstLogin;

  // Kept locally only, not serialized
  private int id;

  public OnlineRecord()
  {
    level = 0;
    onlineTime = 0;
    loginTime = 0;
    firstLogin = false;
  }

  /**
   * Local bookkeeping only; writeTo never emits it, so it is lost on serialisation.
   */
  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getLevel() {
    return level;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public int getOnlineTime() {
    return onlineTime;
  }

  public void setOnlineTime(int onlineTime) {
    this.onlineTime = onlineTime;
  }

  public int getLoginTime() {
    return loginTime;
  }

  public void setLoginTime(int loginTime) {
    this.loginTime = loginTime;
  }

  public boolean isFirstLogin() {
    return firstLogin;
  }

  public void setFirstLogin(boolean firstLogin) {
    this.firstLogin = firstLogin;
  }

  @Override
  public void writeTo(com.dataeye.b.TaggedWriter os)
  {
    os.write(this.level, 0);
    os.write(this.onlineTime, 1);
    os.write(this.loginTime, 2);
    // A boolean goes out as a BYTE field holding 1 or 0.
    os.write(this.firstLogin, 3);
  }

  @Override
  public void readFrom(com.dataeye.b.TaggedReader br)
  {
  }
}
