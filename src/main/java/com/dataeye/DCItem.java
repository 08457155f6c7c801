/*
 * Turns item purchase, gain and use calls into custom events. Each method checks login, rejects an
 * empty itemId, replaces other empty strings with "-", cuts lengths with Utils.truncate and sends
 * a string map through DCAgent.onEvent under a fixed _DESelf_ event id.
 */
package com.dataeye;

import android.text.TextUtils;

import com.dataeye.storage.Account;
import com.dataeye.storage.Utils;
import com.dataeye.storage.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 道具接口
 */
public class DCItem {
    /**
     * 玩家购买道具<br>
     * 当玩家使用虚拟币购买道具，需要在此记录道具的消费情况。
     *
     * @param itemId          道具Id
     * @param itemType      道具类型
     * @param itemCount       道具数量
     * @param costCurrencyCount 虚拟币数量
     * @param costCurrencyType   虚拟币类型
     */
    public static void buy(String itemId, String itemType, int itemCount,
                           int costCurrencyCount, String costCurrencyType) {
        if(!Account.isLoggedIn()){
            Logger.notifyNotLoggedIn("DCItem.buy");
            return;
        }
        // An empty itemId is logged and dropped, so no event is recorded.
        if(TextUtils.isEmpty(itemId)){
            Logger.logError("[DCItem.buy] itemId="+itemId+",empty return.");
            return;
        }
        // Ids, types and currency type are limited to 32 characters, and empty optional fields
        // become "-" so every map key is present.
        itemId= TextUtils.isEmpty(itemId)? "-":Utils.truncate(itemId , 32);
        itemType = TextUtils.isEmpty(itemType)? "-" : Utils.truncate(itemType , 32);
        costCurrencyType = TextUtils.isEmpty(costCurrencyType)? "-" : Utils.truncate(costCurrencyType , 32);
        
        Map map = new HashMap();
        map.put("itemId" ,itemId);
        map.put("itemType" ,itemType);
        // Counts are stored as decimal strings; for example, itemCount 3 and costCurrencyCount 150
        // become "3" and "150".
        map.put("itemCnt" ,itemCount+"");
        map.put("virtualCurrency" ,costCurrencyCount+"");
        map.put("currencyType" ,costCurrencyType+"");
        // This overload of onEvent stamps the row with the current second as its client sequence.
        DCAgent.onEvent("_DESelf_ItemBuy", map);
    }
    
    /**
     * 获得道具<br>
     * 玩家通过购买以外的渠道，例如通过游戏过程中系统赠送的情况，获得的道具<br>
     *
     * @param itemId     道具Id
     * @param itemType 道具类型
     * @param count      道具数量
     * @param reason     获得方法
     */
    public static void get(String itemId, String itemType, int count,String reason) {
        if(!Account.isLoggedIn()){
            Logger.notifyNotLoggedIn("DCItem.get");
            return;
        }
        if(TextUtils.isEmpty(itemId)){
            Logger.logError("[DCItem.get] itemId="+itemId+",empty return.");
            return;
        }
        itemId= TextUtils.isEmpty(itemId)? "-":Utils.truncate(itemId , 32);
        itemType = TextUtils.isEmpty(itemType)? "-" : Utils.truncate(itemType , 32);
        // Reasons get a limit of 128 characters, longer than the 32 for ids and types.
        reason = TextUtils.isEmpty(reason)? "-" : Utils.truncate(reason , 128);
        Map map = new HashMap();
        map.put("itemId" ,itemId);
        map.put("itemType" ,itemType);
        map.put("itemCnt" ,count+"");
        map.put("reason" ,reason);
        // Goes through the same login-checked onEvent, so the event id _DESelf_ItemGet is
        // truncated there to 36 like any other.
        DCAgent.onEvent("_DESelf_ItemGet", map);
    }
    
    /**
     * 消费道具<br>
     * 玩家消费道具，例如升级某功能，修理某功能等<br>
     *
     * @param itemId     消费的道具Id
     * @param itemType 消费的道具类别
     * @param count      消费的道具数量
     * @param reason     消费原因
     */
    public static void use(String itemId, String itemType, int count,String reason) {
        if(!Account.isLoggedIn()){
            Logger.notifyNotLoggedIn("DCItem.use");
            return;
        }
        if(TextUtils.isEmpty(itemId)){
            Logger.logError("[DCItem.use] itemId="+itemId+",empty return.");
            return;
        }
        itemId= TextUtils.isEmpty(itemId)? "-":Utils.truncate(itemId , 32);
        itemType = TextUtils.isEmpty(itemType)? "-" : Utils.truncate(itemType , 32);
        reason = TextUtils.isEmpty(reason)? "-" : Utils.truncate(reason , 128);
        Map map = new HashMap();
        map.put("itemId" ,itemId);
        map.put("itemType" ,itemType);
        map.put("itemCnt" ,count+"");
        map.put("reason" ,reason);
        // Same map layout as get, differing only in the event id, so both can be read with the
        // same parameter names.
        DCAgent.onEvent("_DESelf_ItemUse", map);
    }
}
