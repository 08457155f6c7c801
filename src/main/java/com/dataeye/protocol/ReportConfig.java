/*
 * Reporting configuration with level, type, batch, retry and timing integers, four string lists,
 * two counters and an enabled flag. It is serialized under tags 0 to 5 and 7 to 13; tag 6 is used
 * by neither method, so the two stay aligned. A new instance has timeoutMs 1500, intervalMs 500,
 * zero counts, null lists and enabled false. writeTo writes every field on every call, including
 * lists that are still null.
 */
package com.dataeye.protocol;

public final class ReportConfig extends com.dataeye.b.TaggedRecord
    implements Cloneable
{
  public int reportLevel;

  public int reportType;

  public java.util.ArrayList eventList;

  public int batchSize;

  public int retryCount;

  public int timeoutMs;

  public int intervalMs;

  public java.util.ArrayList failedList;

  public java.util.ArrayList pendingList;

  public java.util.ArrayList sentList;

  public int storedCount;

  public int sentCount;

  public boolean enabled;

  public ReportConfig()
  {
    reportLevel = 0;
    reportType = 0;
    eventList = null;
    batchSize = 0;
    retryCount = 0;
    // These two are the only non-zero defaults, and readFrom passes them to the reader as the
    // current values of tags 5 and 7.
    timeoutMs = 1500;
    intervalMs = 500;
    failedList = null;
    pendingList = null;
    sentList = null;
    storedCount = 0;
    sentCount = 0;
    enabled = false;
  }

  public int getReportLevel() {
    return reportLevel;
  }

  public void setReportLevel(int reportLevel) {
    this.reportLevel = reportLevel;
  }

  public int getReportType() {
    return reportType;
  }

  public void setReportType(int reportType) {
    this.reportType = reportType;
  }

  public void setEventList(java.util.ArrayList eventList) {
    this.eventList = eventList;
  }

  public int getBatchSize() {
    return batchSize;
  }

  public void setBatchSize(int batchSize) {
    this.batchSize = batchSize;
  }

  public void setRetryCount(int retryCount) {
    this.retryCount = retryCount;
  }

  public void setTimeoutMs(int timeoutMs) {
    this.timeoutMs = timeoutMs;
  }

  public void setIntervalMs(int intervalMs) {
    this.intervalMs = intervalMs;
  }

  public void setFailedList(java.util.ArrayList failedList) {
    this.failedList = failedList;
  }

  public void setPendingList(java.util.ArrayList pendingList) {
    this.pendingList = pendingList;
  }

  public void setSentList(java.util.ArrayList sentList) {
    this.sentList = sentList;
  }

  public int getStoredCount() {
    return storedCount;
  }

  public void setStoredCount(int storedCount) {
    this.storedCount = storedCount;
  }

  public int getSentCount() {
    return sentCount;
  }

  public void setSentCount(int sentCount) {
    this.sentCount = sentCount;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  @Override
  public void writeTo(com.dataeye.b.TaggedWriter os)
  {
    // Tag order and numbers here must match readFrom exactly, including the jump from 5 to 7.
    os.write(this.reportLevel, 0);
    os.write(this.reportType, 1);
    os.write(this.eventList, 2);
    os.write(this.batchSize, 3);
    os.write(this.retryCount, 4);
    os.write(this.timeoutMs, 5);
    os.write(this.intervalMs, 7);
    os.write(this.failedList, 8);
    os.write(this.pendingList, 9);
    os.write(this.sentList, 10);
    os.write(this.storedCount, 11);
    os.write(this.sentCount, 12);
    os.write(this.enabled, 13);
  }

  // Sample lists handed to the reader as prototypes for the list fields
  static java.util.ArrayList defaultEventList;
  /**
   * Like defaultEventList, each is created on the first readFrom call and then shared by all
   * instances.
   */
  static java.util.ArrayList defaultFailedList;
  static java.util.ArrayList defaultPendingList;
  static java.util.ArrayList defaultSentList;

  @Override
  public void readFrom(com.dataeye.b.TaggedReader br)
  {
    // Every read passes the flag true. Numeric reads also pass the field's current value.
    setReportLevel(br.read(this.reportLevel, 0, true));
    setReportType(br.read(this.reportType, 1, true));
    // The first readFrom builds the shared sample list with a single "" element, and later calls
    // reuse it.
    if (null == defaultEventList) {
      defaultEventList = new java.util.ArrayList();
      defaultEventList.add("");
    }
    // The reader's result is cast to ArrayList and replaces the field instead of being merged into
    // it.
    setEventList((java.util.ArrayList) br.read(defaultEventList, 2, true));
    setBatchSize(br.read(this.batchSize, 3, true));
    setRetryCount(br.read(this.retryCount, 4, true));
    setTimeoutMs(br.read(this.timeoutMs, 5, true));
    setIntervalMs(br.read(this.intervalMs, 7, true));
    if (null == defaultFailedList) {
      defaultFailedList = new java.util.ArrayList();
      defaultFailedList.add("");
    }
    setFailedList((java.util.ArrayList) br.read(defaultFailedList, 8, true));
    if (null == defaultPendingList) {
      defaultPendingList = new java.util.ArrayList();
      defaultPendingList.add("");
    }
    setPendingList((java.util.ArrayList) br.read(defaultPendingList, 9, true));
    if (null == defaultSentList) {
      defaultSentList = new java.util.ArrayList();
      defaultSentList.add("");
    }
    setSentList((java.util.ArrayList) br.read(defaultSentList, 10, true));
    // The two counters and enabled are read last, matching their write order under tags 11 to 13.
    setStoredCount(br.read(this.storedCount, 11, true));
    setSentCount(br.read(this.sentCount, 12, true));
    setEnabled(br.read(this.enabled, 13, true));
  }
}
