/*
 * Tests DCAccount through the GameTestBase helpers. One test shows that login is ignored before
 * startGame, and then covers an explicit id, logout and generated ids. The other checks that each
 * attribute set after login reaches the next uploaded batch.
 */
package com.dataeye;

import static org.junit.Assert.*;

import com.dataeye.storage.Account;

import org.junit.Test;

import java.util.Map;

/** DCAccount: login, logout and the attributes each upload carries. */
public class AccountTest extends GameTestBase {

    @Test
    public void loginIsRefusedBeforeInitThenLogsInAndOut() throws Exception {
        // startGame has not run yet, so this login must leave nobody logged in.
        DCAccount.login("early");
        assertFalse(Account.isLoggedIn());

        startGame();
        DCAccount.login("p1");
        assertEquals("p1", Account.getAccountId());
        DCAccount.logout();
        assertFalse(Account.isLoggedIn());
        DCAccount.login();
        String generated = Account.getAccountId();
        assertFalse(generated.isEmpty());
        // Each no-argument login is expected to produce a new id.
        DCAccount.login();
        assertNotEquals(generated, Account.getAccountId());
    }

    @Test
    public void everyAttributeReachesTheServer() throws Exception {
        startGame();
        // Set before login; the later setAccountName call overwrites it.
        DCAccount.setAccountName("before-login");
        DCAccount.login("p1");
        DCAccount.setAccountType(AccountType.QQ);
        DCAccount.setAccountName("Hero");
        DCAccount.setLevel(12);
        DCAccount.setGender(Gender.FEMALE);
        DCAccount.setAge(27);
        DCAccount.setGameServer("server-with-a-name-longer-than-32-chars");
        DCAccount.tag("vip");
        DCAccount.tag("whale");
        DCAccount.unTag("vip");
        pause();
        resume();
        upload();
        Map<String, Object> batch = lastBatch();
        assertEquals("p1", batch.get("accountId"));
        // AccountType.QQ is expected to arrive as the code 3.
        assertEquals(3, batch.get("accountType"));
        assertEquals("Hero", batch.get("accountName"));
        assertEquals(2, batch.get("gender"));
        assertEquals(27, batch.get("age"));
        // The expected value is the first 32 characters of the name set above.
        assertEquals("server-with-a-name-longer-than-3", batch.get("gameServer"));
        // Untagging "vip" leaves only "whale", and Account.getTags joins the remaining tags with
        // commas.
        assertEquals("whale", batch.get("tags"));
        // Level is not checked on the batch header; it is read from the first "online" row.
        assertEquals(12, sent("online").get(0).get("level"));

        // The second upload must carry both changes: DC_Type1 as code 6, and a gender given as a
        // raw int.
        DCAccount.setAccountType(DCAccountType.DC_Type1);
        DCAccount.setGender(1);
        upload();
        assertEquals(6, lastBatch().get("accountType"));
        assertEquals(1, lastBatch().get("gender"));
    }
}
