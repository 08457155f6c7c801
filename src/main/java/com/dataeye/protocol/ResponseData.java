/*
 * Record of an error time, a title and a byte-array content, written under tags 0 to 2; id is held
 * on the object and never written.
 */
package com.dataeye.protocol;

public final class ResponseData extends com.dataeye.b.TaggedRecord
    implements Cloneable
{
  public int errorTime;

  public String title;

  public byte[] content;

  private int id;

  public ResponseData()
  {
    errorTime = 0;
    title = "";
    // content stays null until setContent is called, and writeTo passes it to the writer
    // unchanged.
    content = null;
  }

  public int getErrorTime() {
    return errorTime;
  }

  public void setErrorTime(int errorTime) {
    this.errorTime = errorTime;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public byte[] getContent() {
    return content;
  }

  public void setContent(byte[] content) {
    this.content = content;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  @Override
  public void writeTo(com.dataeye.b.TaggedWriter os)
  {
    // All three fields are written unconditionally, in tag order.
    os.write(this.errorTime, 0);
    os.write(this.title, 1);
    os.write(this.content, 2);
  }

  @Override
  public void readFrom(com.dataeye.b.TaggedReader br)
  {
  }
}
