/*
 * Exercises the gameplay reporting classes after startGame and login, and checks what they send to
 * the local server. Most calls become events with reserved ids such as _DESelf_Coin_Gain, whose
 * params hold string values. Monitor samples and payments arrive as their own record lists
 * instead, read through sent("monitor") and sent("payments"). Each test uploads with upload(), or
 * for paid charges just drain(), and reads the newest event of an id through params.
 */
package com.dataeye;

import static org.junit.Assert.*;

import com.dataeye.plugin.DCCardsGame;
import com.dataeye.plugin.DCLevels;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** Coins, items, monitor, tasks, payments, card games and levels, as a logged-in game calls them. */
public class GameplayTest extends GameTestBase {

    /**
     * Every test here starts the game and logs in "p1" first.
     */
    private void play() {
        startGame();
        DCAccount.login("p1");
    }

    /** The params of the last one sent. */
    private Map params(String eventId) {
        // Takes the newest event with that id, so after a second upload it sees the latest one; it
        // throws if none was sent.
        List<Map<String, Object>> sent = sentEvents(eventId);
        return (Map) sent.get(sent.size() - 1).get("params");
    }

    @Test
    public void coinsAreReportedWithTheirBalance() throws Exception {
        play();
        // Numbers are sent as strings in params, so the gain of 50 is compared as "50".
        DCCoin.gain("quest", "gold", 50, 150);
        DCCoin.lost("sword", 30, 120);
        upload();
        assertEquals("50", params("_DESelf_Coin_Gain").get("num"));
        assertEquals("gold", params("_DESelf_Coin_Gain").get("coinType"));
        assertEquals("sword", params("_DESelf_Coin_Lost").get("id"));
        DCCoin.setCoinNum(99);
        upload();
        assertEquals("99", params("_DESelf_Coin_Num").get("total"));
    }

    @Test
    public void itemsAreReportedAndAnEmptyItemIdIsRefused() throws Exception {
        play();
        // The empty item type is expected as "-" on the server.
        DCItem.buy("potion", "", 2, 20, "gold");
        DCItem.get("shield", "armor", 1, "drop");
        DCItem.use("potion", "consumable", 1, null);
        // An empty item id is refused, so only one _DESelf_ItemUse event is expected.
        DCItem.use("", "consumable", 1, "refused");
        upload();
        assertEquals("-", params("_DESelf_ItemBuy").get("itemType"));
        assertEquals("20", params("_DESelf_ItemBuy").get("virtualCurrency"));
        assertEquals("drop", params("_DESelf_ItemGet").get("reason"));
        assertEquals("potion", params("_DESelf_ItemUse").get("itemId"));
        assertEquals(1, sentEvents("_DESelf_ItemUse").size());
    }

    @Test
    public void monitorSamplesAddUpPerNameAndCaller() throws Exception {
        play();
        // Samples with the same name and caller merge into one record: cost 100 + 50 = 150, one
        // success and one failure. The sample without a caller forms a second record, hence two in
        // all.
        DCMonitor.addMonitor("login-api", "auth", true, 100);
        DCMonitor.addMonitor("login-api", "auth", false, 50);
        DCMonitor.addMonitor("login-api", true, 7);
        upload();
        Map<String, Object> auth = null;
        for (Map<String, Object> m : sent("monitor")) {
            if ("auth".equals(m.get("callerDesc"))) {
                auth = m;
            }
        }
        assertEquals(150L, auth.get("costTime"));
        assertEquals(1, auth.get("successes"));
        assertEquals(1, auth.get("failures"));
        assertEquals(2, sent("monitor").size());
    }

    @Test
    public void tasksBeginAndEndWithTheirResult() throws Exception {
        play();
        // The expected result is MainLine sent as task type "2" and complete sent as result "1".
        DCTask.begin("t1", TaskType.MainLine);
        DCTask.complete("t1");
        upload();
        assertEquals("t1", params("_DESelf_TaskBegin").get("taskId"));
        assertEquals("2", params("_DESelf_TaskEnd").get("taskType"));
        assertEquals("1", params("_DESelf_TaskEnd").get("result"));

        // The int overload passes 4 through as the task type. fail gives result "0", and its null
        // reason becomes "-".
        DCTask.begin("t2", 4);
        DCTask.fail("t2", null);
        upload();
        assertEquals("4", params("_DESelf_TaskEnd").get("taskType"));
        assertEquals("0", params("_DESelf_TaskEnd").get("result"));
        assertEquals("-", params("_DESelf_TaskEnd").get("reason"));
    }

    @Test
    public void aPaymentIsSentOncePaidAndOnlyTheFirstIsMarkedFirst() throws Exception {
        play();
        // Charges are held until onChargeSuccess names their order, so this upload carries no
        // payments, and order-2 is never paid.
        DCVirtualCurrency.onCharge("order-1", "gems", 6.0, "USD", 60, "store");
        DCVirtualCurrency.onCharge("order-2", 1.0, "USD", "store");
        upload();
        assertTrue(sent("payments").isEmpty());

        // Paying order-1 sends its payment without an upload() call; drain is enough. The 60
        // arrives as a double, and this first payment has firstPayment 1.
        DCVirtualCurrency.onChargeSuccess("order-1");
        drain();
        Map<String, Object> first = sent("payments").get(0);
        assertEquals("gems", first.get("iapId"));
        assertEquals(60.0, first.get("virtualCurrencyAmount"));
        assertEquals((byte) 1, first.get("firstPayment"));

        // The call with amount 0 adds no payment, so two remain. The 3.0 payment is not the first,
        // so its firstPayment is 0.
        DCVirtualCurrency.onChargeOnlySuccess(3.0, "USD", "store");
        DCVirtualCurrency.onChargeOnlySuccess("pack", 0, "USD", 0, "refused");
        drain();
        assertEquals(2, sent("payments").size());
        assertEquals(3.0, sent("payments").get(1).get("currencyAmount"));
        assertEquals((byte) 0, sent("payments").get(1).get("firstPayment"));
    }

    @Test
    public void cardGamesReportPlaysGainsLossesAndTax() throws Exception {
        play();
        // One call must yield four events. The 100 is the gained num, and the loss id is the
        // player id with "_tax" appended. The 1095 is the coin total.
        DCCardsGame.play("room-1", "p1", 100, 5, 1095);
        upload();
        assertEquals("1", params("_DESelf_CG_PlayCards").get("result"));
        assertEquals("100", params("_DESelf_CG_Gain").get("num"));
        assertEquals("p1_tax", params("_DESelf_CG_Lost").get("id"));
        assertEquals("1095", params("_DESelf_Coin_Num").get("total"));
    }

    @Test
    public void levelsCloseWithTheirResultAndPlayerLevelsClosePairwise() throws Exception {
        play();
        // Player levels close pairwise: 3 then 5 form one _DESelf_Level event with start 3 and end
        // 5. The trailing 4 opens a pair that has no end yet, so only one such event is sent.
        DCLevels.begin(1, "L1");
        DCLevels.complete("L1");
        DCAccount.setLevel(3);
        DCAccount.setLevel(5);
        DCAccount.setLevel(4);
        upload();
        assertEquals("L1", params("_DESelf_LevelsBegin").get("levelId"));
        assertEquals("1", params("_DESelf_LevelsEnd").get("result"));
        List<Map<String, Object>> levels = sentEvents("_DESelf_Level");
        assertEquals(1, levels.size());
        assertEquals("3", params("_DESelf_Level").get("startLevel"));
        assertEquals("5", params("_DESelf_Level").get("endLevel"));

        DCLevels.begin(2, "L2");
        // An empty fail point is sent as "-", and fail gives result "0".
        DCLevels.fail("L2", "");
        upload();
        assertEquals("0", params("_DESelf_LevelsEnd").get("result"));
        assertEquals("-", params("_DESelf_LevelsEnd").get("failPoint"));
    }
}
