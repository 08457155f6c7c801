package com.dataeye.protocol;

public final class KeyValuePair extends com.dataeye.b.f
    implements Cloneable
{
  public String key;

  public String value;

  public String extra;

  public KeyValuePair()
  {
    key = "";
    value = "";
    extra = "";
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }

  @Override
  public void a(com.dataeye.b.e os)
  {
    os.a(this.key, 0);
    if (null != this.value) {
      os.a(this.value, 1);
    }
    if (null != this.extra) {
      os.a(this.extra, 2);
    }
  }

  @Override
  public void a(com.dataeye.b.c br)
  {
    setKey(br.a(0, true));
    setValue(br.a(1, false));
    setExtra(br.a(2, false));
  }
}
