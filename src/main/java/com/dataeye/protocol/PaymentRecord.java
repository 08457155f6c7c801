/*
 * Holds one payment entry (level, item id, time, pay type, real and virtual amounts, currency type
 * and a first-payment flag) and writes these eight fields under tags 0 to 7 in rising order. The
 * id is kept only in the object and is never written.
 */
package com.dataeye.protocol;

public final class PaymentRecord extends com.dataeye.b.TaggedRecord
    implements Cloneable
{
  public int level;

  public String iapId;

  public int payTime;

  public String payType;

  public double currencyAmount;

  public String currencyType;

  public double virtualCurrencyAmount;

  public boolean firstPayment;

  // Kept locally only, not serialized
  private int id;

  public PaymentRecord()
  {
    level = 0;
    // Because strings start as "", each one is written even if its setter never runs. A null
    // passed to a setter later is skipped by TaggedWriter.write(String), which leaves that tag
    // absent.
    iapId = "";
    payTime = 0;
    payType = "";
    currencyAmount = 0;
    currencyType = "";
    virtualCurrencyAmount = 0;
    firstPayment = false;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public void setIapId(String iapId) {
    this.iapId = iapId;
  }

  public void setPayTime(int payTime) {
    this.payTime = payTime;
  }

  public void setPayType(String payType) {
    this.payType = payType;
  }

  public void setCurrencyAmount(double currencyAmount) {
    this.currencyAmount = currencyAmount;
  }

  public void setCurrencyType(String currencyType) {
    this.currencyType = currencyType;
  }

  public void setVirtualCurrencyAmount(double virtualCurrencyAmount) {
    this.virtualCurrencyAmount = virtualCurrencyAmount;
  }

  public void setFirstPayment(boolean firstPayment) {
    this.firstPayment = firstPayment;
  }

  @Override
  public void writeTo(com.dataeye.b.TaggedWriter os)
  {
    os.write(this.level, 0);
    os.write(this.iapId, 1);
    os.write(this.payTime, 2);
    os.write(this.payType, 3);
    // Doubles are written as DOUBLE fields whose 8-byte body is the value's raw bit pattern.
    os.write(this.currencyAmount, 4);
    os.write(this.currencyType, 5);
    os.write(this.virtualCurrencyAmount, 6);
    // Written as a BYTE field holding 1 or 0.
    os.write(this.firstPayment, 7);
  }

  @Override
  public void readFrom(com.dataeye.b.TaggedReader br)
  {
  }
}
