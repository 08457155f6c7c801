package com.dataeye;

import android.text.TextUtils;

import com.dataeye.storage.Account;
import com.dataeye.storage.Utils;
import com.dataeye.storage.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 货币接口
 */
public class DCCoin {
    /**
     * 设置现有游戏币/现有代币币值
     *
     * @param cointNum 现有游戏币数值
     */
    public static void setCoinNum( int cointNum) {
        setCoinNum(cointNum , null);
    }
    /**
     * 设置现有游戏币/现有代币币值
     *
     * @param cointNum 现有游戏币数值
     * @param cointType 虚拟币类型
     */
    public static void setCoinNum( int cointNum, String cointType) {
        // Records the balance as a _DESelf_Coin_Num event with an empty clientSeq and the time in
        // seconds under "seq". An empty coin type leaves the coinType key out.
        if(Account.isLoggedIn()){
            Map map = new HashMap();
            map.put("total" , cointNum+"");
            map.put("seq", Utils.currentTimeSeconds() + "");
            if(!TextUtils.isEmpty(cointType))
                map.put("coinType", cointType);
            DCAgent.onEvent("_DESelf_Coin_Num", map ,"");
        }else{
            Logger.notifyNotLoggedIn("DCCoin.setCoinNum");
        }
    }
    /**
     * 玩家充值或获得游戏币/代币
     *
     * @param goodId   购买道具Id
     * @param goodNum  购买数量
     * @param leftNum  余额
     */
    public static void gain( String goodId, int goodNum , int leftNum) {
        gain(goodId , null , goodNum , leftNum);
    }
    
    /**
     * 玩家充值或获得游戏币/代币
     *
     * @param goodId   购买道具Id
     * @param goodNum  购买道具数量
     * @param coinType 虚拟币类型
     * @param leftNum  余额
     */
    public static void gain( String goodId, String coinType, int goodNum , int leftNum) {
        
        if(Account.isLoggedIn()){
            // The time in milliseconds serves as clientSeq, so two gains in the same millisecond
            // share one.
            String seq = System.currentTimeMillis()+"";
            Map map = new HashMap();
            map.put("id", goodId);
            map.put("num", goodNum+"");
            if(!TextUtils.isEmpty(coinType))
                map.put("coinType", coinType);
            DCAgent.onEvent("_DESelf_Coin_Gain", map ,seq);
            // After the gain event, leftNum is recorded as the new balance with the same coin
            // type.
            setCoinNum( leftNum ,coinType );
        }else{
            Logger.notifyNotLoggedIn("DCCoin.gain");
        }
    }
    /**
     * 玩家消费或购买游戏币/代币
     *
     * @param costId   消费道具Id
     * @param costNum  消费道具数量
     * @param leftNum  余额
     */
    public static void lost( String costId, int costNum , int leftNum) {
        lost(costId , null , costNum , leftNum);
    }
    /**
     * 玩家消费或购买游戏币/代币
     *
     * @param costId   消费道具Id
     * @param coinType 虚拟币类型
     * @param costNum  消费道具数量
     * @param leftNum  余额
     */
    public static void lost( String costId, String coinType, int costNum , int leftNum) {

        if(Account.isLoggedIn()){
            String seq = System.currentTimeMillis()+"";
            Map map = new HashMap();
            map.put("id", costId);
            map.put("num", costNum+"");
            if(!TextUtils.isEmpty(coinType))
                map.put("coinType", coinType);
            DCAgent.onEvent("_DESelf_Coin_Lost", map , seq);
            // As in gain, the loss event is followed by a balance event for leftNum.
            setCoinNum( leftNum ,coinType );
        }else{
            Logger.notifyNotLoggedIn("DCCoin.lost");
        }
    }
}
