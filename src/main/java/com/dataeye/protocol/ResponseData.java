package com.dataeye.protocol;

public final class ResponseData extends com.dataeye.b.TaggedRecord
    implements Cloneable
{
  public int code;

  public String message;

  public byte[] body;

  private int length;

  public ResponseData()
  {
    code = 0;
    message = "";
    body = null;
  }

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public byte[] getBody() {
    return body;
  }

  public void setBody(byte[] body) {
    this.body = body;
  }

  public int getLength() {
    return length;
  }

  public void setLength(int length) {
    this.length = length;
  }

  @Override
  public void writeTo(com.dataeye.b.TaggedWriter os)
  {
    os.write(this.code, 0);
    os.write(this.message, 1);
    os.write(this.body, 2);
  }

  @Override
  public void readFrom(com.dataeye.b.TaggedReader br)
  {
  }
}
