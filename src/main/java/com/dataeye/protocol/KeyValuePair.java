/*
 * Three-string record: key at tag 0, value at tag 1 and extra at tag 2. key is always written, and
 * value and extra are skipped when null. readFrom reads the key with the flag true and the other
 * two with false.
 */
package com.dataeye.protocol;

public final class KeyValuePair extends com.dataeye.b.TaggedRecord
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
  public void writeTo(com.dataeye.b.TaggedWriter os)
  {
    os.write(this.key, 0);
    if (null != this.value) {
      os.write(this.value, 1);
    }
    if (null != this.extra) {
      os.write(this.extra, 2);
    }
  }

  @Override
  public void readFrom(com.dataeye.b.TaggedReader br)
  {
    setKey(br.readString(0, true));
    setValue(br.readString(1, false));
    setExtra(br.readString(2, false));
  }
}
