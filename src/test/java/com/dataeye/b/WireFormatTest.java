/*
 * Checks the tagged binary format by encoding protocol objects with toByteArray and decoding them
 * with readFrom on a TaggedReader. It covers a full round trip and reading single tags straight
 * out of an encoded batch. It also covers the IllegalStateException raised when a required field
 * is missing.
 */
package com.dataeye.b;

import static org.junit.Assert.*;

import com.dataeye.protocol.AuthRequest;
import com.dataeye.protocol.DeviceData;
import com.dataeye.protocol.EventBatch;
import com.dataeye.protocol.EventHeader;
import com.dataeye.protocol.KeyValuePair;
import com.dataeye.protocol.OnlineRecord;
import com.dataeye.protocol.PaymentRecord;
import com.dataeye.protocol.ResponseData;
import com.dataeye.protocol.SessionParams;
import com.dataeye.protocol.StatRecord;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The tagged binary format: round trips, skipping unknown fields, missing required ones. */
public class WireFormatTest {

    @Test
    public void sessionParamsReadBackEqual() {
        SessionParams sp = new SessionParams();
        sp.setEtag("etag-1");
        Map<String, String> params = new HashMap<String, String>();
        // Non-ASCII text checks that strings pass through the encoding unchanged.
        params.put("welcome", "你好");
        params.put("level", "60");
        sp.setParams(params);
        SessionParams read = new SessionParams();
        read.readFrom(new TaggedReader(sp.toByteArray()));
        assertEquals("etag-1", read.getEtag());
        assertEquals(params, read.getParams());
    }

    @Test
    public void aReaderSkipsFieldsItDoesNotKnowAndKeepsDefaultsForAbsentOnes() {
        EventBatch batch = new EventBatch();
        EventHeader header = new EventHeader();
        header.setLoginTime(5);
        batch.setHeader(header);
        StatRecord event = new StatRecord();
        event.setParams(new HashMap<String, String>());
        batch.setOnlineRecords(new ArrayList(Arrays.asList(new OnlineRecord())));
        batch.setPaymentRecords(new ArrayList(Arrays.asList(new PaymentRecord())));
        batch.setEventRecords(new ArrayList(Arrays.asList(event)));
        batch.setMonitorRecords(new ArrayList(Arrays.asList(new DeviceData())));
        ResponseData crash = new ResponseData();
        crash.setContent(new byte[] {1, 2, 3});
        batch.setErrorReports(new ArrayList(Arrays.asList(crash)));
        batch.setTimestamp(123456789L);
        // A reader can pull single tags out of a whole batch, skipping what lies between. Tag 1 is
        // never set, yet it reads as "" when required. Tag 26 holds the timestamp 123456789. The
        // absent tag 27, read with the flag false, returns the -1 passed in.
        TaggedReader reader = new TaggedReader(batch.toByteArray());
        assertEquals("", reader.readString(1, true));
        assertEquals(123456789L, reader.read(0L, 26, true));
        assertEquals(-1, reader.read(-1, 27, false));

        // A small round trip checks that the byte protocolVersion comes back as 2 next to the app
        // id.
        AuthRequest auth = new AuthRequest();
        auth.setAppId("app");
        auth.setProtocolVersion((byte) 2);
        AuthRequest read = new AuthRequest();
        read.readFrom(new TaggedReader(auth.toByteArray()));
        assertEquals("app", read.appId);
        assertEquals(2, read.protocolVersion);
    }

    @Test(expected = IllegalStateException.class)
    public void aMissingRequiredFieldFails() {
        KeyValuePair pair = new KeyValuePair();
        // With a null key the pair is encoded without it, so reading it back as a required field
        // throws IllegalStateException.
        pair.setKey(null);
        pair.setValue("v");
        new KeyValuePair().readFrom(new TaggedReader(pair.toByteArray()));
    }
}
